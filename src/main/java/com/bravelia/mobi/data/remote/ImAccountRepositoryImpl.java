/*
 * Gets the user's IM account from the Mtm API service and maps it with ResponseMapper into the
 * BannerInfo that BannerApi returns. Callers reach the single instance through getInstance.
 */
package com.bravelia.mobi.data.remote;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.model.BannerInfo;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.data.net.HttpHeaders;
import com.bravelia.mobi.data.repository.BannerApi;

import rx.Observable;

public class ImAccountRepositoryImpl implements BannerApi {

    private static ImAccountRepositoryImpl instance;

    private ImAccountRepositoryImpl() {
    }

    /**
     * Lazily creates the instance; the inner null check keeps a thread that waited on the lock
     * from building a second one.
     */
    public static ImAccountRepositoryImpl getInstance() {
        if (instance == null) {
            synchronized (ImAccountRepositoryImpl.class) {
                if (instance == null) {
                    instance = new ImAccountRepositoryImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<BannerInfo> fetchBanners() {
        // Note that this sends formHeaders, even though the other Mtm calls in AuthRepositoryImpl
        // use authHeaders.
        return ApiManager.getMtmApiService().getImAccount(HttpHeaders.formHeaders())
                .map((respImAccount) -> ResponseMapper.toImAccount(respImAccount));
    }
}
