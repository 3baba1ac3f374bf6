package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * Application permissions of one account. createTime is the row id and updateTime holds the
 * account id.
 */
public class Preferences extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private Long createTime;
    private Long updateTime;
    private boolean enabled;
    private boolean visible;
    private boolean locked;
    private boolean muted;
    private boolean pinned;

    //~--- get methods -------------------------------------------------

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public Preferences(Long createTime, Long updateTime, boolean enabled, boolean visible,
                       boolean locked, boolean muted, boolean pinned) {
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.enabled    = enabled;
        this.visible    = visible;
        this.locked     = locked;
        this.muted      = muted;
        this.pinned     = pinned;
    }

    public Preferences() {}
}
