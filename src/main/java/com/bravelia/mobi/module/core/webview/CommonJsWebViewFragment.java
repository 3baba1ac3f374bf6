/*
 * Reads the title, url and load mode in onCreate. In initViews it registers one script bridge
 * chosen by the mode, routes link clicks through shouldOverrideUrl and loads the url. The bridges
 * form a chain (CloseJsBridge, PhoneJsBridge, AppJsBridge), each adding calls to the one before
 * it, so a higher mode gets everything a lower one has. Back and the top bar's close item both end
 * in closeWithKeyboard, which hides the keyboard before finishing the host.
 */
package com.bravelia.mobi.module.core.webview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.Constants;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.visacard.BaseWebViewFragment;
import com.bravelia.mobi.util.KeyboardUtils;

/**
 * A web page with the app's script bridge, named "JSInterface", whose reach the load mode sets.
 * The page, its title and its load mode come from the arguments, or a subclass sets them in
 * readArguments.
 */
public class CommonJsWebViewFragment extends BaseWebViewFragment {

    private static final String EXTRA_KEY_TITLE = "extra_key_web_title";
    private static final String EXTRA_KEY_URL = "extra_key_web_url";
    private static final String EXTRA_KEY_LOAD_MODE = "extra_key_web_load_mode";

    private String title;
    private String url;
    /**
     * Never null: it starts at L_ONE and setLoadMode maps null to L_ONE, which the switch in
     * createJsBridge relies on.
     */
    private LoadMode loadMode = LoadMode.L_ONE;

    public static Bundle createArguments(String title, String url, LoadMode loadMode) {
        Bundle args = new Bundle();
        args.putString(EXTRA_KEY_TITLE, title);
        args.putString(EXTRA_KEY_URL, url);
        // The enum goes in as a Serializable, and readArguments casts it back.
        args.putSerializable(EXTRA_KEY_LOAD_MODE, loadMode);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(savedInstanceState);
    }

    protected void readArguments(Bundle savedInstanceState) {
        // Without arguments the fields keep their defaults: no title, no url and L_ONE, so
        // initViews loads nothing.
        if (arguments != null) {
            setTitle(arguments.getString(EXTRA_KEY_TITLE));
            setUrl(arguments.getString(EXTRA_KEY_URL));
            setLoadMode((LoadMode) arguments.getSerializable(EXTRA_KEY_LOAD_MODE));
        }
    }

    protected void setTitle(String title) {
        this.title = title;
    }

    protected void setUrl(String url) {
        this.url = url;
    }

    /**
     * A missing mode counts as L_ONE.
     */
    protected void setLoadMode(LoadMode loadMode) {
        this.loadMode = loadMode == null ? LoadMode.L_ONE : loadMode;
    }

    @Override
    protected void initViews() {
        webView.addJavascriptInterface(createJsBridge(), "JSInterface");
        // Only L_THREE pages get UpperClient as their chrome client; other modes set none.
        if (loadMode == LoadMode.L_THREE) {
            webView.setWebChromeClient(new UpperClient());
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself; a subclass that overrides
                // shouldOverrideUrl can take links over.
                return shouldOverrideUrl(url);
            }
        });
        // An empty or null url leaves the page blank rather than loading it.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private JsBridge createJsBridge() {
        switch (loadMode) {
            case L_THREE:
                return new AppJsBridge();
            case L_TWO:
                return new PhoneJsBridge();
            // L_ONE lands here.
            default:
                return new CloseJsBridge();
        }
    }

    /**
     * True when the app handles the link itself; otherwise the page follows it.
     */
    protected boolean shouldOverrideUrl(String url) {
        return false;
    }

    /**
     * The page has changed data that the screen before it shows.
     */
    public void refreshLastPage() {
    }

    protected void closeWithKeyboard() {
        KeyboardUtils.hideSoftKeyboard(getActivity());
        finishHost();
    }

    @Override
    public boolean handleBackPress() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            closeWithKeyboard();
        }
        // Back is always consumed: first the history inside the page, then closing the screen.
        return true;
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setLeftItem(R.drawable.app_icon_close_white, title, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeWithKeyboard();
                }
            });
        }
    }

    public class CloseJsBridge extends JsBridge {

        @Override
        @JavascriptInterface
        public void closePage() {
            // Bridge calls arrive on a WebView thread, not the main one, so closing is posted to
            // the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeWithKeyboard();
                }
            });
        }

        @JavascriptInterface
        public void refreshLastPage() {
            // Runs the fragment's hook directly on the bridge thread, without posting to the UI
            // thread.
            CommonJsWebViewFragment.this.refreshLastPage();
        }
    }

    public class PhoneJsBridge extends CloseJsBridge {

        @JavascriptInterface
        public String getPhoneNumber() {
            return PrefsStore.getPhoneNumber();
        }
    }

    public class AppJsBridge extends PhoneJsBridge {

        @JavascriptInterface
        public String getToken() {
            // isOnOrigin is asked about the url field, the page the fragment was opened with; when
            // it says no, the page gets null.
            return isOnOrigin(url) ? PrefsStore.getToken() : null;
        }

        @JavascriptInterface
        public String version() {
            return PrefsStore.getAppVersion();
        }

        @JavascriptInterface
        public String platform() {
            return Constants.PLATFORM;
        }
    }
}
