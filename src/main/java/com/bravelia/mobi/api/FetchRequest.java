/*
 * Takes no input and emits the ProfileDetail returned by the user source's fetchProfileDetail; the
 * params object is never read.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.ProfileDetail;

import rx.Observable;

/**
 * 获取 ProfileDetail 数据.<br/>
 */
public class FetchRequest extends UseCase<UseCase.EmptyParams, ProfileDetail> {


    @Override
    protected Observable<ProfileDetail> buildObservable(EmptyParams
                                                 requestParams) {
        return DataProviders.getUserSource().fetchProfileDetail();
    }
}
