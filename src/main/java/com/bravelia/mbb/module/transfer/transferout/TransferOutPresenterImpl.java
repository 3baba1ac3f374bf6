/*
 * Holds the transfer-out state, namely the currency code, the wallet string and the last raw
 * amount, and drives the form. loadData must run first: it registers the verifier, stores the
 * currency and wallet, and pushes wallet info and input limits. Each amount change is re-validated
 * against the wallet string. submitTransfer only asks the view for the verify step; the verifier's
 * onConfirm calls executeTransfer, which sends the request and, on success, navigates and posts
 * two bus events. destroy unregisters the verifier and cancels the API.
 */
package com.bravelia.mbb.module.transfer.transferout;

import com.bravelia.mbb.format.CurrencyFormatter;
import com.bravelia.mbb.loader.TransferOutApi;
import com.bravelia.mbb.module.placeholder.PlaceholderModule;
import com.bravelia.mbb.module.transfer.TransferVerifyPresenter;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.module.core.bus.BusProvider;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.module.core.model.FilterState;
import com.bravelia.mtm.util.CurrencyFormat;

import java.math.BigDecimal;

public class TransferOutPresenterImpl extends BasePresenter<TransferOutContract.TransferOutView>
        implements TransferOutContract.TransferOutPresenter {
    /**
     * The last raw amount from onAmountChanged, and the value executeTransfer sends. It stays null
     * until the first text change.
     */
    private String amount;
    private String currencyCode;
    /**
     * Serves both as the balance shown to the user and as the upper bound the amount is compared
     * against.
     */
    private String walletData;

    private TransferOutApi transferApi = new TransferOutApi();

    public TransferOutPresenterImpl(TransferOutContract.TransferOutView view) {
        super(view);
    }

    /**
     * The callbacks reach back into this presenter. onConfirm runs the transfer with the code and
     * the sms flag, and onRetry shows the verify step again through the view.
     */
    private TransferVerifyPresenter verifier = new TransferVerifyPresenter(new TransferVerifyPresenter.VerifyCallback() {
        @Override
        public void onConfirm(String otp, boolean sms) {
            executeTransfer(otp, sms);
        }

        @Override
        public void onRetry() {
            getView().showSuccessPage();
        }
    });

    @Override
    public void loadData(String currencyCode, String walletData) {
        // Paired with verifier.unregister in destroy.
        verifier.register();
        this.currencyCode = currencyCode;
        this.walletData = walletData;

        final String currencyName = LocalizationManager.getInstance().translate(CurrencyLabels.currencyKey(currencyCode)).toString();
        final AppSettings settings = MarketUtil.getMarket(this.currencyCode);
        // Missing market settings give an empty icon URL instead of null.
        final String currencyIcon = settings != null ? settings.getIcon() : "";
        // The balance shown is formatted with true. fillAllBalance formats the same wallet string
        // with false for the input field.
        final String formattedWalletData = CurrencyFormatter.formatValue(this.walletData, this.currencyCode, true);
        getView().showWalletInfo(this.currencyCode, currencyName, formattedWalletData, currencyIcon);

        updateLimits();
    }

    @Override
    public void onAmountChanged(String amount) {
        // The amount is valid when compareAmounts returns at most zero and the parsed amount is
        // above zero. For example, with wallet "5", input "5" gives 0 and enables submit, input
        // "6" gives a positive result and disables it, and input "0" fails the zero check.
        this.amount = CurrencyFormat.toRawAmount(amount, currencyCode).toString();
        final int amountCompared = AmountUtils.compareAmounts(this.amount, walletData);
        boolean isValid = amountCompared <= 0
                && AmountUtils.parseAmount(this.amount, true).compareTo(BigDecimal.ZERO) > 0;
        getView().setSubmitEnabled(isValid);
    }

    private void updateLimits() {
        // The int returned by CurrencyUnitManager.getBalance is used as the decimal-digit limit,
        // and integers are capped at 12 digits.
        final int decimals = CurrencyUnitManager.getInstance().getBalance(currencyCode, true);
        getView().setInputLimit(decimals, 12);
    }

    private void executeTransfer(String otp, boolean sms) {
        // reset before the request is balanced by release as the first step of both callbacks.
        getView().reset();

        // With sms true newVerifiedRequest is built, otherwise newRequest. Both take the stored
        // currency code, the stored amount and the otp.
        transferApi.execute(sms ? TransferOutApi.newVerifiedRequest(currencyCode, amount, otp) : TransferOutApi.newRequest(currencyCode, amount, otp),
                new UseCase.Callback<EmptyEntity>() {
                    @Override
                    public void onSuccess(EmptyEntity content) {
                        getView().release();
                        // Navigation happens before the two events are posted to the bus gateway.
                        // The FilterState is posted with enabled set to false.
                        getView().finishAndNavigate(amount, currencyCode);

                        PlaceholderModule placeholderModule = new PlaceholderModule();
                        BusProvider.getInstance().getGateway().post(placeholderModule);

                        FilterState filterState = new FilterState();
                        filterState.setEnabled(false);
                        BusProvider.getInstance().getGateway().post(filterState);
                    }

                    @Override
                    public void onError(int status, String msg) {
                        getView().release();
                        // The status and message from the failed request go straight into the
                        // retry dialog.
                        getView().showVerifyDialog(status, msg);
                    }
                });
    }

    @Override
    public void submitTransfer() {
        // No API call happens here. The transfer runs only once the verifier confirms through
        // onConfirm.
        getView().showSuccessPage();
    }

    @Override
    public void fillAllBalance() {
        // Formatting with false produces the value set as raw input text, unlike the display value
        // built in loadData.
        final String balanceLeft = CurrencyFormatter.formatValue(walletData, currencyCode, false);
        getView().setAmount(balanceLeft);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregisters the verifier registered in loadData, then cancels the transfer API.
        verifier.unregister();
        if (transferApi != null) {
            transferApi.cancel();
        }
    }
}
