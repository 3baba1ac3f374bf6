/*
 * Requests one page of ProductInfo from the rate source by keyword, page and page size.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.ProductInfo;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

/**
 * Loads one page of ProductInfo that matches a keyword.
 */
public class CardListUseCase extends ListRequest<CardListUseCase.Params, ProductInfo> {

    @Override
    protected Observable<ListResponse<ProductInfo>> buildObservable(Params request) {
        // Arguments go in the order keyword, page, pageSize. Page and pageSize are both ints, so
        // swapping them would still compile.
        return DataProviders.getRateSource().fetchProducts(request.keyword, request.page, request.pageSize);
    }

    public static final class Params implements UseCase.Params {
        /**
         * A null keyword is passed on unchanged.
         */
        private String keyword;
        private int page;
        private int pageSize;

        /**
         * Page and page size are passed through unchecked, so range checks are left to the rate
         * source.
         */
        public Params(String keyword, int page, int pageSize) {
            this.keyword = keyword;
            this.page = page;
            this.pageSize = pageSize;
        }
    }
}
