/*
 * Fetches a single Label from the account source. The request carries no input, so its params type
 * holds nothing.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Label;

import rx.Observable;

/**
 * 获取一份 Label 数据.<br/>
 */
public class CurrentUserRequest extends UseCase<CurrentUserRequest.EmptyParams, Label> {

    @Override
    protected Observable<Label> buildObservable(EmptyParams
                                                   requestParams) {
        return DataProviders.getAccountSource().fetchLabel();
    }

    /**
     * Returns a fresh EmptyParams on each call; buildObservable never reads it, so any instance
     * works.
     */
    public static CurrentUserRequest.EmptyParams create(){
        return new CurrentUserRequest.EmptyParams();
    }

    public static class EmptyParams implements UseCase.Params {
        //无参数的请求值
        EmptyParams() {
        }
    }
}
