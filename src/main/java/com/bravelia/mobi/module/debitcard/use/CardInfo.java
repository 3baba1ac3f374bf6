/*
 * Holds one card's data for the card screens: an index fixed at construction, plus settable
 * number, expiry, progress, status, type, remark and card id. DebitCardStatusPresenter switches on
 * the index to choose a page, reads type and remark for the activation page, and passes the card
 * id to list and PIN requests.
 */
package com.bravelia.mobi.module.debitcard.use;

import java.io.Serializable;

public class CardInfo implements Serializable {
    /**
     * Set only by the constructor, since no setter exists. DebitCardStatusFragment uses it as the
     * position in the host's CardInfo list, and the presenter's switch reads it as the UI status
     * code.
     */
    private int index;
    private String cardNo;
    private String expireDate;
    private float progress;
    private int status;
    private int type;
    private String remark;
    private String cardId;

    public CardInfo(int index) {
        this.index = index;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public int getIndex() {
        return index;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}
