/*
 * Turns a JSON string into a VisaCardInfo: the string is parsed into MessageDataVisaCard,
 * ResponseMapper.toVisaCard maps it to a ProductInfo, and parse returns null whenever that mapping
 * gives null.
 */
package com.bravelia.mobi.data.model.message;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.ProductInfo;
import com.bravelia.mobi.data.model.base.BaseResponse2;
import com.bravelia.mobi.data.net.resp.RespMessage;

public class VisaCardInfo extends BaseResponse2 {

    private ProductInfo card;

    public ProductInfo getCard() {
        return card;
    }

    public static VisaCardInfo parse(String text) {
        VisaCardInfo info = null;
        RespMessage.MessageDataVisaCard data = ValueParser.fromJson2(text, RespMessage.MessageDataVisaCard.class);
        ProductInfo card = ResponseMapper.toVisaCard(data);
        if (card != null) {
            info = new VisaCardInfo();
            info.card = card;
        }

        return info;
    }
}
