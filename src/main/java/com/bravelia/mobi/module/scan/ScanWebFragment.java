/*
 * Shows scanned data as a web page and intercepts URLs that decode to login or transaction-confirm
 * QR payloads. readArguments sets the URL and the load mode from the scanned text.
 * shouldOverrideUrl parses each URL with a minimal handler chain. A login payload is posted
 * through submitAddress before the login status screen opens. The request object is created only
 * on the first login and is cancelled on destroy if it exists.
 */
package com.bravelia.mobi.module.scan;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.api.ModeRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.CoinHelper;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.qrcode.QrHandlerFactory;
import com.bravelia.mobi.module.core.qr.handler.QrHandler;
import com.bravelia.mobi.module.core.qr.result.LoginQr;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.qr.result.TransactionConfirmQr;
import com.bravelia.mobi.module.core.webview.CommonJsWebViewFragment;
import com.bravelia.mobi.module.core.webview.LoadMode;

public class ScanWebFragment extends CommonJsWebViewFragment {

    private QrHandler parser;
    private ModeRequest requestApi;

    /**
     * @param data 扫描的数据
     */
    public static Fragment loadUrl(String data) {
        Fragment fragment = new ScanWebFragment();
        Bundle args = new Bundle();
        args.putString("extra_key_data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        setTitle("");
        // A missing argument bundle gives an empty URL; the load mode then depends on
        // CoinHelper.isSupportedCoin for that text.
        final String url = arguments != null ? arguments.getString("extra_key_data") : "";
        setUrl(url);
        if (CoinHelper.isSupportedCoin(url)) {
            setLoadMode(LoadMode.L_THREE);
        } else {
            setLoadMode(LoadMode.L_ONE);
        }
    }

    @Override
    protected boolean shouldOverrideUrl(String data) {
        // The handler chain is built on first use and reused for later URLs.
        if (parser == null) parser = QrHandlerFactory.buildMinimalChain();
        QrPayload qrPayload = null;
        // A parse failure leaves qrPayload null, so the method returns false for that URL.
        try {
            qrPayload = parser.handle(data);
        } catch (Exception e) {
            // ignored
        }
        boolean handled = false;
        if (qrPayload instanceof LoginQr) {
            submitAddress(((LoginQr) qrPayload).getToken());
            handled = true;
        } else if(qrPayload instanceof TransactionConfirmQr) {
            ActivityNavigator.openTransactionConfirmInfo(getActivity(),((TransactionConfirmQr) qrPayload).getTradeToken());
            getActivity().finish();
            handled = true;
        }
        return handled;
    }

    /**
     * Sends the token with MODE_ONE. On success the login-status screen opens with true and the
     * same token, and the host finishes. A failure goes to dispatchEvent.
     */
    private void submitAddress(final String token) {
        reset();
        if (requestApi == null) requestApi = new ModeRequest();
        requestApi.execute(new ModeRequest.ModeParams(token, ModeRequest.ModeParams.MODE_ONE), new UseCase.Callback<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity response) {
                release();
                ActivityNavigator.openWebLoginStatus(getActivity(), true, token);
                getActivity().finish();
            }

            @Override
            public void onError(int code, String errorMessage) {
                release();
                dispatchEvent(code, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // requestApi exists only after a login QR was handled, hence the null check.
        if (requestApi != null) {
            requestApi.cancel();
        }
    }
}
