/*
 * Models notifications. Each Message keeps its type and category as strings and its payload as a
 * raw JsonElement, whose shape this class does not fix. The text, advertisement text, transaction
 * and card-order shapes below are candidate payload types. The transaction and card-order shapes
 * reuse RespTransfer.Transaction and RespCard.CardOrder by extending them without adding fields.
 */
package com.bravelia.mobi.data.net.resp;

import com.google.gson.JsonElement;

import java.util.List;

public class RespMessage {

    public static class Message extends BaseResponse {

        public String flag;
        public String ts;
        public String type;
        public String subject;
        public String status;
        public String category;
        /**
         * Kept as an unparsed tree, so reading it means choosing a target class.
         */
        public JsonElement data;
    }

    public static class MessageList extends BaseResponse {
        public List<Message> notifications;
    }


    public static class MessageDataText {
        public String text;
    }


    public static class MessageDataMtmAdvText {
        public String order_id;
        public String currency_code;
        public String text;
    }


    public static class MessageDataTransaction extends RespTransfer.Transaction {
    }

    public static class MessageDataVisaCard extends RespCard.CardOrder {
    }

}
