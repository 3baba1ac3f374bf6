/*
 * Use case that asks the order source to delete the address given as target in ShareParams,
 * emitting an EmptyEntity.
 */
package com.bravelia.mobi.api;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.EmptyEntity;

public class ShareUseCase extends UseCase<ShareUseCase.ShareParams, EmptyEntity> {

    @Override
    protected Observable<EmptyEntity> buildObservable(ShareParams params) {
        return DataProviders.getOrderSource().deleteAddress(params.target);
    }

    public final static class ShareParams implements Params {
        private String target;

        /**
         * A bare ShareParams leaves target null. That null is passed to deleteAddress.
         */
        public ShareParams() {
        }

        /**
         * Gives the same result as create(target); both routes store target unchanged.
         */
        public ShareParams(String target) {
            this.target = target;
        }

        /**
         * Builds through the no-argument constructor and then sets target.
         */
        public static ShareParams create(String target) {
            ShareParams params = new ShareParams();
            params.target = target;
            return params;
        }
    }
}
