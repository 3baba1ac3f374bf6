/*
 * Holds the order, buyer and seller ids read from a conversation's metadata; ChatMessageHandler
 * needs all three non-empty before it saves a summary.
 */
package com.bravelia.mtm.module.im.conversation;

public class ConversationMeta {
    private String orderId;
    private String buyerId;
    private String sellerId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }
}
