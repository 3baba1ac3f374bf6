/*
 * Bridges Java to a local JavaScript page that calculates transaction fees and builds signed
 * transactions. A hidden WebView loads the page when this object is constructed. sendKeys and
 * sendKeysSilently call page functions by loading javascript: URLs. The page answers through the
 * JsInterface methods, which hand each result to the matching listener on the handler's thread.
 * Fee answers go to the message listener and build answers go to the confirm listener; while a
 * listener is null, answers of that kind are dropped.
 */
package com.bravelia.mobi.module.transaction.secretkey;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bravelia.mobi.MobiApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedeemWebView implements SecretKeyListener {

    private SecretKeyListener.MessageListener successListener;
    private SecretKeyListener.ConfirmListener buildListener;
    /**
     * Created without an explicit looper, so it posts to the looper of the thread that built this
     * object. JavaScript interface methods run on a WebView background thread, so every result is
     * passed back through this handler.
     */
    private Handler handler;
    private WebView webView;

    public RedeemWebView() {
        handler = new Handler();
        webView = new WebView(MobiApplication.getInstance());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        // The page reaches the callbacks below under the global name JSInterface.
        webView.addJavascriptInterface(new JsInterface(), "JSInterface");
        webView.loadUrl("file:///android_asset/redeem.html");
    }

    @Override
    public void setMessageListener(SecretKeyListener.MessageListener listener) {
        successListener = listener;
    }

    @Override
    public void sendKeys(final String fee, final String net, final JSONArray utxos,
                         final String remark, final String address) {
        webView.loadUrl(String.format("javascript:transactionFee(%s, %s, %s, %s, %s)",
                jsString(fee), jsString(net), jsString(utxos.toString()), jsString(remark), jsString(address)));
    }

    private static String jsString(String value) {
        return JSONObject.quote(String.valueOf(value))
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    @Override
    public void setConfirmListener(ConfirmListener listener) {
        buildListener = listener;
    }

    @Override
    public void sendKeysSilently(String feeRate, String net, JSONArray list, String remark, String fromAddress) {
        webView.loadUrl(String.format("javascript:buildTransaction(%s, %s, %s, %s, %s)",
                jsString(feeRate), jsString(net), jsString(list.toString()), jsString(remark), jsString(fromAddress)));
    }


    private class JsInterface {
        @JavascriptInterface
        public void transactionFeeSuccess(final String fee, final String address) {
            if (successListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        successListener.onSuccess(fee, address);
                    }
                });
            }
        }

        @JavascriptInterface
        public void buildTransactionFail(final String address) {
            if (successListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        successListener.onFailure(address);
                    }
                });
            }
        }

        @JavascriptInterface
        public void buildTransactionSuccess(final String hex, final String address) {
            if (buildListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        buildListener.onConfirm(hex, address);
                    }
                });
            }
        }

        @JavascriptInterface
        public void buildTransactionFail(final String feeRate, final String address) {
            if (buildListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        buildListener.onCancel(feeRate, address);
                    }
                });
            }
        }
    }
}
