/*
 * Turns a bound Transaction into the text the success screen shows, and runs the request behind
 * the top-bar action. bindTransaction stores the transaction, looks up each side's icon, and
 * formats both amounts, the optional network fee and two exchange-rate lines before pushing them
 * to the view. fetchTransaction later uses the stored transaction's hash for a CategoryRequest and
 * reports the outcome to the view. destroy cancels that repository.
 */
package com.bravelia.mobi.module.convert.success;

import com.bravelia.mobi.api.CategoryRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.util.WalletUtils;

import java.math.BigDecimal;

public class ConvertSuccessPresenter extends BasePresenter<ConvertSuccessContract.View2>
        implements ConvertSuccessContract.Presenter {

    /**
     * Set by bindTransaction and read by fetchTransaction, so the bind must happen first.
     */
    private Transaction transaction;

    private CategoryRequest repository;

    public ConvertSuccessPresenter(ConvertSuccessContract.View2 root) {
        super(root);
        this.repository = new CategoryRequest();
    }

    @Override
    public void bindTransaction(Transaction transaction) {
        this.transaction = transaction;
        // getTag is the source currency and getLabel the target; each one keys its side's market
        // lookup, unit label and amount formatting.
        String from = transaction.getTag();
        AppSettings currency = MarketUtil.getMarket(from);
        // A currency without a market entry gets an empty icon URL rather than null.
        String fromIcon = currency == null ? "" : currency.getIcon();

        getView().showFromCurrency(fromIcon,
                WalletUtils.getUnitLabel(from),
                CurrencyMath.formatValue(transaction.getFromAddress(), from, true));

        String to = transaction.getLabel();

        currency = MarketUtil.getMarket(to);
        String toIcon = currency == null ? "" : currency.getIcon();

        getView().showToCurrency(toIcon,
                WalletUtils.getUnitLabel(to),
                CurrencyMath.formatValue(transaction.getToAddress(), to, true));

        String networkFee = "";

        // The fee is shown only when strictly positive, and it is formatted in the source
        // currency. Zero or a negative value leaves networkFee empty, which makes the fragment
        // hide the fee row.
        BigDecimal networkFeeDec = AmountUtils.toDecimal(transaction.getReference());
        if(networkFeeDec.compareTo(BigDecimal.ZERO)>0) {
            networkFee = CurrencyMath.formatValue(transaction.getReference(), transaction.getTag(), true);
        }

        // The second line swaps the currency order and sets isReverse, so one formatter produces
        // both directions. For example, with a btc to eth transaction the first call takes the
        // btc-as-source branch and the second takes the btc-as-target branch.
        getView().showExchangeInfo(formatAmountPair(transaction.getDisplayName(), from, to, false), formatAmountPair(transaction.getCounterparty(), to,from, true), networkFee);
    }


    /**
     * Builds one exchange-rate line: fromDef is the source currency's scale value and toDef is
     * that value multiplied by amount. When either side is exactly "btc" or "bcc"
     * (case-sensitive), that side is converted from smallest units, rounded (true for the source
     * side, false for the target) and formatted with formatCurrency. Every other side goes through
     * formatValue. The source test comes first, so a btc-to-bcc pair takes the first branch.
     */
    private String formatAmountPair(String amount, String from, String to, boolean isReverse) {
        String fromDef = CurrencyMath.decimalScale(from).toString();
        String toDef = CurrencyMath.multiply2(fromDef, amount).toString();

        String fromValue;
        String toValue;

        if ("btc".equals(from) || "bcc".equals(from)) {
            BigDecimal fromValueDec = CurrencyMath.roundToCurrencyScale(
                    CurrencyMath.fromSmallestUnits(fromDef, from), true, from);
            fromValue = CurrencyMath.formatCurrency(fromValueDec.toString(), from, true);

            toValue = CurrencyMath.formatValue(toDef, to, true);
        } else if ("btc".equals(to) || "bcc".equals(to)) {
            BigDecimal toValueDec = CurrencyMath.roundToCurrencyScale(
                    CurrencyMath.fromSmallestUnits(toDef, to), false, to);

            fromValue = CurrencyMath.formatValue(fromDef, from, true);

            toValue = CurrencyMath.formatCurrency(toValueDec.toString(), to, true);
        } else {
            fromValue = CurrencyMath.formatValue(fromDef, from, true);
            toValue = CurrencyMath.formatValue(toDef, to, true);
        }

        return CurrencyMath.formatApprox(fromValue, toValue, isReverse);
    }

    @Override
    public void fetchTransaction() {
        // reset is paired with release, which each callback calls before anything else.
        getView().reset();
        repository.execute(new CategoryRequest.CategoryParams(transaction.getHash()), new UseCase.Callback<ListResponse<Transaction>>() {
            @Override
            public void onSuccess(ListResponse<Transaction> result) {
                // Success ignores the result body and only ends the flow.
                getView().release();
                getView().onFlowFinished();
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().dispatchEvent(code, message);
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancels the repository's outstanding request after the base teardown.
        repository.cancel();
    }
}
