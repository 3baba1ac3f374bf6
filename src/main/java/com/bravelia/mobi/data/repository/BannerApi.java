package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.BannerInfo;

import rx.c_2;

/**
 * Banner source.
 */
public interface BannerApi {

    c_2<BannerInfo> fetchBanners();

}
