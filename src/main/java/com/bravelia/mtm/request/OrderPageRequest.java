/*
 * Fetches a page of documents through the three-argument fetchDocuments, passing page, query and
 * sort in that order; the two-argument create fills the query with an empty string, while the
 * three-argument form takes it as given.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.ResultListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.base.TaggedListResponse;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

public class OrderPageRequest extends ResultListRequest<OrderPageRequest.OrderPageParams, Document> {

    @Override
    protected Observable<TaggedListResponse<Document>> buildObservable(
        OrderPageParams params) {
        return ApiFactory.createApi().fetchDocuments(params.page, params.query, params.sort);
    }


    /**
     * Example: create(2, "price") gives page 2, query "" and sort "price".
     */
    public static OrderPageParams create( int page, String sort) {
        return create(page,"", sort);
    }

    /**
     * No range check on page, so zero or negative values go straight to fetchDocuments.
     */
    public static OrderPageParams create(int page, String query, String sort) {
        OrderPageParams params = new OrderPageParams();
        params.page = page;
        params.sort = sort;
        params.query = query;
        return params;
    }

    public final static class OrderPageParams extends UseCase.BaseParams {
        private int page;
        private String query;
        private String sort;

        OrderPageParams() {
        }
    }
}
