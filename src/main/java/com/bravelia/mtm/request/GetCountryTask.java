/*
 * Looks up a single Document by a name string: create stores the name, and buildObservable passes
 * it to fetchDocumentById and emits the result.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

public class GetCountryTask extends UseCase<GetCountryTask.GetCountryValues, Document> {

    @Override
    protected Observable<Document> buildObservable(GetCountryValues values) {
        return ApiFactory.createApi().fetchDocumentById(values.name);
    }

    /**
     * The name is stored as given, with no trimming or null check.
     */
    public static GetCountryValues create(String name) {
        GetCountryValues values = new GetCountryValues();
        values.name = name;
        return values;
    }

    static public final class GetCountryValues extends BaseParams {

        private String name;

        GetCountryValues() {}
    }
}
