package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

/**
 * mode 1 looks up by key only. mode 0 queries by account, key, time range and order.
 */
public class TransactionRepository extends ListRequest<TransactionRepository.TransactionParams, Transaction> {

    @Override
    protected Observable<ListResponse<Transaction>> buildObservable(TransactionRepository.TransactionParams params) {
        // In mode 1 the account and time fields are left at their defaults and are not passed on.
        return params.mode == 1 ? DataProviders.getTransferSource().fetchTransactions(params.key)
                : DataProviders.getTransferSource().fetchTransactions(params.account, params.key, params.startTime, params.endTime, params.ascending);
    }

    public static class TransactionParams implements UseCase.Params {
        private String account;
        private String key;
        private long startTime;
        private long endTime;
        private boolean ascending;
        private int mode;

        /**
         * mode 0 needs all fields. startTime and endTime are not checked against each other.
         */
        public TransactionParams(String account, String key, long startTime, long endTime, boolean ascending) {
            this.account = account;
            this.key = key;
            this.startTime = startTime;
            this.endTime = endTime;
            this.ascending = ascending;
            this.mode = 0;
        }

        /**
         * Key-only request. It sets mode 1.
         */
        public TransactionParams(String key) {
            this.key = key;
            this.mode = 1;
        }
    }

    /**
     * TransactionParams under the names its callers use: a range query, and a query by sn.
     */
    public static final class TransactionQuery extends TransactionParams {
        public TransactionQuery(String account, String key, long startTime, long endTime, boolean ascending) {
            super(account, key, startTime, endTime, ascending);
        }
    }

    public static final class SnQuery extends TransactionParams {
        public SnQuery(String key) {
            super(key);
        }
    }

    public static final class OrderSnRequest extends TransactionParams {
        public OrderSnRequest(String key) {
            super(key);
        }
    }
}
