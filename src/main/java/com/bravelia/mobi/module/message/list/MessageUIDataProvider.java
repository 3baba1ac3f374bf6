/*
 * Produces display strings for message rows by switching on a message's status and parsing its
 * code into a TextMessage, VisaCardInfo or TransactionMessage before handing it to
 * MessageModelUIHelper. Every text method returns an empty string for a null message; for a status
 * it does not handle it logs a warning and returns that empty string. Localized text comes from
 * the LocalizationManager instance taken at construction.
 */
package com.bravelia.mobi.module.message.list;

import com.bravelia.mobi.R;
import com.bravelia.mobi.data.model.MessageEntry;
import com.bravelia.mobi.data.model.message.TextMessage;
import com.bravelia.mobi.data.model.message.TransactionMessage;
import com.bravelia.mobi.data.model.message.VisaCardInfo;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.message.MessageModelUIHelper;

public class MessageUIDataProvider implements MessageDataProvider {
    private LocalizationManager localizer;

    public MessageUIDataProvider() {
        localizer = LocalizationManager.getInstance();
    }

    @Override
    public String getTypeTitle(int filterType) {
        return MessageModelUIHelper.getGroupTitleByOrdinal(filterType);
    }

    @Override
    public String getTitleText(MessageEntry msg) {
        String title = "";

        if (msg == null) {
            return title;
        }

        switch (msg.getStatus()) {

            case 10:
                title = MessageModelUIHelper.getCardAccountTitle(msg);
                break;

            case 11:
            case 12:
                title = MessageModelUIHelper.getVisaCardTitle(msg);
                break;

            case 1:
                title = MessageModelUIHelper.getTransactionTitle(msg);
                break;

            case 30:
                title = localizer.getString(R.string.messages_notifications_view_text_system).toString();
                break;

            default:
                Logger.warn("MessageUIDataProvider", "getTitleText DataType not handle, DataType " + msg.getStatus());
                break;
        }

        return title;
    }

    @Override
    public String getContentText(MessageEntry msg) {
        String content = "";

        if (msg == null) {
            return content;
        }

        switch (msg.getStatus()) {
            case 0:
            case 10:
            case 30: {
                TextMessage text = TextMessage.parse(msg.getCode());
                if (text != null) {
                    content = text.getText();
                }
                break;
            }
            default:
                Logger.warn("MessageUIDataProvider", "getContentText DataType not handle, DataType " + msg.getStatus());
                break;
        }

        return content;
    }

    @Override
    public String getAmountText(MessageEntry msg) {
        String amount = "";

        if (msg == null) {
            return amount;
        }

        switch (msg.getStatus()) {
            case 11:
                amount =
                        MessageModelUIHelper.getCardAmountText(VisaCardInfo.parse(msg.getCode()));
                break;

            case 1:
            case 12:
                amount =
                        MessageModelUIHelper.getAmountText(TransactionMessage.parse(msg.getCode()));
                break;

            default:
                Logger.warn("MessageUIDataProvider", "getAmountText DataType not handle, DataType "
                        + msg.getStatus());
                break;
        }

        return amount;
    }

    @Override
    public long getTime(MessageEntry msg) {
        return msg != null ? msg.getTimestamp3() : 0L;
    }

    @Override
    public String getTypeText(MessageEntry msg) {

        String typeText = "";

        if (msg == null) {
            return typeText;
        }

        switch (msg.getStatus()) {
            case 1:
                typeText =
                        MessageModelUIHelper.getTransactionTypeText(msg);
                break;
            case 11:
                typeText =
                        MessageModelUIHelper.getCardPaymentType(VisaCardInfo.parse(msg.getCode()));
                break;

            case 12:
                typeText =
                        MessageModelUIHelper.getTransactionPaymentType(TransactionMessage
                                .parse(msg.getCode()));
                break;

            default:
                Logger.warn("MessageUIDataProvider", "getTypeText DataType not handle, DataType "
                        + msg.getStatus());
                break;
        }

        return typeText;
    }

    @Override
    public String getRecipientText(MessageEntry msg) {
        String recipient = "";
        if (msg == null) {
            return recipient;
        }

        if (msg.getStatus() == 1) {
            recipient = MessageModelUIHelper.getPairName(TransactionMessage.parse(msg.getCode()));
        } else {
            Logger.warn("MessageUIDataProvider", "getRecipientText DataType not handle, DataType "
                    + msg.getStatus());
        }

        return recipient;
    }

    @Override
    public String getMerchantText(MessageEntry msg) {
        String title = "";

        if (msg == null) {
            return title;
        }

        if (msg.getStatus() == 11) {
            VisaCardInfo data = VisaCardInfo.parse(msg.getCode());
            if (data == null) {
                Logger.warn("MessageUIDataProvider", "getMerchantText MessageDataCardOrderEntity is null.");
                return title;
            }

            if (data.getCard() == null) {
                Logger.warn("MessageUIDataProvider", "getMerchantText CardOrderEntity is null.");
            } else {
                title = data.getCard().getMerchant();
            }
        } else {
            Logger.warn("MessageUIDataProvider", "getMerchantText DataType not handle, DataType " + msg.getStatus());
        }
        return title;
    }

}
