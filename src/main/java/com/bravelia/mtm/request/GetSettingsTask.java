/*
 * Fetches home-page configuration as HomeData from fetchHomeData; the call has no parameters, so
 * the holder from create carries nothing and buildObservable does not read it.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.HomeData;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 获取首页配置 */
public class GetSettingsTask extends UseCase<GetSettingsTask.GetSettingsValues, HomeData> {

    @Override
    protected Observable<HomeData> buildObservable(GetSettingsValues values) {
        return ApiFactory.createApi().fetchHomeData();
    }

    static public GetSettingsValues create() {
        return new GetSettingsValues();
    }

    static public final class GetSettingsValues extends BaseParams {

        GetSettingsValues() {}
    }
}
