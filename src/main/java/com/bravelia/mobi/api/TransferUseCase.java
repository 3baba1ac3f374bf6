/*
 * Use case that fetches a Transaction from the transfer source, choosing between two calls by the
 * kind a factory stores. 0x01 from createLocal leads to fetchLatestTransaction and 0x05 from
 * createRemote leads to fetchTransaction, both with from and to. Any other kind yields an error
 * Observable with TimeoutException.
 */
package com.bravelia.mobi.api;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.error.TimeoutException;
import com.bravelia.mobi.data.model.Transaction;

public class TransferUseCase extends UseCase<TransferUseCase.TransferParams, Transaction> {

    @Override
    protected Observable<Transaction> buildObservable(TransferParams params) {
        return params.kind == 0x01 ?
                DataProviders.getTransferSource().fetchLatestTransaction(params.from, params.to) :
                (params.kind == 0x05 ? DataProviders.getTransferSource().fetchTransaction(params.from, params.to) :
                        Observable.error(TimeoutException.create()));
    }

    /**
     * Builds params for fetchTransaction.
     */
    public static TransferParams createRemote(String from, String to) {
        TransferParams params = new TransferParams();
        params.kind = 0x05;
        params.from = from;
        params.to = to;
        return params;
    }

    /**
     * Builds params for fetchLatestTransaction.
     */
    public static TransferParams createLocal(String from, String to) {
        TransferParams params = new TransferParams();
        params.kind = 0x01;
        params.to = to;
        params.from = from;
        return params;
    }

    /**
     * No constructor is declared, so the implicit public one lets code build params with kind 0,
     * which buildObservable turns into an error.
     */
    public final static class TransferParams implements Params {
        private int kind;
        private String from;
        private String to;
    }
}
