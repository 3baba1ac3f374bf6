/*
 * Shows the terms-agreement screen: an accept text and a sentence with the terms title embedded as
 * a tappable link that opens the terms web page for the saved server code. Tapping the accept text
 * asks the presenter to record agreement. On success the presenter calls finishAgreement, which
 * opens the currency page and closes this activity. The top bar's back item closes the activity
 * without agreeing.
 */
package com.bravelia.mbb.module.agreement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mbb.MbbNavigator;
import com.bravelia.mbb.util.StringResolver;
import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.module.core.language.LocaleManager;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.module.core.webview.LoadMode;

public class AgreementFragment extends BasePresenterFragment implements View.OnClickListener,
        AgreementContract.AgreementView {

    public static Fragment newInstance() {
        return new AgreementFragment();
    }

    private TextView tvAgreement;

    private TextView tvAgreementDetail;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Being protected, this can be overridden to supply another presenter; createPresenter only
     * delegates to it.
     */
    protected AgreementContract.AgreementPresenter buildPresenter() {
        return new AgreementPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mbb_fragment_agreement_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvAgreement = (TextView) findView(R.id.tv_agreement);
        tvAgreementDetail = (TextView) findView(R.id.tv_agreement_detail);

        tvAgreement.setOnClickListener(this);

        int idx = LocalizedStrings.indexOfArg(getActivity(), R.string.bft_view_tip_agree, "{0}");
        String tos = LocalizationManager.getInstance().getString3(R.string.bft_view_tip_tos).toString();
        String agree = LocalizedStrings.getString4(getActivity(), R.string.bft_view_tip_agree, tos);

        final ClickableSpan click = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in the app color with no underline.
                ds.setColor(getResources().getColor(R.color.app_global_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // The terms page opens with an empty title, using the URL
                // StringResolver.resolveLabel returns for the saved server code.
                MbbNavigator.openWebView(getActivity(),"", StringResolver.resolveLabel(LocaleManager.getInstance().getSavedServerCode()), LoadMode.L_ONE);
            }
        };

        SpannableString ss = new SpannableString(agree);
        LocalizedStrings.setSpan(click, idx, idx + tos.length(), ss);
        tvAgreementDetail.setText(ss);
        // LinkMovementMethod is what routes taps to the span's onClick; the presenter is told the
        // view is ready only after the text is fully set up.
        tvAgreementDetail.setMovementMethod(LinkMovementMethod.getInstance());


        ((AgreementContract.AgreementPresenter) getPresenter()).onViewReady();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement:
                ((AgreementContract.AgreementPresenter) getPresenter()).onAgreeClicked();
                break;
        }
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        // The base top bar may be absent, so the back item is added only when it exists.
        if (topBar != null) {
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.bft_title), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MbbNavigator.closeActivity(getActivity());
                }
            });
        }
    }

    @Override
    public void finishAgreement() {
        // Opening the currency page before finishing means back navigation from there does not
        // return to this screen.
        MbbNavigator.openCurrency(getActivity());
        // close this page
        getActivity().finish();
    }
}
