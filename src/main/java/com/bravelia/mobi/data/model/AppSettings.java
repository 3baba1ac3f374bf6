/*
 * Plain settings record with fifteen fields, each read and written only through its own getter and
 * setter. Nothing is derived or validated, so the value set is the value returned.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

public class AppSettings extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private String description;
    private boolean enabled;
    private String header;
    private String icon;
    private boolean muted;
    private String name;
    private int pageSize;
    private int priority;
    private int rank;
    /**
     * recordId is a boxed Long, so unlike the primitive fields it can be null, which is its value
     * after the no-argument constructor.
     */
    private Long recordId;
    private int status;
    private int theme;
    private long updatedAt;
    private int version;
    private boolean visible;

    //~--- get methods -------------------------------------------------

    public int getRank() {
        return rank;
    }

    //~--- set methods -------------------------------------------------

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * The arguments run in a different order from the field declarations: recordId, priority,
     * version, name, description, pageSize, theme, icon, header, status, rank, then enabled,
     * visible, muted and finally updatedAt. Several neighbouring parameters share the int or
     * boolean type, so swapped arguments still compile.
     */
    public AppSettings(Long recordId, int priority, int version, String name, String description,
                       int pageSize, int theme, String icon, String header, int status, int rank,
                       boolean enabled, boolean visible, boolean muted, long updatedAt) {
        this.recordId    = recordId;
        this.priority    = priority;
        this.version     = version;
        this.name        = name;
        this.description = description;
        this.pageSize    = pageSize;
        this.theme       = theme;
        this.icon        = icon;
        this.header      = header;
        this.status      = status;
        this.rank        = rank;
        this.enabled     = enabled;
        this.visible     = visible;
        this.muted       = muted;
        this.updatedAt   = updatedAt;
    }

    /**
     * Leaves every field at its Java default: null for the strings and recordId, 0 for the numbers
     * and false for the flags.
     */
    public AppSettings() {}

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
