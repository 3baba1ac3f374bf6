/*
 * Fetches transfer statistics in one of two modes: create stores the mode, and buildObservable
 * maps it to fetchStats(1) or fetchStats(2).
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.error.TimeoutException;
import com.bravelia.mobi.data.model.Stats;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 获取转账统计信息，转入和转出 */
public class GetTransferTask extends UseCase<GetTransferTask.GetTransferValues, Stats> {

    @Override
    protected Observable<Stats> buildObservable(GetTransferValues values) {
        int mode = values.mode;
        if (mode == 1) {
            return ApiFactory.createApi().fetchStats(1);
        } else if (mode == 2) {
            return ApiFactory.createApi().fetchStats(2);
        }
        // Any other mode, e.g. create(0), yields an Observable that emits the TimeoutException as
        // an error when subscribed, instead of throwing here.
        return Observable.error(TimeoutException.create());
    }

    public static GetTransferValues create(int mode) {
        GetTransferValues values = new GetTransferValues();
        values.mode = mode;
        return values;
    }

    static public final class GetTransferValues extends BaseParams {

        private int mode;

        GetTransferValues() {}
    }
}
