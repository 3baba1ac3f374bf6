/*
 * Builds the card page on the payment web view. The first page load waits until a token has been
 * fetched. The page's bridge adds browser hand-off, title and close control, token access,
 * currency metadata as JSON, and history commands. onCreate sets loaded so initViews does not load
 * early. onViewInit starts the fetch, and on success it stores profileInfo.getName() as the token
 * and loads webViewUrl. onDestroy cancels the fetch.
 */
package com.bravelia.mobi.module.visacard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.FetchValueRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.CoinHelper;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.ProfileInfo;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.module.core.model.Cursor2;
import com.bravelia.mobi.module.core.model.FilterState;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.module.core.settings.CoinConfigHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VisaCardFragment extends PaymentWebViewFragment {
    private String token;
    private FetchValueRequest tokenService;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Keeps PaymentWebViewFragment.initViews from loading the page before a token exists.
        setLoaded(true);

        tokenService = new FetchValueRequest();
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        super.onViewInit(savedInstanceState);
        webSettings.setUseWideViewPort(true);
        // The loading indicator stays up until the fetch ends, whether it succeeds or fails.
        reset();
        tokenService.execute(FetchValueRequest.FetchValueParams.withValue(CoinHelper.getCoinList()), new UseCase.Callback<ProfileInfo>() {
            @Override
            public void onSuccess(ProfileInfo profileInfo) {
                release();
                token = profileInfo.getName();
                loadRootUrl();
            }

            @Override
            public void onError(int eventId, String message) {
                release();
                // On failure no page is loaded; only the error is shown.
                dispatchEvent(eventId, message);
            }
        });
    }

    @Override
    protected JsBridge createJsBridge() {
        // This bridge is used whatever webview_level is, so the level only decides whether
        // UpperClient is installed.
        JsBridge jsBridge = new VisaCardJsBridge();
        return jsBridge;
    }

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            closeWithKeyboardHidden();
        }
    };

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
        }
        // Starts with an empty title beside the close icon; the page's setTitle replaces it.
        setToolbarTitle("");
    }

    private void setToolbarTitle(String title) {
        if (topBar != null) {
            topBar.setLeftItem(R.drawable.app_icon_close_white, title, closeListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tokenService.cancel();
    }

    private class VisaCardJsBridge extends PaymentWebViewFragment.PaymentJsBridge {
        @JavascriptInterface
        public void openSystemBrowser(String path) {
            // A null path is ignored. If no app can open the URI, ActivityNotFoundException is
            // caught and only logged.
            if (path != null) {
                try {
                    Uri uri = Uri.parse(path);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        @JavascriptInterface
        public void setTitle(final String title) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setToolbarTitle(title);
                }
            });
        }

        @Override
        @JavascriptInterface
        public void closePage() {
            // Unlike the base closePage, this does not set RESULT_OK; it hides the keyboard and
            // finishes the host.
            closeWithKeyboardHidden();
        }

        @Override
        @JavascriptInterface
        public String getToken() {
            // Returns null both before the fetch succeeds and when the page is off the root
            // origin.
            return isOnRootOrigin() ? token : null;
        }

        /**
         * Returns an empty string for an empty or unknown code, and otherwise a JSON object. Input
         * ABC is lowercased to abc for the lookup and for the code field. The other fields come
         * from the AppSettings and CurrencyUnitManager getters exactly as paired below.
         */
        @JavascriptInterface
        public String currency(String currency) {
            String result;
            if (TextUtils.isEmpty(currency)) {
                result = "";
            } else {
                currency = AccountHelper.toLowerSafe(currency);
                AppSettings appSettings = CoinConfigHelper.getCoinInfo(currency);
                if (appSettings == null) {
                    result = "";
                } else {
                    CurrencyUnitManager cuManager = CurrencyUnitManager.getInstance();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("code", currency);
                        object.put("displayDecimalPlace", appSettings.getPriority());
                        object.put("decimalPlace", appSettings.getPageSize());
                        object.put("currencyType", CoinConfigHelper.getCoinDisplayName(currency));
                        object.put("firstCurrencyRatePlace", appSettings.getTheme());
                        object.put("displayUnitDecimalPlace", cuManager.getNetAvailable(currency));
                        object.put("currencyUnitSymbol", cuManager.getUnitLabel(currency));
                        object.put("imageUrl", appSettings.getIcon());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    result = object.toString();
                }
            }
            return result;
        }

        @JavascriptInterface
        public void reloadRootPage() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadRootUrl();
                }
            });
        }

        @JavascriptInterface
        public void clearHistory() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    clearHistory2();
                }
            });
        }

        @JavascriptInterface
        public void refreshLastPage() {
            // Sticky posts are kept by EventBus, so subscribers that register later still receive
            // these states.
            EventBus.getDefault().postSticky(new FilterState());
            EventBus.getDefault().postSticky(new Cursor2());
        }
    }
}
