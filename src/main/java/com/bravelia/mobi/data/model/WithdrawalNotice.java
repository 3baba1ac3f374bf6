/*
 * Holds a boolean and five Strings that are set through setters only; this class has no getters,
 * and each setter simply overwrites its field.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * A version update notice: whether it is forced, the latest version and its urls and reason.
 */
public class WithdrawalNotice extends BaseResponse2 {

    /**
     * A primitive boolean, so it is false until setEnabled(true) runs; the Strings start null.
     */
    private boolean enabled;
    private String title;
    private String subtitle;
    private String url;
    private String note;
    private String reason;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
