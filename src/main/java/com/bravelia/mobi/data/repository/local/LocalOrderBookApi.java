/*
 * Exposes purchases stored by CandyRepository as the OrderBookApi. fetchPurchases loads them on
 * each subscription, wraps them in a ListResponse, applies ResponseMapper defaults and emits once.
 * savePurchases writes a list straight through on the calling thread.
 */
package com.bravelia.mobi.data.repository.local;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.access.CandyRepository;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.model.detail.Order;
import com.bravelia.mobi.data.model.detail.Purchase;
import com.bravelia.mobi.data.repository.OrderBookApi;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Local OrderBookApi backed by CandyRepository; fetchOrder has no local source and returns null.
 */
public class LocalOrderBookApi implements OrderBookApi {

    private static LocalOrderBookApi instance;

    private LocalOrderBookApi() {
    }

    /**
     * Creates the single instance lazily; the null check repeated under the class lock keeps two
     * racing first calls from building two.
     */
    public static LocalOrderBookApi getInstance() {
        if (instance == null) {
            synchronized (LocalOrderBookApi.class) {
                if (instance == null) {
                    instance = new LocalOrderBookApi();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<ListResponse<Purchase>> fetchPurchases() {
        return Observable.create(new Observable.OnSubscribe<ListResponse<Purchase>>() {
            @Override
            public void call(Subscriber<? super ListResponse<Purchase>> subscriber) {
                List<Purchase> items = CandyRepository.loadCandyWallets();
                ListResponse<Purchase> response = new ListResponse<Purchase>(items);
                // Defaults are applied to the whole response after wrapping, so the emitted object
                // is the one applyDefaults has seen.
                ResponseMapper.applyDefaults(response);

                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void savePurchases(List<Purchase> purchases) {
        CandyRepository.saveCandyWallets(purchases);
    }

    @Override
    public Observable<Order> fetchOrder(String screenLockPrefsId) {
        return null;
    }
}
