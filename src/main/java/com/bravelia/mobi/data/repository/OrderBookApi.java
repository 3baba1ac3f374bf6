package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.model.detail.Order;
import com.bravelia.mobi.data.model.detail.Purchase;

import java.util.List;

import rx.c_2;

/**
 * Purchase list storage and single order lookup by hash.
 */
public interface OrderBookApi {

    void savePurchases(List<Purchase> data);

    c_2<ListResponse<Purchase>> fetchPurchases();

    c_2<Order> fetchOrder(String txtHash);

}
