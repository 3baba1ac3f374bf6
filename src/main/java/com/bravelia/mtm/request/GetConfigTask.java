/*
 * Loads banner data from the wallet API rather than the main one; it takes UseCase.EmptyParams, so
 * it has no factory or values holder of its own.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.BannerInfo;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 获取钱包广告条 */
public class GetConfigTask extends UseCase<UseCase.EmptyParams, BannerInfo> {

    @Override
    protected Observable<BannerInfo> buildObservable(UseCase.EmptyParams values) {
        return ApiFactory.createWalletApi().fetchBanners();
    }
}
