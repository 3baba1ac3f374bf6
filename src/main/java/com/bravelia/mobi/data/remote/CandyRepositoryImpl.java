/*
 * Reads candy wallets from the main API service for OrderBookApi callers: fetchPurchases gets the
 * list and fetchOrder gets one wallet's detail by id. ResponseMapper turns each reply into the
 * interface's models. The one shared instance comes from getInstance.
 */
package com.bravelia.mobi.data.remote;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.model.detail.Order;
import com.bravelia.mobi.data.model.detail.Purchase;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.data.net.HttpHeaders;
import com.bravelia.mobi.data.repository.OrderBookApi;

import java.util.List;

import rx.Observable;

public class CandyRepositoryImpl implements OrderBookApi {

    private static CandyRepositoryImpl instance;

    private CandyRepositoryImpl() {
    }

    /**
     * Creates the instance on first use; the second null check inside the lock stops a thread that
     * waited on the lock from replacing the one just built.
     */
    public static CandyRepositoryImpl getInstance() {
        if (instance == null) {
            synchronized (CandyRepositoryImpl.class) {
                if (instance == null) {
                    instance = new CandyRepositoryImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void savePurchases(List<Purchase> wallets) {
    }

    @Override
    public Observable<ListResponse<Purchase>> fetchPurchases() {
        // Both calls in this class send authHeaders, not the formHeaders used by most other
        // repositories.
        return ApiManager.getApiService().getCandyWallets(HttpHeaders.authHeaders())
                .map((respCandy) -> ResponseMapper.toCandyWalletList(respCandy));
    }

    @Override
    public Observable<Order> fetchOrder(String walletId) {
        // walletId goes to the service as its own argument, not inside a params body.
        return ApiManager.getApiService().getCandyWalletDetail(HttpHeaders.authHeaders(), walletId)
                .map((respDetail) -> ResponseMapper.toCandyWalletDetail(respDetail));
    }
}
