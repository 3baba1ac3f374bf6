/*
 * Row typed VISA_CARD for status-11 and status-12 messages, holding formatted amount, type and
 * merchant strings plus the message time.
 */
package com.bravelia.mobi.module.message.list;

public class VisaCardItem extends MessageListItem {
    /**
     * Filled only for status 11; status-12 rows get the empty string from the provider.
     */
    private String merchant;
    private String amount;
    private long time;
    private String typeText;

    public VisaCardItem() {
        super(ItemType.VISA_CARD);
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

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }
}
