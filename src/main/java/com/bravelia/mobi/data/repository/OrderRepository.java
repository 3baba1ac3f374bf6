/*
 * Combines a local and a remote AddressApi. Reads of profile lists and order items try the local
 * source first and fall back to the remote one. Remote answers that are ok are written back to the
 * local source. Deletes go to the server first and reach the local source only on success, and
 * save calls are passed straight to the local source. Both sources are set once by getInstance and
 * never replaced.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.OrderItem;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Pairs the local wallet store with the remote wallet source. Wallet lists and addresses from the
 * server are written into the local store.
 */
public class OrderRepository implements AddressApi {
    /**
     * Set on the first getInstance call and kept for the life of the process.
     */
    private static OrderRepository instance;
    private AddressApi localSource;
    private AddressApi remoteSource;

    private OrderRepository(AddressApi localSource, AddressApi remoteSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    /**
     * Double-checked lazy singleton; later arguments are ignored.
     */
    public static OrderRepository getInstance(AddressApi localSource, AddressApi remoteSource) {
        if (instance == null) {
            synchronized (OrderRepository.class) {
                if (instance == null) {
                    instance = new OrderRepository(localSource, remoteSource);
                }
            }
        }
        return instance;
    }

    /**
     * refresh or fresh asks the server (and stores its list); with neither, stored wallets are
     * used when there are any, else the server is asked.
     */
    @Override
    public Observable<ListResponse<Profile>> fetchProfiles(String currency, boolean refresh, boolean fresh) {
        // Built before the branch so both paths share the same save step, and no request is made
        // until something subscribes. The fresh flag is never passed on: the remote source always
        // gets false for it.
        Observable<ListResponse<Profile>> remote = remoteSource.fetchProfiles(currency, refresh, false)
                .doOnNext(saveWallets());
        if (refresh || fresh) {
            return remote;
        }
        // concat subscribes to the remote source only after the local one completes, and first()
        // unsubscribes after the first item, so the server is not asked while a non-empty stored
        // list exists. If neither source emits, first() ends with NoSuchElementException.
        return Observable.concat(localSource.fetchProfiles(currency, false, false)
                .filter(new Func1<ListResponse<Profile>, Boolean>() {
                    @Override
                    public Boolean call(ListResponse<Profile> response) {
                        return response != null && CollectionUtils.isNotEmpty(response.getItems());
                    }
                }), remote).first();
    }

    @Override
    public Observable<ListResponse<Profile>> fetchProfiles(List<String> codes, boolean flag) {
        // This overload never reads the local source: it always asks the server and stores the
        // answer when it is ok.
        return remoteSource.fetchProfiles(codes, flag).doOnNext(saveWallets());
    }

    private Action1<ListResponse<Profile>> saveWallets() {
        return new Action1<ListResponse<Profile>>() {
            @Override
            public void call(ListResponse<Profile> response) {
                // A null or failed answer still goes downstream and is only left unstored; the
                // stored call always passes override as true.
                if (response != null && response.isRetOk()) {
                    saveProfiles(response.getItems(), true);
                }
            }
        };
    }

    @Override
    public void saveProfiles(List<Profile> items, boolean override) {
        localSource.saveProfiles(items, override);
    }

    /**
     * The stored wallet goes only after the server removed it.
     */
    @Override
    public Observable<EmptyEntity> deleteAddress(final String id) {
        return remoteSource.deleteAddress(id)
                .flatMap(new Func1<EmptyEntity, Observable<EmptyEntity>>() {
                    @Override
                    public Observable<EmptyEntity> call(EmptyEntity result) {
                        // A null or failed remote answer is emitted as it is, and the local entry
                        // is left in place.
                        if (result != null && result.isRetOk()) {
                            return localSource.deleteAddress(id);
                        }
                        return Observable.just(result);
                    }
                });
    }

    /**
     * A stored address is used when there is one; else the server makes one and it is stored.
     */
    @Override
    public Observable<OrderItem> fetchOrderItem(String currency) {
        Observable<OrderItem> remote = remoteSource.fetchOrderItem(currency)
                .doOnNext(new Action1<OrderItem>() {
                    @Override
                    public void call(OrderItem item) {
                        if (item != null && item.isRetOk()) {
                            saveOrderItem(item);
                        }
                    }
                });
        // A stored item counts only when isRetOk holds, otherwise concat moves on to the remote
        // call. The remote item is emitted even when it is not ok, but it is saved only when it
        // is.
        return Observable.concat(localSource.fetchOrderItem(currency)
                .filter(new Func1<OrderItem, Boolean>() {
                    @Override
                    public Boolean call(OrderItem item) {
                        return item != null && item.isRetOk();
                    }
                }), remote).first();
    }

    @Override
    public void saveOrderItem(OrderItem data) {
        localSource.saveOrderItem(data);
    }
}
