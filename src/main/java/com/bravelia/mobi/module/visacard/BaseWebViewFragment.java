/*
 * Hosts a WebView with JavaScript and database storage turned on, a thin progress bar that follows
 * page-load progress, and a file chooser that returns picked images to the page. onViewInit builds
 * all of this once the layout exists. Subclasses then attach a JavaScript bridge and may swap in
 * UpperClient so file inputs work. Bridge methods run on a WebView background thread, so any view
 * work is posted to the UI thread, and isOnOrigin blocks its caller until the main thread reports
 * the current URL. The ActionListener methods map reset, release and dispatchEvent onto the base
 * loading and error displays.
 */
package com.bravelia.mobi.module.visacard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.support.annotation.Keep;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.module.core.permission.PermissionHelper;
import com.bravelia.mobi.module.core.settings.PrefsStore;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class BaseWebViewFragment extends BaseFragment implements ActionListener {
    /**
     * Created in onViewInit, so onActivityResult and the chooser clients rely on the view having
     * been initialised first.
     */
    private FileChooser fileChooser;
    private ProgressBar progressBar;
    protected WebView webView;
    protected WebSettings webSettings;

    @Override
    protected int getLayoutId() {
        return R.layout.web_view_layout;
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        WindowManager wm = getActivity().getWindowManager();

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        progressBar = (ProgressBar) findView(R.id.progress_express);
        // The bar height is one two-hundredth of the screen width in pixels, using integer
        // division: a 1080 px wide screen gives a 5 px bar, and a screen under 200 px wide gives a
        // height of 0.
        progressBar.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, width / 200));

        webView = (WebView) findView(R.id.web_view);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // setMixedContentMode exists only from API 21. On those versions, HTTPS pages are not
        // allowed to load HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        fileChooser = new FileChooser(activity);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // The default chrome client only tracks progress. PaymentWebViewFragment replaces it with
        // UpperClient at level 3 so that file inputs open a chooser.
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result is forwarded to fileChooser; the request code is not checked here.
        fileChooser.handleActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Whether the page shown now has the scheme, host and port of rootUrl. Bridge methods run off
     * the main thread, so the page address is read on it.
     */
    protected boolean isOnOrigin(final String rootUrl) {
        // Must not be called on the main thread: the posted task could never run while task.get()
        // holds that thread.
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() {
                return webView != null ? webView.getUrl() : null;
            }
        });
        new Handler(Looper.getMainLooper()).post(task);
        try {
            String url = task.get();
            if (url == null || rootUrl == null) {
                return false;
            }
            Uri page = Uri.parse(url);
            Uri root = Uri.parse(rootUrl);
            return TextUtils.equals(page.getScheme(), root.getScheme())
                    && TextUtils.equals(page.getHost(), root.getHost())
                    && page.getPort() == root.getPort();
        } catch (Exception e) {
            // An interrupted or failed lookup counts as off-origin, so callers such as getToken
            // return null.
            return false;
        }
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // Progress 100 hides the bar, and any lower value shows it again, so each new
            // navigation brings the bar back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }

    public class UpperClient extends ProgressChromeClient {
        @Keep
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            fileChooser.setFileCallback(uploadMsg);
            fileChooser.openImageChooser();
        }

        @Keep
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            fileChooser.setFileCallback(uploadMsg);
            fileChooser.openImageChooser();
        }

        @Keep
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            fileChooser.setFileCallback(uploadMsg);
            fileChooser.openImageChooser();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true claims filePathCallback, so it must later receive exactly one
            // onReceiveValue. The permission result decides whether that value comes from the
            // chooser or is null right away.
            PermissionHelper.Builder.forActivity(getActivity())
                    .setAlwaysRequest(true)
                    .setTitleResId(R.string.system_text_camera)
                    .build()
                    .requestPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new BaseSubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean result) {
                            handleResult(result);
                        }

                        public void handleResult(Boolean granted) {
                            // 检查权限
                            if (granted) {
                                fileChooser.setFilesCallback(filePathCallback);
                                fileChooser.openImageChooser();
                            } else {
                                // Passing null on denial closes the request so the page can open
                                // the chooser again later.
                                filePathCallback.onReceiveValue(null);
                            }
                        }
                    });
            return true;
        }
    }


    public class JsBridge {
        @JavascriptInterface
        public String getLanguage() {
            return PrefsStore.getLanguage();
        }

        @JavascriptInterface
        public void closePage() {
            // The result is set before finishing so the launching activity sees RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            finishHost();
        }

        @JavascriptInterface
        public void setTitle(final String title) {
            // topBar is a view, so it is changed on the UI thread. Nothing happens if the fragment
            // has no top bar.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (topBar != null) {
                        topBar.setVisibility(View.VISIBLE);
                        topBar.setCenter(title);
                    }
                }
            });
        }
    }

    @Override
    public void reset() {
        super.showLoading();
    }

    @Override
    public void release() {
        super.hideLoading();
    }

    @Override
    public void dispatchEvent(int eventId, String message) {
        super.showError(eventId, message);
    }
}
