/*
 * Declares order summaries, messages, product search, order details and order submission, each
 * returning an Observable; order detail reads come in three forms keyed by a String, an int or a
 * boolean, each paired with an order id.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.Message2;
import com.bravelia.mobi.data.model.OrderDetail;
import com.bravelia.mobi.data.model.OrderSummary;
import com.bravelia.mobi.data.model.ProductInfo;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

public interface MarketApi {

    Observable<ListResponse<OrderSummary>> fetchOrderSummaries();

    Observable<ListResponse<Message2>> fetchMessages();

    Observable<OrderDetail> fetchOrderDetail(String side, String pageToken);

    Observable<ListResponse<ProductInfo>> fetchProducts(String text, int limit, int from);

    Observable<OrderDetail> fetchOrderDetailByIndex(int position, String orderId);

    Observable<OrderDetail> fetchOrderDetailFlagged(boolean flag, String orderId);

    /**
     * All twelve parameters are String, so arguments passed in the wrong order still compile; they
     * must match this list by position.
     */
    Observable<EmptyEntity> submitOrder(String clientToken, String amount, String price, String side,
                                 String type, String sourceCurrency, String destCurrency, String expiresAt,
                                 String refund, String user, String currency, String address);

}
