/*
 * Turns a JSON string into a TransactionMessage: fromJson2 parses it into MessageDataTransaction,
 * ResponseMapper.toTransactionFromMessage maps that to a Transaction, and the message wraps the
 * result.
 */
package com.bravelia.mobi.data.model.message;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.data.model.base.BaseResponse2;
import com.bravelia.mobi.data.net.resp.RespMessage;

public class TransactionMessage extends BaseResponse2 {

    private Transaction transaction;

    public Transaction getTransaction() {
        return transaction;
    }

    public static TransactionMessage parse(String text) {
        TransactionMessage message = null;
        RespMessage.MessageDataTransaction data = ValueParser.fromJson2(text, RespMessage.MessageDataTransaction.class);
        // The parsed data goes to the mapper without a null check here; only the mapper's result
        // decides, and a null Transaction makes parse return null.
        Transaction transaction = ResponseMapper.toTransactionFromMessage(data);
        if (transaction != null) {
            message = new TransactionMessage();
            message.transaction = transaction;
        }

        return message;
    }
}
