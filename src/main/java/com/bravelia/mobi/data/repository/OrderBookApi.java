/*
 * Declares purchase list reads and saves plus a single order lookup; Order here is the detail
 * package type, not data.model.Order.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.model.detail.Order;
import com.bravelia.mobi.data.model.detail.Purchase;

import java.util.List;

import rx.Observable;

public interface OrderBookApi {

    void savePurchases(List<Purchase> data);

    Observable<ListResponse<Purchase>> fetchPurchases();

    Observable<Order> fetchOrder(String txtHash);

}
