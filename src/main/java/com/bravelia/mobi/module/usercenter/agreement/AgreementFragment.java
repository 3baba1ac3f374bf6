/*
 * Shows an agreement in a WebView and records the user's acceptance. initView reads the
 * AgreementType from the arguments and fetches a Pair whose key is the page URL; the value is kept
 * as contentUrl. Accept sends that value back through KindValueRequest. A successful accept
 * finishes the activity and posts a sticky Slot event, and the exit paths reset the shared
 * AgreementHandler. Each request is preceded by reset(), and both of its callbacks call release().
 */
package com.bravelia.mobi.module.usercenter.agreement;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.AgreementHandler;
import com.bravelia.mobi.api.KindRequest;
import com.bravelia.mobi.api.KindValueRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.content.Pair;
import com.bravelia.mobi.module.core.model.PageIndex;
import com.bravelia.mobi.module.core.model.Slot;

import org.greenrobot.eventbus.EventBus;

public class AgreementFragment extends BasePresenterFragment {

    private WebView contentWebView;

    /**
     * Fetches the agreement page; created in initView and cancelled in onDestroy.
     */
    private KindRequest agreementLoader;
    /**
     * Created lazily on the first accept that has a non-empty contentUrl, then reused for later
     * taps.
     */
    private KindValueRequest agreementAcceptor;
    /**
     * The value half of the loaded Pair; it stays null if loading failed, which sends Accept down
     * the finish-without-request path.
     */
    private String contentUrl;

    /**
     * Null when no type was passed; then every MOBI check is false, so the kind-one requests and
     * the non-MTM top bar are used.
     */
    private AgreementType agreementType;

    public static Fragment newInstance(AgreementType agreementType) {
        Fragment fragment = new AgreementFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("extra_key_data", agreementType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agreement_layout;
    }

    /**
     * For MTM the bar shows a back arrow and the MTM title; otherwise it gets icon 0, a hidden
     * left image and the general title. In both cases the left item posts PageIndex(2) rather than
     * finishing the host.
     */
    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            boolean isMtmTos = agreementType == AgreementType.MTM;
            topBar.setLeftItem(
                    isMtmTos ? R.drawable.icon_white_back: 0,
                    getString(isMtmTos ? R.string.mobi_mtm_tos_pagetitle : R.string.tos_view_title),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new PageIndex(2));
                        }
                    }
            );
            topBar.setLeftImageVisible(isMtmTos);
        }
    }

    @Override
    protected void initView(Bundle savedState) {
        // Must run before any request is built, because the request kind depends on agreementType.
        if (arguments != null) {
            agreementType = (AgreementType) arguments.getSerializable("extra_key_data");
        }

        contentWebView = (WebView) findView(R.id.wv_content);
        WebSettings settings = contentWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        // setMixedContentMode exists only from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        findView(R.id.tv_accept).setOnClickListener(this);

        reset();

        agreementLoader = new KindRequest();
        // MOBI asks for kind zero; every other value, MTM or null, asks for kind one. A null Pair
        // leaves the page blank and contentUrl empty.
        agreementLoader.execute(agreementType == AgreementType.MOBI ? KindRequest.withKindZero() : KindRequest.withKindOne(), new UseCase.Callback<Pair>() {

            @Override
            public void onSuccess(Pair data) {
                release();
                if (data != null){
                    contentWebView.loadUrl(data.getKey());
                    contentUrl = data.getValue();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                release();
                dispatchEvent(errorCode, message);
            }
        });
    }

    /**
     * Always consumes the back press. Only MTM reacts, by logging M003 and posting PageIndex(2),
     * so a MOBI screen stays put.
     */
    @Override
    public boolean handleBackPress() {
        if (agreementType == AgreementType.MTM){
            trackEvent("Home", "button_press", "M003");

            EventBus.getDefault().post(new PageIndex(2));
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_accept){
            acceptAgreement();
        }
    }

    /**
     * With no contentUrl there is nothing to send, so the screen just closes. Otherwise the
     * acceptance is posted with the kind that matches agreementType.
     */
    private void acceptAgreement() {
        if (TextUtils.isEmpty(contentUrl)){
            getActivity().finish();
            AgreementHandler.getInstance().reset();

        }else {
            if (agreementAcceptor == null) {
                agreementAcceptor = new KindValueRequest();
            }

            reset();

            agreementAcceptor.execute(agreementType == AgreementType.MOBI ? KindValueRequest.withKindZero(contentUrl) : KindValueRequest.withKindOne(contentUrl), new UseCase.Callback<EmptyEntity>() {

                @Override
                public void onSuccess(EmptyEntity data) {
                    // The handler is reset on success and on error alike.
                    AgreementHandler.getInstance().reset();

                    release();

                    if (agreementType == AgreementType.MTM){
                        trackEvent("Home", "button_press", "M002");
                    }

                    getActivity().finish();

                    // Sticky, so a subscriber that registers after this screen closes still
                    // receives it.
                    EventBus.getDefault().postSticky(new Slot());
                }

                @Override
                public void onError(int errorCode, String message) {
                    AgreementHandler.getInstance().reset();

                    release();
                    dispatchEvent(errorCode, message);
                }
            });
        }
    }

    /**
     * Cancels whichever requests were started and resets AgreementHandler, so leaving by back or
     * by finish also clears the handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (agreementLoader != null) {
            agreementLoader.cancel();
        }
        if (agreementAcceptor != null) {
            agreementAcceptor.cancel();
        }


        AgreementHandler.getInstance().reset();
    }
}
