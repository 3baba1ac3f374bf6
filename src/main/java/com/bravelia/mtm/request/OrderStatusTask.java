/*
 * Loads order details as an Account, choosing the API call by a status code: createPending sets 1
 * and routes to fetchAccount, and createCompleted sets 2 and routes to fetchAccountByName, both
 * with the order id String.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Account;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 判断是挂单还是成交订单，然后再获取订单详情 */
public class OrderStatusTask extends UseCase<OrderStatusTask.OrderStatusValues, Account> {

    @Override
    protected Observable<Account> buildObservable(OrderStatusValues values) {
        if (values.status == 0) {
            return ApiFactory.createApi().updateAccount(values.order);
        } else if (values.status == 1) {
            return ApiFactory.createApi().fetchAccount(values.orderId);
        } else if (values.status == 2) {
            return ApiFactory.createApi().fetchAccountByName(values.orderId);
        }
        return null;
    }

    /**
     * The order argument is an id String, stored in orderId; the Account-typed order field is left
     * null by both factories.
     */
    static public OrderStatusValues createCompleted(String order) {
        OrderStatusValues values = new OrderStatusValues();
        values.orderId = order;
        values.status = 2;
        return values;
    }

    static public OrderStatusValues createPending(String order) {
        OrderStatusValues values = new OrderStatusValues();
        values.orderId = order;
        values.status = 1;
        return values;
    }

    static public final class OrderStatusValues extends BaseParams {

        private int status;
        private String orderId;
        private Account order; // for SAVE status

        OrderStatusValues() {}
    }
}
