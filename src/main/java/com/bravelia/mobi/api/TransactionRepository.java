/*
 * Fetches a list of transactions from the transfer source in one of two ways, chosen by the
 * request's mode. The single-key constructor sets mode 1, and the result comes from a lookup by
 * key alone. The full constructor sets mode 0, and the result comes from a query by account, key,
 * time range and sort order.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

public class TransactionRepository extends ListRequest<TransactionRepository.Request, Transaction> {

    @Override
    protected Observable<ListResponse<Transaction>> buildObservable(TransactionRepository.Request params) {
        // For example, new Request("k") sends only "k". new Request("acc", "k", 1000, 2000, true)
        // sends all five values to the range query. Any mode other than 1 takes the range path.
        return params.mode == 1 ? DataProviders.getTransferSource().fetchTransactions(params.key)
                : DataProviders.getTransferSource().fetchTransactions(params.account, params.key, params.startTime, params.endTime, params.ascending);
    }

    public static final class Request implements UseCase.Params {
        private String account;
        private String key;
        private long startTime;
        private long endTime;
        private boolean ascending;
        private int mode;

        public Request(String account, String key, long startTime, long endTime, boolean ascending) {
            this.account = account;
            this.key = key;
            this.startTime = startTime;
            this.endTime = endTime;
            this.ascending = ascending;
            this.mode = 0;
        }

        public Request(String key) {
            // account, startTime, endTime and ascending keep their defaults here, but they are not
            // read in mode 1.
            this.key = key;
            this.mode = 1;
        }
    }
}
