package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 付款操作，申请退款，申请取消 */
public class PaymentTask extends UseCase<PaymentTask.PaymentValues, Document> {

    @Override
    protected Observable<Document> buildObservable(PaymentValues values) {
        // Actions 1 and 2 both go to fetchDocument and differ only by payType; 3 goes to fetchDocumentPair.
        // Any other action returns a null observable.
        Observable<Document> observable = null;
        switch (values.action) {
            case 1:
            case 2:
                observable = ApiFactory.createApi().fetchDocument(values.orderId, values.payType);
                break;
            case 3:
                observable = ApiFactory.createApi().fetchDocumentPair(values.orderId, values.payType);
                break;
            default:
                break;
        }
        return observable;
    }

    /** 申请退款 */
    static public PaymentValues createRefund(String orderId, String type) {
        // The caller's type is sent unchanged as payType, with action 3 routing the request to
        // fetchDocumentPair.
        return create(orderId, type, 3);
    }

    /** 申请取消 */
    static public PaymentValues createCancel(String orderId) {
        // Cancel and pay share one endpoint, so the literal payType is the only thing that tells
        // them apart.
        return create(orderId, "cancel", 2);
    }

    /** 点击付款 */
    static public PaymentValues createPay(String orderId) {
        return create(orderId, "pay", 1);
    }

    /**
     * Private, so action is always 1, 2 or 3 and the switch never reaches its default case.
     */
    private static PaymentValues create(String orderId, String payType, int startAction) {
        PaymentValues values = new PaymentValues();
        values.orderId = orderId;
        values.payType = payType;
        values.action = startAction;
        return values;
    }

    static public final class PaymentValues extends BaseParams {

        private String orderId;
        private String payType;
        private int action;

        PaymentValues() {}
    }
}
