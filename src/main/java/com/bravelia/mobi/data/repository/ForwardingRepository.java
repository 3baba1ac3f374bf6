/*
 * Single shared MarketApi that returns the delegate's Observable from every method unchanged. It
 * adds no caching, retry or thread switching, so errors and scheduling are entirely the
 * delegate's.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.Message2;
import com.bravelia.mobi.data.model.OrderDetail;
import com.bravelia.mobi.data.model.OrderSummary;
import com.bravelia.mobi.data.model.ProductInfo;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

/**
 * Singleton that forwards every card call to the remote card source it was first built with.
 */
public class ForwardingRepository implements MarketApi {

    /**
     * Set once in the constructor; a null delegate makes every call throw NullPointerException.
     */
    private MarketApi delegate;

    private static ForwardingRepository instance;

    /**
     * Only the first delegate is kept. A different delegate passed later is ignored.
     */
    public static ForwardingRepository getInstance(MarketApi delegate) {
        // The outer check avoids the lock once the instance is built; the inner one keeps two
        // racing threads from both constructing it.
        if (instance == null) {
            synchronized (ForwardingRepository.class) {
                if (instance == null) {
                    instance = new ForwardingRepository(delegate);
                }
            }
        }

        return instance;
    }

    private ForwardingRepository(MarketApi delegate) {
        this.delegate = delegate;
    }

    @Override
    public Observable<ListResponse<OrderSummary>> fetchOrderSummaries() {
        return delegate.fetchOrderSummaries();
    }

    @Override
    public Observable<ListResponse<Message2>> fetchMessages() {
        return delegate.fetchMessages();
    }

    @Override
    public Observable<OrderDetail> fetchOrderDetail(String side, String pageToken) {
        return delegate.fetchOrderDetail(side, pageToken);
    }

    @Override
    public Observable<ListResponse<ProductInfo>> fetchProducts(String text, int limit, int from) {
        return delegate.fetchProducts(text, limit, from);
    }

    /**
     * Both order detail variants forward their position or flag, together with the order id,
     * unchanged.
     */
    @Override
    public Observable<OrderDetail> fetchOrderDetailByIndex(int position, String orderId) {
        return delegate.fetchOrderDetailByIndex(position, orderId);
    }

    @Override
    public Observable<OrderDetail> fetchOrderDetailFlagged(boolean flag, String orderId) {
        return delegate.fetchOrderDetailFlagged(flag, orderId);
    }

    /**
     * All twelve arguments are Strings forwarded in the same order, so swapping two at a call site
     * compiles silently and reaches the delegate swapped.
     */
    @Override
    public Observable<EmptyEntity> submitOrder(String clientToken, String amount, String price, String side, String type, String sourceCurrency, String destCurrency, String expiresAt, String refund, String user, String currency, String address) {
        return delegate.submitOrder(clientToken, amount, price, side, type, sourceCurrency, destCurrency, expiresAt, refund, user, currency, address);
    }
}
