/*
 * Creates an order from caller-supplied terms: create copies the type, payment methods, currency,
 * amount and remark into a values holder, and buildObservable forwards all five in that order to
 * fetchDocument, emitting the Document it returns.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mtm.api.ApiFactory;

import java.util.List;

import rx.Observable;

/** 根据参数创建订单信息 */
public class CreateOrderTask extends UseCase<CreateOrderTask.CreateOrderValues, Document> {

    @Override
    protected Observable<Document> buildObservable(CreateOrderValues values) {
        return ApiFactory.createApi().fetchDocument(values.type, values.paymentMethods, values.currency, values.amount, values.remark);
    }

    /**
     * Nothing is checked or converted here; the amount stays a String and the list reference is
     * stored as given, so changes the caller makes to that list before the request is built are
     * seen by fetchDocument.
     */
    static public CreateOrderValues create(int type, List<String> paymentMethods, String currency, String amount, String remark) {
        CreateOrderValues values = new CreateOrderValues();
        values.type = type;
        values.paymentMethods = paymentMethods;
        values.currency = currency;
        values.amount = amount;
        values.remark = remark;
        return values;
    }

    static public final class CreateOrderValues extends BaseParams {

        private int type;
        private List<String> paymentMethods;
        private String currency;
        private String amount;
        private String remark;

        CreateOrderValues() {}
    }
}
