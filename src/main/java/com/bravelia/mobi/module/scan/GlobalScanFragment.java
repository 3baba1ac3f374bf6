/*
 * Acts on scanned text itself instead of returning it. onScanned runs the text through a QR
 * handler chain built on first use and dispatches on the payload type. Coin and fiat payloads fill
 * the shared JumpCurrencySendBuilder, may check the number with PhoneUtils and a remote
 * SearchRequest, and end in proceedAfterResult, which shows an add-wallet dialog, opens a send
 * screen, or reports an error. URL and key payloads open their screen and finish the activity, and
 * any other payload shows error type 0.
 */
package com.bravelia.mobi.module.scan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.SearchRequest;
import com.bravelia.mobi.api.SearchRequest.SearchParams;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.WalletHelper;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.qrcode.QrHandlerFactory;
import com.bravelia.mobi.module.core.qr.handler.QrHandler;
import com.bravelia.mobi.module.core.qr.result.CoinItem;
import com.bravelia.mobi.module.core.qr.result.MintQr;
import com.bravelia.mobi.module.core.qr.result.PlainCoinItem;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.qr.result.SendFiatQr;
import com.bravelia.mobi.module.core.qr.result.WebOtherUrlQr;
import com.bravelia.mobi.module.core.qr.result.WebSupportedUrlQr;
import com.bravelia.mobi.module.core.send.JumpCurrencySendBuilder;
import com.bravelia.mobi.module.core.settings.CoinListHelper;
import com.bravelia.mobi.module.core.webview.LoadMode;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.util.PhoneUtils;
import com.bravelia.mobi.widget.PopupDialog;

import java.util.ArrayList;
import java.util.List;

public class GlobalScanFragment extends BaseScanFragment {
    /**
     * A single builder serves every scan; each coin or fiat branch calls reset first, so values
     * from an earlier scan do not carry over.
     */
    private JumpCurrencySendBuilder jumpBuilder;
    private SearchRequest searchRequest;
    private PopupDialog addWalletDialog;

    /**
     * Built on the first scan and reused for later ones.
     */
    private QrHandler qrHandler;

    public static Fragment newInstance() {
        return new GlobalScanFragment();
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jumpBuilder = JumpCurrencySendBuilder.create(getActivity());
        searchRequest = new SearchRequest();
    }

