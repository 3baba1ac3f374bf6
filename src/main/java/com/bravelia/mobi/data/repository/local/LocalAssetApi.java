/*
 * Serves list items from the local NoticeStore as RxJava 1 Observables behind the AssetApi
 * interface, with one lazily created shared instance. Each Observable does its store work inside
 * OnSubscribe.call, so nothing is read or written until a subscriber arrives, and the work repeats
 * for every subscription. Reads and writes that produce an item pass it through
 * ResponseMapper.applyDefaults, then emit it once and complete.
 */
package com.bravelia.mobi.data.repository.local;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.access.NoticeStore;
import com.bravelia.mobi.data.model.ListItem;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.repository.AssetApi;

import rx.Observable;
import rx.Subscriber;

public class LocalAssetApi implements AssetApi {

    /**
     * volatile lets a thread that sees this field non-null also see the fully constructed object,
     * which the unlocked first check in getInstance relies on.
     */
    private static volatile LocalAssetApi instance;


    public static LocalAssetApi getInstance() {
        if (instance == null ) {
            synchronized (LocalAssetApi.class) {
                // The first check skips locking once the instance exists; this second check, under
                // the class lock, keeps two threads that both saw null from building two
                // instances.
                if (instance == null) {
                    instance = new LocalAssetApi();
                }
            }
        }
        return instance;
    }

    public LocalAssetApi() {

    }

    @Override
    public Observable<ListResponse<ListItem>> fetchListItems(String location, String threads, String type) {
        return null;
    }

    @Override
    public Observable<ListResponse<ListItem>> syncListItems(final ListResponse<ListItem> assets) {
        return Observable.create(new Observable.OnSubscribe<ListResponse<ListItem>>() {
            @Override
            public void call(Subscriber<? super ListResponse<ListItem>> subscriber) {
                // When assets or its item list is null, call returns without signalling, so the
                // subscriber receives neither a value nor completion.
                if ((assets != null) && (assets.getItems() != null)) {
                    // The value emitted is what saveNotices returns, not the assets argument.
                    ListResponse<ListItem> data = NoticeStore.saveNotices(assets);
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<ListItem> fetchListItem(final int noticeId) {
        return Observable.create(new Observable.OnSubscribe<ListItem>() {
            @Override
            public void call(Subscriber<? super ListItem> subscriber) {
                ListItem item = NoticeStore.findNotice(noticeId);
                ResponseMapper.applyDefaults(item);

                subscriber.onNext(item);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<ListItem> saveListItem(final ListItem item) {
        return Observable.create(new Observable.OnSubscribe<ListItem>() {
            @Override
            public void call(Subscriber<? super ListItem> subscriber) {
                ListItem notice = NoticeStore.updateNotice(item);
                ResponseMapper.applyDefaults(notice);

                subscriber.onNext(notice);
                subscriber.onCompleted();
            }
        });
    }
}
