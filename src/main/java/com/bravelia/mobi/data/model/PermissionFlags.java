/*
 * Three boolean switches with plain getters and setters and no logic.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * Switches the server sends after sign-in.
 */
public class PermissionFlags extends BaseResponse2 {

    /**
     * Primitive, so they can never be null; each reads false until set.
     */
    private boolean allowed;
    private boolean notify;
    private boolean hidden;

    public boolean isAllowed() {
        return allowed;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
