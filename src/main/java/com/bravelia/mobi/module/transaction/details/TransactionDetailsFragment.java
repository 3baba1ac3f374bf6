/*
 * Shows a transaction's details in the shared web-view fragment. Its URL comes from
 * CoinHelper.getCoinPair, applied to the serial number and currency code in the arguments. When
 * the page calls refreshLastPage, the request is remembered, and on close the host activity gets
 * RESULT_OK so the previous screen can react.
 */
package com.bravelia.mobi.module.transaction.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.api.phone.CoinHelper;
import com.bravelia.mobi.module.core.webview.CommonJsWebViewFragment;
import com.bravelia.mobi.module.core.webview.LoadMode;

public class TransactionDetailsFragment extends CommonJsWebViewFragment {

    static final String EXTRA_KEY_SN = "extra_key_sn";
    static final String EXTRA_KEY_CURRENCY_CODE = "extra_key_currency_code";

    // 页面要求刷新上一页时置位，关闭时返回 RESULT_OK
    private boolean needsResult;

    public static Fragment newInstance(String sn, String currencyCode) {
        Fragment fragment = new TransactionDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_SN, sn);
        bundle.putString(EXTRA_KEY_CURRENCY_CODE, currencyCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Values come from the arguments field. A missing bundle or a missing key gives an empty
        // string for each value, so a URL is always set.
        String hash = arguments != null ? arguments.getString(EXTRA_KEY_SN, "") : "";
        String currency = arguments != null ? arguments.getString(EXTRA_KEY_CURRENCY_CODE, "") : "";
        setUrl(CoinHelper.getCoinPair(hash, currency));
        setLoadMode(LoadMode.L_THREE);
    }

    @Override
    public void refreshLastPage() {
        needsResult = true;
    }

    @Override
    protected void closeWithKeyboard() {
        if (needsResult) {
            // The result is set before delegating to the base close. Without a refresh request, no
            // result is set at all.
            getActivity().setResult(Activity.RESULT_OK, new Intent());
        }
        super.closeWithKeyboard();
    }
}
