/*
 * Lists the text and time lookups the list presenter needs for each message, plus a group title by
 * filter ordinal, so row building stays apart from formatting.
 */
package com.bravelia.mobi.module.message.list;

import com.bravelia.mobi.data.model.MessageEntry;

public interface MessageDataProvider {
    String getTypeTitle(int filterType);

    String getTitleText(MessageEntry message);

    String getContentText(MessageEntry message);

    String getAmountText(MessageEntry message);

    long getTime(MessageEntry message);

    String getTypeText(MessageEntry message);

    String getRecipientText(MessageEntry message);

    String getMerchantText(MessageEntry message);
}
