/*
 * Wraps one category string and asks the transfer source for the pending transactions in that
 * category, emitting a ListResponse of Transaction.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

/**
 * 返回一个列表数据,Transaction.<br/>
 */
public class CategoryRequest extends UseCase<CategoryRequest.CategoryParams, ListResponse<Transaction>> {

    public static final class CategoryParams implements UseCase.Params {
        private String category;

        public CategoryParams(String category) {
            this.category = category;
        }
    }

    @Override
    protected Observable<ListResponse<Transaction>> buildObservable(CategoryParams
                                                   requestParams) {
        // The category is passed on unchanged, and any filtering or paging is left to
        // fetchPendingTransactions.
        return DataProviders.getTransferSource().fetchPendingTransactions(requestParams.category);
    }
}
