/*
 * Use case that fetches a Transaction from the transfer source, passing orderId, amount, currency
 * and the confirmed flag from PaymentParams in that order.
 */
package com.bravelia.mobi.api;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Transaction;

public class PaymentUseCase extends UseCase<PaymentUseCase.PaymentParams, Transaction> {

    @Override
    protected Observable<Transaction> buildObservable(PaymentUseCase.PaymentParams params) {
        return DataProviders.getTransferSource().fetchTransaction(params.orderId, params.amount, params.currency, params.confirmed);
    }

    /**
     * A final class whose private fields are set only by the constructor, so the four values a
     * request sends are fixed once the params exist.
     */
    public static final class PaymentParams implements Params {
        private String orderId;
        private String amount;
        private String currency;
        private boolean confirmed;

        public PaymentParams(String orderId, String amount, String currency, boolean confirmed) {
            this.orderId = orderId;
            this.amount = amount;
            this.currency = currency;
            this.confirmed = confirmed;
        }
    }
}
