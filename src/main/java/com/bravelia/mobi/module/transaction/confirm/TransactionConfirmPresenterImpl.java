/*
 * Loads one transaction, turns it into display values for the confirmation view, and then sends it
 * with a PIN. loadTransaction fetches the transaction list for an id and takes the first entry. It
 * then looks up an exchange rate to the default coin before showTransaction formats amount,
 * recipient, fee and total. The id is kept in transactionSn so confirmWithPin can submit it later.
 * destroy cancels all three requests.
 */
package com.bravelia.mobi.module.transaction.confirm;

import android.text.TextUtils;

import com.bravelia.mobi.api.BalanceService;
import com.bravelia.mobi.api.TransactionRepository;
import com.bravelia.mobi.api.TransferUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.api.phone.WalletHelper;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.Credential;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.util.DisplayNameUtils;
import com.bravelia.mobi.util.PhoneUtils;

import java.util.List;

public class TransactionConfirmPresenterImpl extends BasePresenter<TransactionConfirmContract.TransactionConfirmView> implements TransactionConfirmContract.TransactionConfirmPresenter {

    private BalanceService feeRequest = new BalanceService();
    private TransactionRepository txListRequest = new TransactionRepository();
    private TransferUseCase confirmRequest = new TransferUseCase();

    /**
     * Set by loadTransaction and read by confirmWithPin, so loading must come first.
     */
    private String transactionSn;

    public TransactionConfirmPresenterImpl(TransactionConfirmContract.TransactionConfirmView view) {
        super(view);
    }

    @Override
    public void loadTransaction(String transactionSn) {
        // Hides the content before loading; only showTransaction shows it again, so an empty
        // result leaves the page hidden.
        getView().hideProgress();
        getView().reset();
        this.transactionSn = transactionSn;
        txListRequest.loadList(new TransactionRepository.Request(transactionSn), new UseCase.Callback<List<Transaction>>() {
            @Override
            public void onSuccess(List<Transaction> entries) {
                // Only the first entry is used; an empty list just ends the progress.
                if (CollectionUtils.isNotEmpty(entries)) {
                    Transaction transaction = entries.get(0);
                    loadFee(transaction);
                } else {
                    getView().release();
                }
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().dispatchEvent(code, message);
            }
        });
    }

    @Override
    public void requestPin() {
        getView().showPinDialog();
    }

    @Override
    public void confirmWithPin(String pin) {
        getView().reset();
        // Sends the id stored by loadTransaction together with the entered PIN.
        confirmRequest.execute(TransferUseCase.createLocal(transactionSn, pin), new UseCase.Callback<Transaction>() {
            @Override
            public void onSuccess(Transaction transaction) {
                getView().release();
                getView().onTransactionSent(transaction);
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().dispatchEvent(code, message);
            }
        });
    }

    private void loadFee(final Transaction transaction) {
        // Requests the rate from the transaction's lower-cased tag to the default coin.
        feeRequest.execute(new BalanceService.RateRequest(AccountHelper.toLowerSafe(transaction.getTag()), AccountHelper.getDefaultCoin(), false), new UseCase.Callback<Credential>() {
            @Override
            public void onSuccess(Credential model) {
                showTransaction(transaction, model.getAccount());
            }

            @Override
            public void onError(int code, String message) {
                // A failed rate lookup still shows the transaction, using rate "0", which drops
                // the converted amount.
                showTransaction(transaction, "0");
            }
        });
    }

    private void showTransaction(Transaction transaction, String rate) {
        // getFromAddress supplies the amount string here, and it is formatted with the
        // transaction's tag.
        String amount = transaction.getFromAddress();
        String formattedAmount = CurrencyMath.formatValue(amount, transaction.getTag(), true);
        String convertedAmount = "";
        String fee = "0";

        // Only a non-zero rate produces the "(≈...)" converted text; with "0" the third argument
        // to showSendInfo stays empty.
        if (AmountUtils.signum(rate) != 0) {
            convertedAmount = "(≈" + CurrencyMath.formatValue(amount, rate, AccountHelper.getDefaultCoin(), true) + ")";
        }

        AppSettings settings = MarketUtil.getMarket(transaction.getTag());
        // Missing market settings give an empty icon URL.
        String icon = null != settings ? settings.getIcon() : "";
        getView().showSendInfo(icon, formattedAmount, convertedAmount);

        String chainId = transaction.getBlockHash();

        // type 6 is an on-chain transfer
        boolean isOnChain = transaction.getType() == 6;

        String displayName = chainId;
        String displayNumber = "";
        String contactDate = "";
        boolean used = false;

        // An off-chain block hash containing a dash is split at the first dash, so "abc-123-4"
        // gives coin type "abc" and phone "123-4". Without a dash, or on-chain, the raw value is
        // shown as the name.
        if (!isOnChain && !TextUtils.isEmpty(chainId) && chainId.indexOf("-") != -1) {
            String coinType = chainId.substring(0, chainId.indexOf("-"));
            String phone = chainId.substring(chainId.indexOf("-") + 1);

            Order order = WalletHelper.getWalletByCoin(coinType, phone);

            // used decides whether the view adds the phone logo.
            used = WalletHelper.isWalletEnabled(order);

            displayNumber = PhoneUtils.formatInternational(phone, coinType);

            // A known wallet supplies the name and date; otherwise the formatted phone also serves
            // as the name.
            if (null != order) {
                displayName = DisplayNameUtils.getDisplayName(order, true);
                contactDate = order.getDate();
            } else {
                displayName = PhoneUtils.formatInternational(phone, coinType);
            }
        }

        // On-chain receivers never get the phone logo or a date.
        if (isOnChain) {
            used = false;
            contactDate = "";
        }

        // Avoids showing the same text twice: when no wallet is found, name and number are both
        // the formatted phone, so the number is blanked.
        if (displayNumber.equals(displayName)) {
            displayNumber = "";
        }

        getView().showReceiveInfo(displayName, displayNumber, used, contactDate, isOnChain);

        // A positive memo is the fee for on-chain transfers; otherwise a positive reference is
        // used, and if neither is positive the fee stays "0". An on-chain transfer without a
        // positive memo still falls back to the reference.
        if (isOnChain && AmountUtils.signum(transaction.getMemo()) > 0) {
            fee = transaction.getMemo();
        } else if (AmountUtils.signum(transaction.getReference()) > 0) {
            fee = transaction.getReference();
        }
        // Fee and total are shown only for a positive fee. The total is the fee plus the raw
        // amount, so a fee of 0.001 and an amount of 0.5 give 0.501, and each is then formatted
        // with the tag.
        if (AmountUtils.signum(fee) > 0) {
            String formattedFee = CurrencyMath.formatValue(fee, transaction.getTag(), true);
            String total = AmountUtils.sum(new String[]{fee, amount}).toString();
            String formattedTotal = CurrencyMath.formatValue(total, transaction.getTag(), true);
            getView().showFeeAndTotal(formattedFee, formattedTotal);
        }

        // release ends the progress started in loadTransaction before showProgress reveals the
        // filled page.
        getView().setStatusMessage(transaction.getComment());
        getView().release();
        getView().showProgress();
    }

    @Override
    public void destroy() {
        super.destroy();
        feeRequest.cancel();
        txListRequest.cancel();
        confirmRequest.cancel();
    }

}
