/*
 * Sends three strings to the market source's addFriend and emits the FriendEntity it returns.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.FriendEntity;

import rx.Observable;

/**
 * 传入三个字符串，返回一条 FriendEntity 数据.<br/>
 */
public class ThreeStringRequest extends UseCase<ThreeStringRequest.ThreeStringParams, FriendEntity> {

    public static final class ThreeStringParams implements UseCase.Params {
        private String first;
        private String second;
        private String third;

        public ThreeStringParams(String first, String second, String third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }

    @Override
    protected Observable<FriendEntity> buildObservable(ThreeStringParams
                                                   requestParams) {
        // The constructor order is kept, with first, second and third mapping straight onto
        // addFriend's three arguments. The fields are private and have no setters, so they stay as
        // constructed.
        return DataProviders.getMarketSource().addFriend(requestParams.first,requestParams.second,requestParams.third);
    }
}
