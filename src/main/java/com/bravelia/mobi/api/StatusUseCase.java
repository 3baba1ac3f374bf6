/*
 * Use case that sends one of two market-source friend requests, chosen by the mode its factory
 * stores in StatusParams. createUpdate sets mode 1, which leads to removeFriend with key and
 * value. createDelete sets mode 2, which leads to deleteFriend with key only. Any other mode, such
 * as the 0 left by the bare constructor, yields an error Observable with TimeoutException.
 */
package com.bravelia.mobi.api;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.error.TimeoutException;
import com.bravelia.mobi.data.model.EmptyEntity;

public class StatusUseCase extends UseCase<StatusUseCase.StatusParams, EmptyEntity> {

    @Override
    protected Observable<EmptyEntity> buildObservable(StatusParams params) {
        Observable<EmptyEntity> observable;
        switch (params.mode) {
            case 1:
                observable = DataProviders.getMarketSource().removeFriend(params.key, params.value);
                break;
            case 2:
                observable = DataProviders.getMarketSource().deleteFriend(params.key);
                break;
            default:
                observable = Observable.error(TimeoutException.create());
                break;
        }
        return observable;
    }

    public static StatusParams createDelete(String key) {
        StatusParams params = new StatusParams();
        params.key = key;
        params.mode = 2;
        return params;
    }

    public static StatusParams createUpdate(String key, String value) {
        StatusParams params = new StatusParams();
        params.key = key;
        params.mode = 1;
        params.value = value;
        return params;
    }

    public static class StatusParams implements Params {
        private String key;
        /**
         * Read only in mode 1; stays null for params made by createDelete.
         */
        private String value;
        private int mode;

        StatusParams() {
        }
    }
}
