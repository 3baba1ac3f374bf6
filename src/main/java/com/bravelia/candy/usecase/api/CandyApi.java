/*
 * Supplies the repository the candy use cases query, combining the local order-book source with
 * the remote candy repository.
 */
package com.bravelia.candy.usecase.api;

import com.bravelia.mobi.data.repository.CachedListRepository;
import com.bravelia.mobi.data.repository.local.LocalOrderBookApi;
import com.bravelia.mobi.data.remote.CandyRepositoryImpl;

public class CandyApi {

    public static CachedListRepository getService() {
        return CachedListRepository.getInstance(LocalOrderBookApi.getInstance(),
                CandyRepositoryImpl.getInstance());
    }
}