    @Override protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setLeftItem(R.drawable.icon_white_back, getResources().getString(R.string.title_scan), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishHost();
                }
            });
        }
    }

    /**
     * A crypto target whose coin is not listed offers wallet creation; else a send screen opens;
     * anything else is unsupported.
     */
    private void proceedAfterResult() {
        int count = jumpBuilder.getJumpFlag();
        if (jumpBuilder.isCryptoSend() && count == 1) {
            showAddWalletDialog();
        } else if (jumpBuilder.doJump()) {
            // doJump returning true means a screen was opened, so the scan activity finishes;
            // false falls through to error type 0.
            getActivity().finish();
        } else {
            showError(0);
        }
    }

    private void showAddWalletDialog() {
        if (addWalletDialog == null) {
            addWalletDialog = new PopupDialog(getActivity(), 4);
            addWalletDialog.message = getResources().getString(R.string.global_alert_text_add_wallet).toString();
            addWalletDialog.rightText = getResources().getString(R.string.global_button_add_wallet);
            // The dialog cannot be cancelled, so it closes only through its buttons; it is created
            // once and reused on later scans.
            addWalletDialog.setCancelable(false);
            addWalletDialog.leftText = getResources().getString(R.string.popup_button_cancel);
            addWalletDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                    addWalletDialog.dismiss();
                }

                @Override
                public void onRightClick() {
                    // Chooses the crypto or fiat wallet editor from the builder's current mode,
                    // then finishes the activity.
                    if (jumpBuilder.isCryptoSend()) {
                        ActivityNavigator.openCryptoWalletEditor(getActivity());
                    } else {
                        ActivityNavigator.openFiatWalletEditor(getActivity());
                    }
                    getActivity().finish();
                }
            });
            // Every dismissal, including the cancel button, calls showError(2), which restarts
            // decoding after 3 s without turning the frame red.
            addWalletDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    showError(2);
                }
            });
        }
        if (!addWalletDialog.isShowing()) {
            addWalletDialog.show();
        }
    }

    private void dismissAddWalletDialog() {
        if (addWalletDialog != null && addWalletDialog.isShowing()) {
            addWalletDialog.dismiss();
        }
    }

    private void verifyAddress(String address, String currency) {
        // An invalid number shows error type 0; a number that already has a local wallet for this
        // currency goes straight on; any other valid number is looked up remotely first.
        if (PhoneUtils.isValidNumber(address, currency)) {
            if (WalletHelper.getWalletByCoin(currency, address) == null) {
                queryAddressInfo(address, currency);
            } else {
                proceedAfterResult();
            }
        } else {
            showError(0);
        }
    }

    @Override protected void onScanned(String data) throws Exception {
        if (qrHandler == null) {
            qrHandler = QrHandlerFactory.buildFullChain();
        }
        // The handler's payload type selects the branch in handleResult; an exception here reaches
        // the base callback, which shows error type 0.
        QrPayload queryResult = qrHandler.handle(data);
        handleResult(queryResult);
    }

    private void handleResult(QrPayload queryResult) {
        Logger.debug("ScanFragment", queryResult + "");
        if (queryResult instanceof CoinItem) {
            CoinItem coinItem = (CoinItem) queryResult;
            ArrayList<String> chainList;
            // A plain coin item carries at most one symbol; when it is empty the Ethereum coin
            // list decides. With two names a chooser lists both and the currency stays empty; with
            // one name that name is used; with none the currency becomes "eth".
            if (queryResult instanceof PlainCoinItem) {
                jumpBuilder.reset();
                jumpBuilder.setCrypto(true);
                String currencyCode = coinItem.getSymbol();
                if (TextUtils.isEmpty(currencyCode)) {
                    ArrayList<String> ethList = CoinListHelper.getEthereumCoinNames();
                    int count = CollectionUtils.size(ethList);
                    if (count > 1) {
                        jumpBuilder.setShowChooser(true);
                        jumpBuilder.setContactNames(ethList);
                    } else {
                        jumpBuilder.setShowChooser(false);
                        currencyCode = count > 0 ? ethList.get(0) : "eth";
                    }
                }
                jumpBuilder.setCurrency(currencyCode);
                jumpBuilder.setAmount(coinItem.getUnitAmount().toString());
            } else {
                // Symbols from the chain list are filtered by retainTokenCoinNames. For example,
                // three symbols with two kept show a chooser, one kept becomes the currency, and
                // none kept leaves the currency empty.
                List<CoinItem> list = coinItem.getChainList();
                chainList = new ArrayList<>();
                int count = CollectionUtils.size(list);
                for (int j = 0; j < count; j++) {
                    CoinItem item = list.get(j);
                    chainList.add(item.getSymbol());
                }
                CoinListHelper.retainTokenCoinNames(chainList);
                jumpBuilder.reset();
                jumpBuilder.setCrypto(true);
                int cryptoCount = CollectionUtils.size(chainList);
                if (cryptoCount > 1) {
                    jumpBuilder.setShowChooser(true);
                    jumpBuilder.setContactNames(chainList);
                } else {
                    jumpBuilder.setShowChooser(false);
                    String currencyCode = cryptoCount > 0 ? chainList.get(0) : "";
                    jumpBuilder.setCurrency(currencyCode);
                }
                jumpBuilder.setAmount(coinItem.getUnitAmount().toString());
            }
            // A confirmed item sets country code and mobile from chain and memo, then verifies
            // them; an unconfirmed item sets address and tag and proceeds without a lookup.
            if (coinItem.isConfirmed()) {
                jumpBuilder.setCountryCode(coinItem.getChain());
                jumpBuilder.setMobile(coinItem.getMemo());
                verifyAddress(coinItem.getMemo(), coinItem.getChain());
            } else {
                jumpBuilder.setAddress(coinItem.getCode());
                jumpBuilder.setAddressTag(coinItem.getAddress());
                proceedAfterResult();
            }
        } else if (queryResult instanceof WebSupportedUrlQr) {
            ActivityNavigator.openSupportWeb(getActivity(), ((WebSupportedUrlQr) queryResult).getUrl());
            getActivity().finish();
        } else if (queryResult instanceof WebOtherUrlQr) {
            String url = ((WebOtherUrlQr) queryResult).getUrl();
            ActivityNavigator.openWebViewWithTitle(getActivity(), "", url, LoadMode.L_ONE);
            getActivity().finish();
        } else if (queryResult instanceof MintQr) {
            // The key data is passed on together with a fixed two-coin list, and the scan activity
            // finishes.
            String secretKey = ((MintQr) queryResult).getKeyData();
            ActivityNavigator.openSecretKey(getActivity(), secretKey,
                    new String[] {"btc", "bcc"});
            getActivity().finish();
        } else if (queryResult instanceof SendFiatQr) {
            SendFiatQr queryFiatResult = (SendFiatQr) queryResult;
            // A fiat payload is never a crypto send; the chooser is always shown with the chain
            // coin names, and the amount and fiat code go through the same verification as a
            // confirmed coin item.
            jumpBuilder.reset();
            jumpBuilder.setCrypto(false);
            ArrayList<String> currencyList = CoinListHelper.getChainCoinNames();
            jumpBuilder.setShowChooser(true);
            jumpBuilder.setForceSend(true);
            jumpBuilder.setContactIds(currencyList);
            jumpBuilder.setCountryCode(queryFiatResult.getFiatCode());
            jumpBuilder.setMobile(queryFiatResult.getAmount());
            verifyAddress(queryFiatResult.getAmount(), queryFiatResult.getFiatCode());
        } else {
            showError(0);
        }
    }

    private void queryAddressInfo(String address, String currency) {
        // reset is called before the request and release in both callbacks, so each lookup is
        // bracketed on both success and failure.
        reset();
        searchRequest.execute(SearchParams.of(currency, address, false),
                new UseCase.Callback<Order>() {
                    @Override public void onSuccess(Order result) {
                        release();
                        if (result != null) {
                            jumpBuilder.setMobile(result.getCode());
                            jumpBuilder.setCountryCode(result.getTitle());
                            proceedAfterResult();
                        } else {
                            // A null order shows error type -1, which turns the frame red with no
                            // toast and restarts decoding after 3 s.
                            showError(-1);
                        }
                    }

                    @Override
                    public void onError(int code, String description) {
                        release();
                        // Server errors go to dispatchEvent with their code and description
                        // instead of showError, so they do not schedule a decode reset here.
                        dispatchEvent(code, description);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancels the pending address lookup and closes the add-wallet dialog, in addition to the
        // base cleanup.
        super.onDestroy();
        searchRequest.cancel();
        dismissAddWalletDialog();
    }
}
