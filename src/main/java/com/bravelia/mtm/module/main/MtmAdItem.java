/*
 * Holds the fields for one market ad row as AdListAdapter's holder displays them: avatar, online
 * state, certified flag, several texts and a list of image entries. Every field is set and read
 * through plain accessors with no checks, and every text field is already a display string when
 * the holder uses it. Fields that are never set stay null, or false for certified.
 */
package com.bravelia.mtm.module.main;

import com.bravelia.mtm.module.core.types.OnlineState;

import java.util.List;

public class MtmAdItem {

    private String avatarUrl;

    /**
     * Compared with OnlineState.ONLINE when bound, so a null state is displayed as offline.
     */
    private OnlineState state;

    private String name;

    private String trade;

    private String comment;

    private String amount;

    private String limitRestrictions;

    /**
     * Passed to the row's horizontal scroll view as is; the setter keeps the caller's list
     * reference.
     */
    private List<String> images;

    private String buyText;

    /**
     * Defaults to false, so the certified seller badge stays hidden unless setCertified(true) is
     * called.
     */
    private boolean certified;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public OnlineState getState() {
        return state;
    }

    public void setState(OnlineState state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getLimitRestrictions() {
        return limitRestrictions;
    }

    public void setLimitRestrictions(String limitRestrictions) {
        this.limitRestrictions = limitRestrictions;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setBuyText(String buyText) {
        this.buyText = buyText;
    }

    public String getBuyText() {
        return buyText;
    }

    public boolean isCertified() {
        return certified;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }

}
