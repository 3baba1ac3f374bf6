package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.Message2;
import com.bravelia.mobi.data.model.OrderDetail;
import com.bravelia.mobi.data.model.OrderSummary;
import com.bravelia.mobi.data.model.ProductInfo;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.c_2;

/**
 * Market listings, messages, order details and order submission.
 */
public interface MarketApi {

    c_2<ListResponse<OrderSummary>> fetchOrderSummaries();

    c_2<ListResponse<Message2>> fetchMessages();

    c_2<OrderDetail> fetchOrderDetail(String side, String pageToken);

    /**
     * limit and from page through search results for the given text.
     */
    c_2<ListResponse<ProductInfo>> fetchProducts(String text, int limit, int from);

    c_2<OrderDetail> fetchOrderDetailByIndex(int position, String orderId);

    c_2<OrderDetail> fetchOrderDetailFlagged(boolean flag, String orderId);

    /**
     * All twelve submitOrder fields are plain strings passed by position. Swapping two of them
     * compiles but sends the wrong data.
     */
    c_2<EmptyEntity> submitOrder(String clientToken, String amount, String price, String side,
                                 String type, String sourceCurrency, String destCurrency, String expiresAt,
                                 String refund, String user, String currency, String address);

}
