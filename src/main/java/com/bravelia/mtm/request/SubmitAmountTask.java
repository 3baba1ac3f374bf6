/*
 * Creates a payment order for an advertisement: create stores the record and a BigDecimal amount,
 * and buildObservable converts the amount to text and sends both to createDocument.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mtm.api.ApiFactory;

import java.math.BigDecimal;

import rx.Observable;

/** 创建支付订单 */
public class SubmitAmountTask extends UseCase<SubmitAmountTask.SubmitAmountValues, Document> {

    @Override
    protected Observable<Document> buildObservable(SubmitAmountValues values) {
        // BigDecimal.toString may use exponent notation, e.g. new BigDecimal("0.0000001") becomes
        // "1E-7"; a null amount throws NullPointerException here when the request is built.
        return ApiFactory.createApi().createDocument(values.advertisement, values.amount.toString());
    }

    static public SubmitAmountValues create(Record advertisement, BigDecimal value) {
        SubmitAmountValues values = new SubmitAmountValues();
        values.advertisement = advertisement;
        values.amount = value;
        return values;
    }

    static public final class SubmitAmountValues extends BaseParams {

        private Record advertisement;
        private BigDecimal amount;

        SubmitAmountValues() {}
    }
}
