/*
 * Builds a TextMessage from a JSON string, returning null when ValueParser.fromJson2 gives no
 * data.
 */
package com.bravelia.mobi.data.model.message;

import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.base.BaseResponse2;
import com.bravelia.mobi.data.net.resp.RespMessage;

public class TextMessage extends BaseResponse2 {

    private String text;

    public String getText() {
        return text;
    }

    public static TextMessage parse(String text) {
        TextMessage message = null;
        RespMessage.MessageDataText data = ValueParser.fromJson2(text, RespMessage.MessageDataText.class);
        if (data != null) {
            message = new TextMessage();
            // Unlike AdvertText, the text is copied without blankIfNull, so a null text in the
            // data stays null.
            message.text = data.text;
        }

        return message;
    }
}
