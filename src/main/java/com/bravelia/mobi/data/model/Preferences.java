/*
 * Entity bean tying five boolean flags to an account through accountId, with a nullable id. It
 * offers a no-argument constructor and one that takes every field in declaration order. There is
 * no logic beyond getters and setters.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * Application permissions of one account.
 */
public class Preferences extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private Long id;
    /**
     * Boxed like id, so it can be null before the record is linked to an account.
     */
    private Long accountId;
    private boolean enabled;
    private boolean visible;
    private boolean locked;
    private boolean muted;
    private boolean pinned;

    //~--- get methods -------------------------------------------------

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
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

    public Preferences(Long id, Long accountId, boolean enabled, boolean visible,
                       boolean locked, boolean muted, boolean pinned) {
        // Arguments follow field order. Swapping two booleans at a call site compiles without
        // error and silently mixes up the flags.
        this.id = id;
        this.accountId = accountId;
        this.enabled    = enabled;
        this.visible    = visible;
        this.locked     = locked;
        this.muted      = muted;
        this.pinned     = pinned;
    }

    /**
     * All flags start false and both ids null.
     */
    public Preferences() {}
}
