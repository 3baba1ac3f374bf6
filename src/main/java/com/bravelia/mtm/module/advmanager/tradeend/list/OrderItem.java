/*
 * Holds the display values of one finished-trade row, already formatted, so TradeListAdapter binds
 * them with no further work. OrderItem overrides neither equals nor hashCode, so the presenter's
 * item-to-order map matches rows by identity.
 */
package com.bravelia.mtm.module.advmanager.tradeend.list;

import android.support.annotation.ColorInt;

public class OrderItem {

    private String avatar;

    private String name;

    private String date;

    private String amount;

    /**
     * The state label and its color are set together by the presenter from the order's pages
     * value.
     */
    private String state;

    @ColorInt
    private int stateColor;

    /**
     * When true, the row shows its comment button and the divider line above it.
     */
    private boolean commentVisible;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @ColorInt
    public int getStateColor() {
        return stateColor;
    }

    public void setStateColor(@ColorInt int stateColor) {
        this.stateColor = stateColor;
    }

    public void setCommentVisible(boolean commentVisible) {
        this.commentVisible = commentVisible;
    }

    public boolean isCommentVisible() {
        return commentVisible;
    }
}
