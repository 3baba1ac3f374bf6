/*
 * Sends a numeric flag to fetchCategory and emits the resulting Category; create turns a boolean
 * into that flag.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

public class ToggleFlagTask extends UseCase<ToggleFlagTask.ToggleFlagValues, Category> {

    @Override
    protected Observable<Category> buildObservable(ToggleFlagValues values) {
        return ApiFactory.createApi().fetchCategory(values.flag);
    }

    static public ToggleFlagValues create(boolean enabled) {
        ToggleFlagValues values = new ToggleFlagValues();
        // true maps to 1 and false to 2, never 0, so create(false) sends 2.
        values.flag = enabled ? 1 : 2;
        return values;
    }

    static public class ToggleFlagValues extends BaseParams {

        private int flag;

        ToggleFlagValues() {}
    }
}
