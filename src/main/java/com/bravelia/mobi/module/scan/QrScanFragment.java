/*
 * Scans a QR code, turns its text into a payload, and either returns the payload to the calling
 * activity or fills a send builder and moves on to a send screen. onScanned picks one of two
 * parsing paths from the flags read in parseArguments. For coin or fiat payloads, each path resets
 * and refills the shared walletSettings builder, then calls handleScanned. handleScanned checks
 * the destination, asks the server through verifyAddress when no local wallet matches, and ends in
 * pauseScanning, which either jumps or shows an error. Unrecognised or invalid input ends in
 * showErrorMessage with the text built by openAlbum.
 */
package com.bravelia.mobi.module.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.SearchRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.api.phone.WalletHelper;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.module.core.qrcode.QrHandlerFactory;
import com.bravelia.mobi.module.core.qr.handler.QrHandler;
import com.bravelia.mobi.module.core.qr.result.CoinItem;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.qr.result.SendFiatQr;
import com.bravelia.mobi.module.core.send.JumpCurrencySendBuilder;
import com.bravelia.mobi.module.core.settings.CoinConfigHelper;
import com.bravelia.mobi.util.PhoneUtils;
import com.bravelia.mobi.util.WalletUtils;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class QrScanFragment extends BaseScanFragment implements DecoratedBarcodeView.TorchListener {

    /**
     * Search request used only by verifyAddress; it is created in onCreate and cancelled in
     * onDestroy.
     */
    private SearchRequest api;
    /**
     * Builder shared by all parsing paths: each branch resets and refills it, and pauseScanning
     * later reads it through getJumpFlag and doJump.
     */
    private JumpCurrencySendBuilder walletSettings;
    private String currencyCode;
    /**
     * When true, a CoinItem on the non-direct path fills the builder instead of being returned as
     * the activity result.
     */
    private boolean hasData;
    /**
     * Chooses parseDirect over parseNonDirect in onScanned.
     */
    private boolean hasDataTwo;
    /**
     * Currency-specific handler, built on first use from currencyCode and kept for later scans.
     */
    private QrHandler parser;
    /**
     * Default handler chain used only by parseDirect, also built on first use.
     */
    private QrHandler directParser;

    /**
     * The bundle keys here must match the ones read in parseArguments, or the values fall back to
     * an empty code and false flags.
     */
    public static Fragment newInstance(String currencyCode, boolean hasData,boolean hasDataTwo) {
        Fragment fragment = new QrScanFragment();
        Bundle args = new Bundle();
        args.putString("extra_key_currency_code", currencyCode);
        args.putBoolean("extra_key_data", hasData);
        args.putBoolean("extra_key_data_two", hasDataTwo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        walletSettings = JumpCurrencySendBuilder.create(getActivity());
        api = new SearchRequest();
    }

    @Override
    protected void parseArguments(Bundle savedInstanceState) {
        super.parseArguments(savedInstanceState);
        // Without arguments the code is empty and both flags are false, so onScanned takes the
        // non-direct path and returns any CoinItem as the result.
        currencyCode = arguments != null ? arguments.getString("extra_key_currency_code", "") : "";
        hasData = arguments != null && arguments.getBoolean("extra_key_data", false);
        hasDataTwo = arguments !=null && arguments.getBoolean("extra_key_data_two", false);

    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            // The back item carries the scan title and closes the host.
            topBar.setLeftItem(R.drawable.icon_white_back, getResources().getString(R.string.send_scan_qr_code), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishHost();
                }
            });
        }
    }

    /**
     * Decides how a scan ends from the builder's state: it either shows an error or hands over to
     * doJump.
     */
    private void pauseScanning() {
        final int walletCount = walletSettings.getJumpFlag();
        // A non-token currency that is not in the coin list shows the add-wallet toast and
        // an error instead of going on.
        if (!CoinConfigHelper.isTokenCoin(currencyCode) && walletCount == 1) {
            MobiToast.makeText(getActivity(), R.string.global_alert_text_add_wallet, Toast.LENGTH_SHORT).show();
            showError(-1);
        } else {
            // When doJump opens a send screen the host activity is finished here. Otherwise the
            // invalid-address message is shown.
            if (walletSettings.doJump()) {
                getActivity().finish();
            }else {
                showErrorMessage(openAlbum());
            }

        }
    }

    /**
     * Routes a decoded destination. One that fails PhoneUtils.isValidNumber for the chain gets the
     * error message. A valid one with no wallet from WalletHelper.getWalletByCoin is checked with
     * the server first. One that already maps to a wallet goes straight to pauseScanning.
     */
    private void handleScanned(String destination, String chain) {
        if (PhoneUtils.isValidNumber(destination, chain)) {
            if (WalletHelper.getWalletByCoin(chain, destination) == null) {
                verifyAddress(destination, chain);
            } else {
                pauseScanning();
            }
        } else {
            showErrorMessage(openAlbum());
        }
    }

    /**
     * @param data raw data from scanner, may be unknown format
     */
    @Override
    protected void onScanned(String data) throws Exception {
     // Example: newInstance(code, false, true) sends every scan through parseDirect, which itself
     // falls back to parseNonDirect for payloads it does not handle.
     if (hasDataTwo){
         parseDirect(data ) ;
     }else{
         parseNonDirect(data ) ;
     }

    }

    /**
     * Uses the default handler chain and handles only a confirmed CoinItem or a SendFiatQr.
     * Anything else, including an unconfirmed CoinItem, is parsed again by parseNonDirect with the
     * currency handler.
     */
    private void parseDirect(String data){
        if (directParser == null) directParser = QrHandlerFactory.buildChainWithDefault();
        // With no handler chain there is no way to parse, so the scan ends in the error message.
        if (directParser == null){
            showErrorMessage(openAlbum());
        }else {
            QrPayload qrPayload = directParser.handle(data);
            if (qrPayload instanceof CoinItem && ((CoinItem) qrPayload).isConfirmed()) {
                walletSettings.reset();
                walletSettings.setCrypto(true);
                walletSettings.setAutoJump(false);
                walletSettings.setCurrency(currencyCode);
                walletSettings.setAmount(((CoinItem) qrPayload).getUnitAmount().toString());
                walletSettings.setCountryCode(((CoinItem) qrPayload).getChain());
                walletSettings.setMobile(((CoinItem) qrPayload).getMemo());
                handleScanned(((CoinItem) qrPayload).getMemo(), ((CoinItem) qrPayload).getChain());
            } else if (qrPayload instanceof SendFiatQr) {
                SendFiatQr fiatQr = (SendFiatQr) qrPayload;
                walletSettings.reset();
                walletSettings.setCrypto(false);
                walletSettings.setAutoJump(false);
                walletSettings.setCurrency(currencyCode);
                walletSettings.setCountryCode(((SendFiatQr) qrPayload).getFiatCode());
                walletSettings.setMobile(((SendFiatQr) qrPayload).getAmount());
                handleScanned(fiatQr.getAmount(), fiatQr.getFiatCode());
            } else {
                parseNonDirect(data);
            }
        }
    }


    /**
     * Parses with the handler for currencyCode; a null handler and an unknown payload type both
     * end in the error message.
     */
    private void parseNonDirect(String data) {
        if (parser == null) parser = QrHandlerFactory.createQrHandler(currencyCode);
        if (parser == null) {
            showErrorMessage(openAlbum());
        } else {
            QrPayload qrPayload = parser.handle(data);
            if (qrPayload instanceof CoinItem) {
                CoinItem coinItem = (CoinItem) qrPayload;
                // Without the flag the scan only returns the payload to the caller and leaves the
                // builder untouched.
                if (!hasData) {
                    returnResult(coinItem);
                }else {
                    walletSettings.reset();
                    walletSettings.setCrypto(true);
                    walletSettings.setAutoJump(false);
                    walletSettings.setCurrency(currencyCode);
                    walletSettings.setAmount(coinItem.getUnitAmount().toString());
                    // A confirmed item supplies chain and memo and is validated through
                    // handleScanned. An unconfirmed one stores getCode as the address and goes
                    // straight to pauseScanning without that check.
                    if (coinItem.isConfirmed()) {
                        walletSettings.setCountryCode(coinItem.getChain());
                        walletSettings.setMobile(coinItem.getMemo());
                        handleScanned(coinItem.getMemo(), coinItem.getChain());
                    } else {
                        walletSettings.setAddress(coinItem.getCode());
                        pauseScanning();
                    }
                }
            } else if (qrPayload instanceof SendFiatQr) {
                SendFiatQr fiatQr = (SendFiatQr) qrPayload;
                walletSettings.reset();
                walletSettings.setCrypto(false);
                walletSettings.setAutoJump(false);
                walletSettings.setCurrency(currencyCode);
                walletSettings.setCountryCode(fiatQr.getFiatCode());
                walletSettings.setMobile(fiatQr.getAmount());
                handleScanned(fiatQr.getAmount(), fiatQr.getFiatCode());
            } else {
                showErrorMessage(openAlbum());
            }
        }
    }



    /**
     * Asks the server about the chain and destination. reset() and release() bracket the call, and
     * each callback calls release first. A non-null Order supplies the builder's country code and
     * mobile before pauseScanning. A null one shows the error message, and a failure goes to
     * dispatchEvent with its code and message.
     */
    private void verifyAddress(String destination, String chain) {
        reset();
        api.execute(SearchRequest.SearchParams.of(chain, destination, false), new UseCase.Callback<Order>() {
            @Override
            public void onSuccess(Order response) {
                release();
                if (response != null) {
                    walletSettings.setCountryCode(response.getTitle());
                    walletSettings.setMobile(response.getCode());
                    pauseScanning();
                } else {
                    showErrorMessage(openAlbum());
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                release();
                dispatchEvent(code, errorMessage);
            }
        });
    }

    /**
     * Builds the error text passed to showErrorMessage. A BTC market gets the generic QR error
     * string. Any other currency gets the invalid-address message, formatted with its translated
     * currency label and WalletUtils.getEntryLabel.
     */
    private String openAlbum() {
        final String errorMessage;
        if (MarketUtil.isBtcMarket(currencyCode)) {
            errorMessage = LocalizationManager.getInstance().getLocalizedString(R.string.scanner_view_error_qrcode).toString();
        } else {
            final String cnyString = LocalizationManager.getInstance().translate(CurrencyLabels.currencyKey(currencyCode)).toString();
            errorMessage = LocalizedStrings.getFormatted(getActivity(), R.string.global_alert_text_invalid_address,
                    cnyString, WalletUtils.getEntryLabel(currencyCode));
        }

        return errorMessage;
    }

    /**
     * Hands the payload back under extra_key_scan_data with RESULT_OK, then closes the host.
     */
    private void returnResult(QrPayload payload){
        Intent intent = new Intent();
        intent.putExtra("extra_key_scan_data", payload);
        getActivity().setResult(Activity.RESULT_OK, intent);
        finishHost();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // api is set in onCreate, which runs before onDestroy, so no null check is needed here.
        api.cancel();
    }
}
