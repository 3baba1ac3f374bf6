/*
 * Drives the transfer-in form. loadCurrency registers for verification events, requests transfer
 * info, and fills in the wallet balance, the suggested amount and the input limits. Each amount
 * edit re-checks whether confirm is allowed, using the balance and the restricted and availability
 * flags that the info request sets. Confirm shows the verification step first. A PIN or
 * fingerprint result from the bus then submits the transfer with the stored coin code and amount,
 * and success posts bus events. destroy unregisters and cancels both requests.
 */
package com.bravelia.mbb.module.transfer.transferin;

import com.bravelia.mbb.format.CurrencyFormatter;
import com.bravelia.mbb.loader.TransferInfoRequest;
import com.bravelia.mbb.loader.TransferRequest;
import com.bravelia.mbb.module.placeholder.PlaceholderModule;
import com.bravelia.mbb.module.transfer.TransferVerifyPresenter;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.AccountHelper;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.content.Record;
import com.bravelia.mobi.data.model.content.Timestamps;
import com.bravelia.mobi.module.core.bus.BusProvider;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.module.core.model.FilterState;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.StringUtils;
import com.bravelia.mobi.util.DateFormatUtils;
import com.bravelia.mtm.util.CurrencyFormat;

import java.math.BigDecimal;

public class TransferInPresenter extends BasePresenter<TransferInContract.View2>
        implements TransferInContract.Presenter {

    private TransferInfoRequest transferInfoRequest = new TransferInfoRequest();
    private TransferRequest transferRequest = new TransferRequest();
    /**
     * A confirm result sends the transfer. A retry reopens the verification fragment through the
     * view.
     */
    private TransferVerifyPresenter verifyHelper = new TransferVerifyPresenter(
            new TransferVerifyPresenter.VerifyCallback() {
                @Override
                public void onConfirm(String code, boolean useFingerprint) {
                    submitTransfer(code, useFingerprint);
                }

                @Override
                public void onRetry() {
                    getView().showTransferFlow();
                }
            }
    );

    /**
     * coinCode is set once in loadCurrency. amount holds the raw amount from the last edit, and
     * balance is read from the account profile. Both are strings compared through AmountUtils.
     */
    private String coinCode;
    private String amount;
    private String balance;

    /**
     * Both start false and are set when the transfer info returns. updateSubmitEnabled keeps
     * confirm off while either one is true.
     */
    private boolean isRestricted;
    private boolean isNoAvailable;

    public TransferInPresenter(TransferInContract.View2 view) {
        super(view);
    }

    @Override
    public void loadCurrency(String coinCode) {
        // Registering first lets verify events reach this presenter for the whole life of the
        // screen. With no account profile for the coin, only the info request runs, and no
        // balance, suggestion or limits are shown.
        verifyHelper.register();
        this.coinCode = coinCode;
        loadTransferInfo(this.coinCode);
        Profile profile = AccountHelper.getAccount(this.coinCode);
        if (profile != null) {
            balance = profile.getPhone();

            String name = LocalizationManager.getInstance()
                    .translate(CurrencyLabels.currencyKey(coinCode))
                    .toString();

            AppSettings settings = MarketUtil.getMarket(this.coinCode);
            String icon = "";
            if (settings != null) {
                icon = settings.getIcon();
            }
            getView().showWalletBalance(this.coinCode, name, CurrencyFormatter.formatBalance(profile, true), icon);

            // The 0.05 suggestion shows only while no amount has been entered.
            if (StringUtils.isEmpty(amount)) {
                getView().showSuggestedAmount(this.coinCode, "0.05");
            } else {
                getView().hideSuggestedAmount();
            }

            applyInputLimit();
        }
    }

    private void loadTransferInfo(String coinCode) {
        // The view's reset and release bracket the request, and release runs on both success and
        // error.
        getView().reset();

        transferInfoRequest.execute(TransferInfoRequest.createParams(coinCode), new UseCase.Callback<Record>() {
            @Override
            public void onSuccess(Record record) {
                getView().release();
                // A getSize of 1 marks the coin as restricted. A description at or below "0" marks
                // nothing as available; for example, "0" compares as 0 and sets isNoAvailable.
                // Either flag shows the sold-out warning instead of the issue date.
                isRestricted = record.getSize() == 1;
                isNoAvailable = AmountUtils.compare(record.getDescription(), "0") <= 0;

                if (isNoAvailable || isRestricted) {
                    getView().showSoldOutWarning();
                } else {
                    long date = record.getIssueTime();
                    getView().showExpectedIssueDate(DateFormatUtils.formatDate(date));
                }
            }

            @Override
            public void onError(int errorCode, String errorHint) {
                getView().release();
                // Info errors go to the view's general event dispatch and leave both flags
                // unchanged.
                getView().dispatchEvent(errorCode, errorHint);
            }
        });
    }

    private void submitTransfer(String code, boolean useFingerprint) {
        getView().reset();
        // The flag picks the fingerprint or the PIN request. Both send the stored coinCode and
        // amount together with the verification code.
        transferRequest.execute(
                useFingerprint ?
                        TransferRequest.createFingerprintTransfer(coinCode, amount, code) :
                        TransferRequest.createPinTransfer(coinCode, amount, code),
                new UseCase.Callback<Timestamps>() {
                    @Override
                    public void onSuccess(Timestamps timestamps) {
                        getView().release();
                        getView().showTransferSuccess(amount, coinCode, timestamps);
                        // tell other screens that a transfer was made
                        BusProvider.getInstance().getGateway().post(new PlaceholderModule());
                        // After PlaceholderModule, a FilterState with enabled set to false is
                        // posted on the same bus.
                        FilterState filterState = new FilterState();
                        filterState.setEnabled(false);
                        BusProvider.getInstance().getGateway().post(filterState);
                    }

                    @Override
                    public void onError(int errorCode, String errorHint) {
                        getView().release();
                        // Every failure, whatever its code, opens the retry dialog rather than
                        // going to dispatchEvent.
                        getView().showVerifyDialog(errorCode, errorHint);
                    }
                }
        );
    }

    private void applyInputLimit() {
        // Digits after the decimal point come from CurrencyUnitManager for this coin, and digits
        // before it are capped at 12.
        int decimalDigits = CurrencyUnitManager.getInstance().getBalance(coinCode, true);
        getView().setAmountLimits(decimalDigits, 12);
    }

    @Override
    public void onAmountChanged(String amount) {
        // The raw input is normalized for the coin before it is stored, and the suggestion and
        // confirm checks both use this stored value.
        this.amount = CurrencyFormat.toRawAmount(amount, coinCode).toString();

        if (StringUtils.isEmpty(this.amount)) {
            getView().showSuggestedAmount(this.coinCode, "0.05");
        } else {
            getView().hideSuggestedAmount();
        }

        updateSubmitEnabled();
    }

    private void updateSubmitEnabled() {
        // Confirm is enabled only when 0 < amount ≤ balance and neither flag is set. For example,
        // with balance 1.5, an amount of 1.5 passes, while 1.6 or 0 does not.
        if (AmountUtils.compare(amount, balance) <= 0
                && AmountUtils.parseAmount(amount, true).compareTo(BigDecimal.ZERO) > 0
                && !isRestricted && !isNoAvailable) {
            getView().setConfirmEnabled(true);
        } else {
            getView().setConfirmEnabled(false);
        }
    }

    @Override
    public void onAllTransfer() {
        // Fills the field with the whole balance, formatted for this coin.
        getView().setAmountText(CurrencyFormatter.formatValue(balance, coinCode, false));
    }

    @Override
    public void onTransfer() {
        // Verification is shown first. The transfer itself is sent only when a confirm event comes
        // back through verifyHelper.
        getView().showTransferFlow();
    }

    @Override
    public void onLimitClicked() {
        getView().showTransferLimit();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregistering stops the bus from calling a presenter whose view is gone. Cancelling both
        // requests stops any work still pending.
        verifyHelper.unregister();
        if (transferInfoRequest != null) {
            transferInfoRequest.cancel();
        }

        if (transferRequest != null) {
            transferRequest.cancel();
        }
    }
}
