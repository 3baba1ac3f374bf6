/*
 * Singleton BannerApi that forwards its one call unchanged to the delegate given on the first
 * getInstance call and adds no operators.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.BannerInfo;

import rx.Observable;

public class BannerApiWrapper implements BannerApi {

    private BannerApi delegate;

    private static BannerApiWrapper instance;

    /**
     * Double-checked locking creates the instance once; later calls return it and ignore their
     * delegate argument.
     */
    public static BannerApiWrapper getInstance(BannerApi delegate) {
        if (instance == null) {
            synchronized (BannerApiWrapper.class) {
                if (instance == null) {
                    instance = new BannerApiWrapper(delegate);
                }
            }
        }

        return instance;
    }

    private BannerApiWrapper(BannerApi api) {
        this.delegate = api;
    }

    @Override
    public Observable<BannerInfo> fetchBanners() {
        return delegate.fetchBanners();
    }
}
