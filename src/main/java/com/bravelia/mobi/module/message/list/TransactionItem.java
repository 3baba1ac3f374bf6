/*
 * Row typed TRANSACTION for status-1 messages, holding the provider's formatted amount, recipient
 * and type strings plus the message time.
 */
package com.bravelia.mobi.module.message.list;

public class TransactionItem extends MessageListItem {
    private String amount;
    private String recipient;
    /**
     * Copied from getTime, so 0 when the message was null; the date header above this row holds
     * the same value.
     */
    private long time;
    private String typeText;

    public TransactionItem() {
        super(ItemType.TRANSACTION);
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }
}
