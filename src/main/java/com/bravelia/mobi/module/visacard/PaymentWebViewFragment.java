/*
 * Adds argument-driven setup to the base web view. webview_level chooses which JavaScript bridge
 * the page gets under the name JSInterface, and level 3 also enables file uploads. At level 3 the
 * page can call doPayment, which stores the order and payment ids and slides in a PIN pad. The PIN
 * pad posts a PinVerifyEvent on EventBus. onConfirmPinEvent then sends the PIN and order number to
 * BindUseCase, and on success it calls the page's paymentResult function. The fragment registers
 * with EventBus in initViews and unregisters in onDestroy, which also cancels a pending payment
 * request.
 */
package com.bravelia.mobi.module.visacard;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.BindUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.base.ui.slide.Dismissable;
import com.bravelia.mobi.data.model.PayloadEntity;
import com.bravelia.mobi.module.core.language.LocaleManager;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.core.verify.event.PinVerifyEvent;
import com.bravelia.mobi.common.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentWebViewFragment extends BaseWebViewFragment {
    private boolean loaded;
    private BindUseCase paymentService;
    private String currency;
    private String orderNo;
    private String paymentId;
    private String webViewUrl = "";
    private int webViewLevel = 1;

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);

        if (arguments != null) {
            // A missing key reads as 0, which matches no level in createJsBridge, so no bridge is
            // attached.
            webViewLevel = arguments.getInt("webview_level");
            webViewUrl = arguments.getString("webview_url");
            currency = arguments.getString("currency");
        }

        JsBridge bridge = createJsBridge();
        if (bridge != null) {
            webView.addJavascriptInterface(bridge, "JSInterface");
        }

        if (webViewLevel == 3) {
            webView.setWebChromeClient(new UpperClient());
        }

        // A subclass that calls setLoaded(true) earlier skips this load and calls loadRootUrl
        // itself once it is ready; VisaCardFragment does this after its token fetch.
        if (!loaded) {
            loadRootUrl();
        }
    }

    protected void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    protected void loadRootUrl() {
        webView.loadUrl(webViewUrl);
    }

    /**
     * Compares the scheme, host and port of the current page with webViewUrl. It blocks until the
     * main thread answers, so it is only called from bridge threads.
     */
    protected boolean isOnRootOrigin() {
        return isOnOrigin(webViewUrl);
    }

    protected void clearHistory2() {
        if (webView != null) {
            webView.clearHistory();
        }
    }

    /**
     * Level 1 gets the base methods, level 2 adds the phone number, and level 3 gets the payment
     * bridge. Any other value returns null.
     */
    protected JsBridge createJsBridge() {
        JsBridge bridge = null;
        switch (webViewLevel) {
            case 1:
                bridge = new DefaultJsBridge();
                break;
            case 2:
                bridge = new PhoneJsBridge();
                break;
            case 3:
                bridge = new PaymentJsBridge();
                break;
        }
        return bridge;
    }

    public class DefaultJsBridge extends JsBridge {
        public DefaultJsBridge() {
            super();
        }
    }

    public class PhoneJsBridge extends JsBridge {
        public PhoneJsBridge() {
            super();
        }

        @JavascriptInterface
        public String getPhoneNumber() {
            return PrefsStore.getPhoneNumber();
        }
    }

    public class PaymentJsBridge extends JsBridge {
        public PaymentJsBridge() {
            super();
        }

        @Override
        @JavascriptInterface
        public String getLanguage() {
            return LocaleManager.getInstance().getSavedServerCode();
        }

        @JavascriptInterface
        public String getCurrency() {
            return currency;
        }

        @JavascriptInterface
        public String getToken() {
            // The token goes only to a page on the same origin as webViewUrl; after navigating to
            // another host, scripts get null.
            if (!isOnRootOrigin()) {
                return null;
            }
            return PrefsStore.getToken();
        }

        @JavascriptInterface
        public String getPhoneNumber() {
            return PrefsStore.getPhoneNumber();
        }

        @JavascriptInterface
        public String version() {
            return PrefsStore.getAppVersion();
        }

        @JavascriptInterface
        public String platform() {
            return Constants.PLATFORM;
        }

        @JavascriptInterface
        public void doPayment(final String orderNo, final String paymentId) {
            // The ids are written on the UI thread, and onConfirmPinEvent reads them on that same
            // thread, because it uses ThreadMode.MAIN.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PaymentWebViewFragment.this.orderNo = orderNo;
                    PaymentWebViewFragment.this.paymentId = paymentId;
                    showPinFragment();
                }
            });
        }
    }

    @Override
    public boolean handleBackPress() {
        // Back first steps through WebView history and closes the page only when there is none
        // left. Returning true always keeps the host from also handling the press.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            closeWithKeyboardHidden();
        }
        return true;
    }

    @Override
    public void resetTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            // This close button finishes the activity directly and does not hide the keyboard.
            topBar.setLeftItem(R.drawable.app_icon_close_white, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }
    }

    protected void closeWithKeyboardHidden() {
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        finishHost();
    }

    /**
     * The PIN pad is added over the content layout with its simple class name as tag, which is how
     * dismissPinFragment finds it later. The pin length is 5.
     */
    protected void showPinFragment() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).getSupportFragmentManager()
                    .beginTransaction()
                    .add(((BaseActivity) activity).getContentLayout().getId(),
                            PinVerifyFragment.newInstance(5),
                            PinVerifyFragment.class.getSimpleName())
                    .commit();
        }
    }

    protected void dismissPinFragment() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            Fragment fragment = ((BaseActivity) activity).getSupportFragmentManager().findFragmentByTag(PinVerifyFragment.class.getSimpleName());
            // If no fragment has that tag, or it is not Dismissable, nothing is hidden.
            if (fragment instanceof Dismissable) {
                ((Dismissable) fragment).hide();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmPinEvent(PinVerifyEvent pinEvent) {
        // showPinFragment opens the pad with length 5, and PinVerifyFragment posts its pin length
        // as the event's second value. A null orderNo means doPayment has not run, so PIN events
        // from other flows are ignored.
        if (pinEvent.getType() == 5 && orderNo != null) {
            if (paymentService == null) {
                paymentService = new BindUseCase();
            }
            // reset shows the loading indicator, and both callbacks call release to clear it.
            reset();
            paymentService.execute(BindUseCase.BindParams.create(pinEvent.getPin(), orderNo), new UseCase.Callback<PayloadEntity>() {
                @Override
                public void onSuccess(PayloadEntity payloadEntity) {
                    release();
                    dismissPinFragment();
                    String bizData = payloadEntity != null && payloadEntity.getPayload() != null
                            ? payloadEntity.getPayload().toString() : "";
                    // Calls the page function with the values placed inside single quotes. For
                    // example, paymentId p1 with no payload gives javascript:paymentResult('true',
                    // 'p1', ''), and a null paymentId appears as null.
                    webView.loadUrl(String.format("javascript:paymentResult('true', '%s', '%s')",
                            paymentId, bizData));
                }

                @Override
                public void onError(int eventId, String message) {
                    release();
                    // On failure the PIN pad stays open and the error is shown over it.
                    dispatchEvent(eventId, message);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (paymentService != null) {
            paymentService.cancel();
        }
    }
}
