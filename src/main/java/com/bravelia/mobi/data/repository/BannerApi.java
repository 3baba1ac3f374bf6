/*
 * Declares a single read that returns banner information as an Observable.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.BannerInfo;

import rx.Observable;

public interface BannerApi {

    Observable<BannerInfo> fetchBanners();

}
