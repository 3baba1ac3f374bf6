/*
 * Holds one shared instance over two OrderBookApi sources. Purchases are read from the server
 * first with a local fallback, and successful lists are written back; orders are read only from
 * the server.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.model.detail.Order;
import com.bravelia.mobi.data.model.detail.Purchase;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Pairs the local candy store with the remote candy source: the server's candy list is stored,
 * and the stored list answers when the server fails. A candy's detail comes from the server.
 */
public class CachedListRepository implements OrderBookApi {
    private static CachedListRepository instance;
    private OrderBookApi localSource;
    private OrderBookApi remoteSource;

    private CachedListRepository(OrderBookApi localSource, OrderBookApi remoteSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    /**
     * Double-checked lazy singleton; later arguments are ignored.
     */
    public static CachedListRepository getInstance(OrderBookApi localSource, OrderBookApi remoteSource) {
        // Checked again inside the lock, so two threads that both saw null build only one
        // instance.
        if (instance == null) {
            synchronized (CachedListRepository.class) {
                if (instance == null) {
                    instance = new CachedListRepository(localSource, remoteSource);
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<ListResponse<Purchase>> fetchPurchases() {
        // Successful responses are saved as their bare item list before the subscriber sees them.
        Observable<ListResponse<Purchase>> remote = remoteSource.fetchPurchases()
                .doOnNext(new Action1<ListResponse<Purchase>>() {
                    @Override
                    public void call(ListResponse<Purchase> response) {
                        if (response != null && response.isRetOk()) {
                            savePurchases(response.getItems());
                        }
                    }
                });
        // onErrorResumeNext turns a server error into an empty completion, so concat moves on to
        // the local source. If the server emits anything, first() returns it whatever its ret, and
        // the store is never read.
        return Observable.concat(remote.onErrorResumeNext(Observable.<ListResponse<Purchase>>empty()),
                localSource.fetchPurchases()).first();
    }

    @Override
    public void savePurchases(List<Purchase> data) {
        localSource.savePurchases(data);
    }

    @Override
    public Observable<Order> fetchOrder(String code) {
        return remoteSource.fetchOrder(code);
    }
}
