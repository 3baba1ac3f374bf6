/*
 * Builds the repository objects the request classes call: a caching repository over a local and a
 * remote source, and a banner wrapper around an account repository.
 */
package com.bravelia.mtm.api;

import com.bravelia.mobi.data.repository.BannerApiWrapper;
import com.bravelia.mobi.data.repository.CachingRepository;
import com.bravelia.mobi.data.repository.local.LocalExchangeApi;
import com.bravelia.mobi.data.remote.ImAccountRepositoryImpl;
import com.bravelia.mobi.data.remote.RemoteRepository;

public class ApiFactory {
    public static CachingRepository createApi() {
        // Each call asks getInstance again, and the request classes call this from
        // buildObservable.
        return CachingRepository.getInstance(LocalExchangeApi.getInstance(), RemoteRepository.getInstance());
    }

    public static BannerApiWrapper createWalletApi() {
        return BannerApiWrapper.getInstance(ImAccountRepositoryImpl.getInstance());
    }
}
