/*
 * Fetches documents by an integer index and an optional name through the caching repository's
 * two-argument fetchDocuments; callers build the params with create, or with ofIndex when no name
 * is wanted, and the list request base receives them through buildObservable.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.ResultListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.base.TaggedListResponse;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

public class IndexNameRequest extends ResultListRequest<IndexNameRequest.IndexNameParams, Document> {

    @Override
    protected Observable<TaggedListResponse<Document>> buildObservable(IndexNameParams params) {
        return ApiFactory.createApi().fetchDocuments(params.index, params.name);
    }

    /**
     * Leaves the name null, so fetchDocuments receives a null name; for example ofIndex(3) gives
     * index 3 and name null.
     */
    public static IndexNameParams ofIndex(int index) {
        return create(index, null);
    }

    public static IndexNameParams create(int index, String name) {
        IndexNameParams params = new IndexNameParams();
        params.index = index;
        params.name = name;
        return params;
    }

    public final static class IndexNameParams extends UseCase.BaseParams {
        private int index;
        private String name;

        IndexNameParams() {
        }
    }
}
