/*
 * Performs one of three order actions, chosen by an action code that the public factories set and
 * buildObservable switches on. Each code calls a different API method; the holder also carries an
 * order id, a remark and a confirmation flag, and each route reads only some of them.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 新建、转发、取消订单 */
public class OrderActionTask extends UseCase<OrderActionTask.OrderActionValues, Credential2> {

    @Override
    protected Observable<Credential2> buildObservable(OrderActionValues values) {
        Observable<Credential2> observable = null;
        switch (values.action) {
            // Code 1, from createRelease: only remark and confirmed are sent; the empty order id
            // set by that factory is not used.
            case 1:
                observable = ApiFactory.createApi().fetchCredential(values.remark, values.confirmed);
                break;
            // Code 2, from createTransfer: order id, remark and confirmed all go to login.
            case 2:
                observable = ApiFactory.createApi().login(values.orderId, values.remark, values.confirmed);
                break;
            // Code 3, from createCancel: only the order id is sent to removeCredential; the empty
            // remark and false flag from that factory are ignored.
            case 3:
                observable = ApiFactory.createApi().removeCredential(values.orderId);
                break;
            default:
                break;
        }
        return observable;
    }

    static public OrderActionValues createRelease(String remark, boolean confirmed) {
        return create(1, "", remark, confirmed);
    }

    static public OrderActionValues createTransfer(String orderId, String remark, boolean confirmed) {
        return create(2, orderId, remark, confirmed);
    }

    static public OrderActionValues createCancel(String orderId) {
        return create(3, orderId, "", false);
    }

    /**
     * Private, so codes 1 to 3 from the three factories are the only ones a holder can carry.
     */
    private static OrderActionValues create(int action, String orderId, String remark, boolean confirmed) {
        OrderActionValues values = new OrderActionValues();
        values.action = action;
        values.orderId = orderId;
        values.remark = remark;
        values.confirmed = confirmed;
        return values;
    }

    static public final class OrderActionValues extends BaseParams {

        private int action;
        private String orderId;
        private String remark;
        private boolean confirmed;

        OrderActionValues() {}
    }


}
