/*
 * Use case that passes the two strings from BindParams to the transfer source's fetchPayload and
 * returns that Observable of PayloadEntity unchanged.
 */
package com.bravelia.mobi.api;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.PayloadEntity;

public class BindUseCase extends UseCase<BindUseCase.BindParams, PayloadEntity> {

    @Override
    protected Observable<PayloadEntity> buildObservable(BindParams params) {
        return DataProviders.getTransferSource().fetchPayload(params.first, params.second);
    }

    public final static class BindParams extends BaseParams {
        private String first;
        private String second;

        /**
         * Private, so create is the only way to build these params.
         */
        private BindParams() {
        }

        /**
         * first and second keep the order given here when passed to fetchPayload.
         */
        public static BindParams create(String first, String second) {
            BindParams params = new BindParams();
            params.first = first;
            params.second = second;
            return params;
        }
    }
}
