/*
 * Lists legal documents and the app version, and opens each document in an in-app web view. The
 * URL for each row comes from a CoinHelper lookup keyed by the server code saved in LocaleManager,
 * so the pages follow the selected server. Each tap logs a "Me - Settings" analytics event first.
 */
package com.bravelia.mobi.module.usercenter.about;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.phone.CoinHelper;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.common.DeviceInfo;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.language.LocaleManager;
import com.bravelia.mobi.module.core.webview.LoadModeResolver;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.widget.CstLinearLayout;

/**
 * 许可&条款 页面
 *
 */
public class AboutFragment extends BasePresenterFragment<BasePresenter> implements View.OnClickListener {

    private CstLinearLayout termsLayout;
    private CstLinearLayout cardholderLayout;
    private CstLinearLayout privacyLayout;
    private TextView mobiVersionText;

    /**
     * Needs no arguments; AboutActivity creates the fragment through this factory.
     */
    public static Fragment newInstance() {
        return new AboutFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_fragment_about_layout;
    }

    /**
     * Replaces the left top-bar item with a white back arrow and the about title; tapping it
     * closes the host. The null check covers a missing top bar.
     */
    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.me_settings_about_view_text_title), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishHost();
                }
            });
        }
    }

    @Override
    protected void initView(Bundle savedState) {

        termsLayout = (CstLinearLayout) findView(R.id.ll_terms_of_service_layout);
        cardholderLayout = (CstLinearLayout) findView(R.id.ll_cardholder_agreement_layout);
        privacyLayout = (CstLinearLayout) findView(R.id.ll_privacy_policy);
        mobiVersionText = (TextView) findView(R.id.txt_mobi);

        // DeviceInfo supplies the version string, and the "Mobi v" prefix is shown in front of it
        // as is.
        mobiVersionText.setText("Mobi v" + DeviceInfo.getAppVersion());

        termsLayout.setOnClickListener(this);
        cardholderLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);

    }


    /**
     * Each branch follows the same steps: track with its own code (S735 to S737), look up the URL
     * for the saved server code, then open it with a title and a load mode chosen from the URL
     * itself. Clicks on any other view fall through unhandled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_terms_of_service_layout:
                // Terms of Services
                AnalyticsTracker.getInstance().trackSelect("Me - Settings", getString(R.string.google_analytic_button_press), "S735");
                // The string returned by getCoinColor is used as the terms-of-service URL, and
                // LoadModeResolver derives the loading mode from that same string.
                String tosUrl = CoinHelper.getCoinColor(LocaleManager.getInstance().getSavedServerCode());
                ActivityNavigator.openWebViewWithTitle(getActivity(), getString(R.string.about_view_title_tos), tosUrl, LoadModeResolver.resolveLoadMode(tosUrl));
                break;
            case R.id.ll_cardholder_agreement_layout:
                AnalyticsTracker.getInstance().trackSelect("Me - Settings", getString(R.string.google_analytic_button_press), "S736");
                // Same pattern, with getCoinAlias supplying the cardholder agreement URL.
                String mtmCardholderUrl = CoinHelper.getCoinAlias(LocaleManager.getInstance().getSavedServerCode());
                ActivityNavigator.openWebViewWithTitle(getActivity(), getString(R.string.about_view_title_cardholder_agreement), mtmCardholderUrl, LoadModeResolver.resolveLoadMode(mtmCardholderUrl));
                break;
            case R.id.ll_privacy_policy:
                AnalyticsTracker.getInstance().trackSelect("Me - Settings", getString(R.string.google_analytic_button_press), "S737");
                // Same pattern, with getCoinFullName supplying the privacy policy URL.
                String privacyUrl = CoinHelper.getCoinFullName(LocaleManager.getInstance().getSavedServerCode());
                ActivityNavigator.openWebViewWithTitle(getActivity(), getString(R.string.privacyPolicy_view_title), privacyUrl, LoadModeResolver.resolveLoadMode(privacyUrl));
                break;
        }
    }


}
