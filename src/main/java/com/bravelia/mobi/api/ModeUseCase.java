/*
 * Use case whose kind of request is fixed when it is constructed: the mode picks which
 * market-source friend update buildObservable sends. Mode 0 sends id, first and second; mode 1
 * also sends third. ModeParams carries these values, and its three-argument constructor sets third
 * to null.
 */
package com.bravelia.mobi.api;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.EmptyEntity;

public class ModeUseCase extends UseCase<ModeUseCase.ModeParams, EmptyEntity> {

    /**
     * Set only in the constructor, so one instance always builds the same kind of request.
     */
    private int mode;

    public ModeUseCase(int mode) {
        this.mode = mode;
    }

    @Override
    protected Observable<EmptyEntity> buildObservable(ModeParams params) {

        Observable<EmptyEntity> observable;
        switch (mode) {
            case 0:
                // Mode 0 ignores third, so the three-argument ModeParams constructor is enough
                // here.
                observable = DataProviders.getMarketSource().updateFriend(params.id, params.first, params.second);
                break;
            case 1:
                observable = DataProviders.getMarketSource().updateFriendWithGroup(params.id, params.first, params.second, params.third);
                break;
            default:
                // For any other mode, an empty Observable is returned instead of a market-source call.
                observable = Observable.empty();
                break;
        }

        return observable;
    }

    public static class ModeParams extends BaseParams {

        private Long id;

        private String first;
        private String second;
        private String third;

        /**
         * Delegates with third set to null, which suits mode 0.
         */
        public ModeParams(Long id, String first, String second) {
            this(id, first, second, null);
        }

        public ModeParams(Long id, String first, String second, String third) {
            super();
            this.id = id;
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }
}
