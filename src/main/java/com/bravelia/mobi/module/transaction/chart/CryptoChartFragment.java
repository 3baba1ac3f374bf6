/*
 * Shows a price chart web page in a WebView. The base URL and currency code come from fragment
 * arguments and are combined with the language, default coin and time zone from ChartUtils into
 * one query string. Missing arguments close the host at once. The back arrow and the back key both
 * close it.
 */
package com.bravelia.mobi.module.transaction.chart;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;

public class CryptoChartFragment extends BasePresenterFragment {

    private WebView webView;
    private WebSettings webSettings;

    public static Fragment newInstance(String url, String currency_code) {
        Fragment fragment = new CryptoChartFragment();
        Bundle bundle = new Bundle();
        // Same keys as CryptoChartActivity, read back in initView.
        bundle.putString("extra_key_data", url);
        bundle.putString("extra_key_currency_code", currency_code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_crypto_chart_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        webView = (WebView) findView(R.id.web_view);
        webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW; setMixedContentMode exists only from
            // API 21, hence the version check.
            webSettings.setMixedContentMode(0);
        }
        // These settings are applied before loadUrl below, so they already apply to the first
        // load.
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
           @Override
           public boolean shouldOverrideUrlLoading(WebView view, String url) {
               // Each navigation is loaded into this same WebView instead of being handed to
               // another app.
               view.loadUrl(url);
               return false;
           }
        });

        // Without arguments there is no URL to build, so the host is finished.
        if (null == arguments) {
            finishHost();
        } else {
            // Builds base?obj=XA<SYM>_USD&lang=..&currency=..&zone=.. where SYM is "ETH" for
            // "eth". An unknown code yields obj=XA_USD.
            String url = String.format("%s?%s&%s&%s&%s",
                    arguments.getString("extra_key_data", ""),
                    String.format("obj=XA%s_USD", ChartUtils.getCoinSymbol(arguments.getString("extra_key_currency_code"))),
                    String.format("lang=%s", ChartUtils.getLanguage()),
                    String.format("currency=%s", ChartUtils.getRegion()),
                    String.format("zone=%s", ChartUtils.getTimeZoneOffset()));
            // For code eth on a device at UTC+8, the query ends in obj=XAETH_USD and zone=8; lang
            // and currency come from saved settings.
            webView.loadUrl(url);
            findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
    }

    @Override
    public void resetTopBar() {
        // Runs the base setup first, then hides the top bar; closing is handled by the layout's
        // iv_back arrow and by the back key.
        super.resetTopBar();
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    private void goBack() {
        finishHost();
    }

    @Override
    public boolean handleBackPress() {
        // Returning true reports the back press as handled once the host is closed.
        goBack();
        return true;
    }

}
