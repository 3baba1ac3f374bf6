/*
 * Builds an AdvertText from a JSON string through RespMessage.MessageDataMtmAdvText, returning
 * null when fromJson2 gives no data; only the text has a getter, while order id and currency code
 * are kept without one.
 */
package com.bravelia.mobi.data.model.message;

import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.base.BaseResponse2;
import com.bravelia.mobi.data.net.resp.RespMessage;

public class AdvertText extends BaseResponse2 {

    private String text;
    private String orderId;
    private String currencyCode;

    public String getText() {
        return text;
    }

    public static AdvertText parse(String text) {
        AdvertText advText = null;
        RespMessage.MessageDataMtmAdvText data = ValueParser.fromJson2(text, RespMessage.MessageDataMtmAdvText.class);
        if (data != null) {
            advText = new AdvertText();
            advText.text = ValueParser.blankIfNull(data.text);
            advText.orderId = ValueParser.blankIfNull(data.order_id);
            // The currency code is lower-cased after blankIfNull, so USD is stored as usd.
            advText.currencyCode = ValueParser.blankIfNull(data.currency_code).toLowerCase();
        }

        return advText;
    }
}
