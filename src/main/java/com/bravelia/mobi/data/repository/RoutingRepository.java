package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.config.AppConfig;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.MenuItem2;
import com.bravelia.mobi.data.model.PayloadEntity;
import com.bravelia.mobi.data.model.SettingsDetail;
import com.bravelia.mobi.data.model.SettingsItem;
import com.bravelia.mobi.data.model.WithdrawalNotice;
import com.bravelia.mobi.data.model.base.DataResponse;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Settings source that combines a local and a remote store. Reads prefer local data for some keys
 * and remote data for others; saves go to both stores.
 */
public class RoutingRepository implements SettingsSource {
    private static RoutingRepository instance;
    private SettingsSource localStore;
    private SettingsSource remoteStore;

    private RoutingRepository(SettingsSource localStore, SettingsSource remoteStore) {
        this.localStore = localStore;
        this.remoteStore = remoteStore;
    }

    /**
     * Double-checked lazy singleton. The field is not volatile, and later arguments are ignored.
     */
    public static RoutingRepository getInstance(SettingsSource localStore, SettingsSource remoteStore) {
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
    public Observable<WithdrawalNotice> loadWithdrawalNotice(final String key, final String url) {
        // When either config flag is on, the remote request waits for the URL configuration to
        // emit. The loaded entity itself is not used. An error or empty result from the config
        // load means no notice request is made.
        if (AppConfig.remoteConfigEnabled || AppConfig.customConfigEnabled) {
            // The URL configuration has to be loaded before the request can be made.
            return UrlConfigLoader.getInstance().loadUrlConfig().flatMap(new Func1<PayloadEntity, Observable<WithdrawalNotice>>() {
                @Override
                public Observable<WithdrawalNotice> call(PayloadEntity entity) {
                    return remoteStore.loadWithdrawalNotice(key, url);
                }
            });

        } else {
            return this.remoteStore.loadWithdrawalNotice(key, url);
        }

    }

    @Override
    public Observable<DataResponse<SettingsItem>> loadSettingsItems(boolean show) {
        // Every successful remote response is written to the local store before it reaches the
        // subscriber.
        Observable<DataResponse<SettingsItem>> result = this.remoteStore.loadSettingsItems(show)
                .doOnNext(new Action1<DataResponse<SettingsItem>>() {
                    @Override
                    public void call(DataResponse<SettingsItem> response) {
                        if (response == null || !response.isRetOk()) {
                            return;
                        }
                        RoutingRepository.this.localStore.saveSettingsItems(response.getItems());
                    }
                });
        // With show false, local data wins when it holds at least one item. Only otherwise is the
        // remote store subscribed. Remote errors are not caught here, so they reach the caller.
        if (!show) {
            // Use non-empty local data if present, otherwise the remote result.
            result = Observable.concat(localStore.loadSettingsItems(show)
                            .filter(new Func1<DataResponse<SettingsItem>, Boolean>() {
                                @Override
                                public Boolean call(DataResponse<SettingsItem> response) {
                                    // Null responses and empty item lists are dropped, so an empty
                                    // local cache falls through to the remote request.
                                    return (response != null && CollectionUtils.isNotEmpty(response.getItems()));
                                }
                            })
                    , result).first();
        }

        return result;
    }

    /**
     * Items are written to the local store first, then the remote store. A failure in the local
     * save keeps the remote save from running.
     */
    @Override
    public void saveSettingsItems(List<SettingsItem> items) {
        this.localStore.saveSettingsItems(items);
        this.remoteStore.saveSettingsItems(items);
    }

    @Override
    public Observable<DataResponse<AppSettings>> loadAppSettings(boolean show) {
        Observable<DataResponse<AppSettings>> result = this.remoteStore.loadAppSettings(show)
                .doOnNext(new Action1<DataResponse<AppSettings>>() {
                    @Override
                    public void call(DataResponse<AppSettings> response) {
                        // Unlike settings items, this saves any response without checking isRetOk.
                        // A null response throws here and ends the stream with an error.
                        RoutingRepository.this.localStore.saveAppSettings(response.getItems());
                    }
                });
        if (!show) {
            // Use non-empty local data if present, otherwise the remote result.
            result = Observable.concat(localStore.loadAppSettings(show)
                            .filter(new Func1<DataResponse<AppSettings>, Boolean>() {
                                @Override
                                public Boolean call(DataResponse<AppSettings> response) {
                                    // A null response would throw here, not be filtered out.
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
    public Observable<DataResponse<MenuItem2>> loadMenuItems(List<String> keys) {
        Observable<DataResponse<MenuItem2>> result = this.remoteStore.loadMenuItems(keys)
                .doOnNext(new Action1<DataResponse<MenuItem2>>() {
                    @Override
                    public void call(DataResponse<MenuItem2> response) {
                        RoutingRepository.this.localStore.saveMenuItems(response.getItems());
                    }
                });

        // Remote is tried first. On a remote error or empty result, the local menu items are used.
        // If neither emits, first() signals NoSuchElementException.
        return Observable.concat(result.onErrorResumeNext(Observable.<DataResponse<MenuItem2>>empty()), localStore.loadMenuItems(keys)).first();
    }

    /**
     * Does nothing. Menu items reach the local store only through loadMenuItems.
     */
    @Override
    public void saveMenuItems(List<MenuItem2> items) {

    }

    @Override
    public Observable<SettingsDetail> loadSettingsDetail(String title) {
        return this.remoteStore.loadSettingsDetail(title);
    }

    @Override
    public Observable<Response<ResponseBody>> loadRawResponse(String content) {
        return this.remoteStore.loadRawResponse(content);
    }
}
