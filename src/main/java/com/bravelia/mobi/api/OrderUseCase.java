/*
 * Use case that builds one of two transfer-source requests from an OrderParams, chosen by the type
 * its factory sets. createWithTotal sets type 1, which leads to estimateFee with a currency pair
 * built from the base and quote currencies. createWithFlag sets type 2, which leads to
 * createTransfer with side, price and the postOnly flag. A null params or any other type produces
 * an error Observable carrying TimeoutException, so subscribers see the failure through onError
 * rather than as a thrown exception. Every string input passes through StringUtils.normalize
 * before it is stored.
 */
package com.bravelia.mobi.api;

import android.support.annotation.NonNull;

import java.math.BigInteger;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.error.TimeoutException;
import com.bravelia.mobi.data.model.Tag;
import com.bravelia.mobi.util.StringUtils;
import com.bravelia.mobi.api.phone.MarketUtil;

public class OrderUseCase extends UseCase<OrderUseCase.OrderParams, Tag> {

    @Override
    protected Observable<Tag> buildObservable(OrderUseCase.OrderParams params) {
        Observable<Tag> observable;
        if (params == null) {
            observable = Observable.error(TimeoutException.create());
        } else if (params.type == 1) {
            // The pair is joined with a hyphen only when MarketUtil.isXrpOrXmr accepts the symbol
            // and a quote currency is present. For example, base ABC with quote DEF gives
            // "ABC-DEF", while an empty quote leaves just "ABC".
            String pair = (MarketUtil.isXrpOrXmr(params.symbol) && StringUtils.isNotEmpty(params.quoteCurrency)) ?
                    String.format("%s-%s", params.baseCurrency, params.quoteCurrency) :
                    params.baseCurrency;
            observable = DataProviders.getTransferSource().estimateFee(params.symbol, pair, params.note, params.quantity, params.total, params.fee);
        } else if (params.type == 2) {
            // This branch never reads total, baseCurrency or quoteCurrency.
            observable = DataProviders.getTransferSource().createTransfer(params.symbol, params.side, params.price, params.note, params.quantity, params.fee, params.postOnly);
        } else {
            observable = Observable.error(TimeoutException.create());
        }
        return observable;
    }

    public static class OrderParams extends BaseParams {
        private String symbol;
        private String baseCurrency;
        private String quoteCurrency;
        private BigInteger quantity;
        private BigInteger total;
        /**
         * Starts at zero, so fee is non-null even before a factory sets it.
         */
        private BigInteger fee = BigInteger.ZERO;
        private String note;
        /**
         * 1 selects estimateFee and 2 selects createTransfer; the private constructor leaves 0,
         * which buildObservable turns into an error.
         */
        private int type;
        private String side;
        private String price;
        private boolean postOnly;

        private OrderParams() {
        }

        public static OrderParams createWithTotal(
                String symbol,
                String baseCurrency,
                String quoteCurrency,
                String note,
                @NonNull BigInteger quantity,
                @NonNull BigInteger fee,
                @NonNull BigInteger total
        ) {
            OrderParams params = new OrderParams();
            // Type 1 fills the fields read by the estimateFee branch; side, price and postOnly
            // keep their defaults.
            params.type = 1;
            params.symbol = StringUtils.normalize(symbol);
            params.baseCurrency = StringUtils.normalize(baseCurrency);
            params.quoteCurrency = StringUtils.normalize(quoteCurrency);
            params.note = StringUtils.normalize(note);
            params.quantity = quantity;
            params.total = total;
            params.fee = fee;
            return params;
        }

        public static OrderParams createWithFlag(
                String symbol,
                String side,
                String price,
                String note,
                @NonNull BigInteger quantity,
                @NonNull BigInteger fee,
                boolean postOnly) {
            OrderParams params = new OrderParams();
            // Type 2 leaves total, baseCurrency and quoteCurrency null, since the createTransfer
            // branch does not read them.
            params.type = 2;
            params.symbol = StringUtils.normalize(symbol);
            params.side = StringUtils.normalize(side);
            params.price = StringUtils.normalize(price);
            params.note = StringUtils.normalize(note);
            params.postOnly = postOnly;
            params.quantity = quantity;
            params.fee = fee;
            return params;
        }
    }
}
