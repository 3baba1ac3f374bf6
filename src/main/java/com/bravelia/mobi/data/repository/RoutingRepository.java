/*
 * Routes notice-related calls between a local and a remote NoticeApi. Withdrawal notices, item
 * indexes and downloads come from the remote store, and the withdrawal request waits for the URL
 * configuration when either config flag is set. User profiles and app settings prefer non-empty
 * local data unless show is true; otherwise they load remotely and save the result locally. Menu
 * items do the reverse, trying the remote store first with the local store as fallback. Saves of
 * profiles and settings go to both stores.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.config.AppConfig;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.MenuItem2;
import com.bravelia.mobi.data.model.PayloadEntity;
import com.bravelia.mobi.data.model.ItemIndex;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.data.model.WithdrawalNotice;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class RoutingRepository implements NoticeApi {
    private static RoutingRepository instance;
    private NoticeApi localStore;
    private NoticeApi remoteStore;

    private RoutingRepository(NoticeApi localStore, NoticeApi remoteStore) {
        this.localStore = localStore;
        this.remoteStore = remoteStore;
    }

    /**
     * Only the first call's stores are kept; later arguments are ignored.
     */
    public static RoutingRepository getInstance(NoticeApi localStore, NoticeApi remoteStore) {
        if (instance == null) {
            synchronized (RoutingRepository.class) {
                if (instance == null) {
                    instance = new RoutingRepository(localStore, remoteStore);
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<WithdrawalNotice> fetchWithdrawalNotice(final String key, final String url) {
        // Each item that loadUrlConfig emits triggers one remote request, and the PayloadEntity
        // itself is unused. If the loader completes without an item, no request is made and the
        // caller gets an empty stream.
        if (AppConfig.remoteConfigEnabled || AppConfig.customConfigEnabled) {
            // The URL configuration has to be loaded before the request can be made.
            return UrlConfigLoader.getInstance().loadUrlConfig().flatMap(new Func1<PayloadEntity, Observable<WithdrawalNotice>>() {
                @Override
                public Observable<WithdrawalNotice> call(PayloadEntity entity) {
                    return remoteStore.fetchWithdrawalNotice(key, url);
                }
            });

        } else {
            return this.remoteStore.fetchWithdrawalNotice(key, url);
        }

    }

    @Override
    public Observable<ListResponse<UserProfile>> fetchUserProfiles(boolean show) {
        // Ok remote responses are saved to localStore before the caller sees them; a non-ok
        // response is still emitted, just not saved.
        Observable<ListResponse<UserProfile>> result = this.remoteStore.fetchUserProfiles(show)
                .doOnNext(new Action1<ListResponse<UserProfile>>() {
                    @Override
                    public void call(ListResponse<UserProfile> response) {
                        if (response == null || !response.isRetOk()) {
                            return;
                        }
                        RoutingRepository.this.localStore.saveUserProfiles(response.getItems());
                    }
                });
        // With show false, local data is tried first: concat subscribes to the remote stream only
        // after the filtered local stream completes with no item, and first() stops after one. For
        // example, a local list of 3 profiles is returned and the remote store is never asked. A
        // local empty list is dropped by the filter, so the remote list is fetched and saved. A
        // local error is not caught and reaches the caller.
        if (!show) {
            // Use non-empty local data if present, otherwise the remote result.
            result = Observable.concat(localStore.fetchUserProfiles(show)
                            .filter(new Func1<ListResponse<UserProfile>, Boolean>() {
                                @Override
                                public Boolean call(ListResponse<UserProfile> response) {
                                    return (response != null && CollectionUtils.isNotEmpty(response.getItems()));
                                }
                            })
                    , result).first();
        }

        return result;
    }

    @Override
    public void saveUserProfiles(List<UserProfile> items) {
        // Local store first, then remote, both with the same list.
        this.localStore.saveUserProfiles(items);
        this.remoteStore.saveUserProfiles(items);
    }

    @Override
    public Observable<ListResponse<AppSettings>> fetchAppSettings(boolean show) {
        Observable<ListResponse<AppSettings>> result = this.remoteStore.fetchAppSettings(show)
                .doOnNext(new Action1<ListResponse<AppSettings>>() {
                    @Override
                    public void call(ListResponse<AppSettings> response) {
                        // Items of every remote response are saved locally, without the isRetOk
                        // check used for profiles.
                        RoutingRepository.this.localStore.saveAppSettings(response.getItems());
                    }
                });
        if (!show) {
            // Use non-empty local data if present, otherwise the remote result.
            result = Observable.concat(localStore.fetchAppSettings(show)
                            .filter(new Func1<ListResponse<AppSettings>, Boolean>() {
                                @Override
                                public Boolean call(ListResponse<AppSettings> response) {
                                    return (CollectionUtils.isNotEmpty(response.getItems()));
                                }
                            })
                    , result).first();
        }

        return result;
    }

    @Override
    public void saveAppSettings(List<AppSettings> items) {
        this.localStore.saveAppSettings(items);
        this.remoteStore.saveAppSettings(items);
    }

    @Override
    public Observable<ListResponse<MenuItem2>> fetchMenuItems(List<String> keys) {
        Observable<ListResponse<MenuItem2>> result = this.remoteStore.fetchMenuItems(keys)
                .doOnNext(new Action1<ListResponse<MenuItem2>>() {
                    @Override
                    public void call(ListResponse<MenuItem2> response) {
                        RoutingRepository.this.localStore.saveMenuItems(response.getItems());
                    }
                });

        // The order is the opposite of profiles and settings: the remote list is preferred.
        // localStore.fetchMenuItems is subscribed only when the remote part ends with no item or
        // fails, since onErrorResumeNext turns a failure into an empty completion. If both are
        // empty, first() fails with NoSuchElementException.
        return Observable.concat(result.onErrorResumeNext(Observable.<ListResponse<MenuItem2>>empty()), localStore.fetchMenuItems(keys)).first();
    }

    @Override
    public void saveMenuItems(List<MenuItem2> items) {

    }

    @Override
    public Observable<ItemIndex> fetchItemIndex(String title) {
        return this.remoteStore.fetchItemIndex(title);
    }

    @Override
    public Observable<Response<ResponseBody>> downloadFile(String content) {
        return this.remoteStore.downloadFile(content);
    }
}
