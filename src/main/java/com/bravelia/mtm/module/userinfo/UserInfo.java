/*
 * Plain data record for one user row in UserInfoAdapter: name, photo, online status,
 * certification, trade and comment text, and a trusted flag that picks the row's context-menu
 * action.
 */
package com.bravelia.mtm.module.userinfo;

public class UserInfo {

    private String photoUrl;
    private String name;
    /**
     * UserInfoAdapter draws only the value 1 as online; any other value shows the offline
     * indicator.
     */
    private int status;
    private boolean certified;
    private String trade;
    private String comment;
    /**
     * Chooses the context-menu title: true offers cancelling trust, false offers cancelling the
     * block.
     */
    private boolean trusted;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public boolean isTrusted() {
        return trusted;
    }

    public void setTrusted(boolean trusted) {
        this.trusted = trusted;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }

    public boolean isCertified() {
        return certified;
    }
}
