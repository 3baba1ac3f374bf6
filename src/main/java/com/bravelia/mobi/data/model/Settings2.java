/*
 * Entity bean for one settings row with an id, a parentId link, two strings and two flags.
 * getCurrency is a second reader of name, so setName changes both; there is no other logic.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * User configuration of one account: title is the auto-convert currency, enabled turns auto
 * conversion on, visible is super send and name the favourite currency.
 */
public class Settings2 extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private Long id;
    /**
     * Boxed like id, so it can be null before the row is tied to a parent.
     */
    private Long parentId;
    private String title;
    private boolean enabled;
    private boolean visible;
    private String name;

    //~--- get methods -------------------------------------------------

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrency() {
        // Returns name: for a name of "abc", both getName and getCurrency yield "abc".
        return name;
    }

    public Settings2(Long id, Long parentId, String title, boolean enabled, boolean visible,
                     String name) {
        // Arguments are taken in field order with no checks. title and name are both strings, so
        // passing them in the wrong order swaps them silently.
        this.id       = id;
        this.parentId = parentId;
        this.title    = title;
        this.enabled  = enabled;
        this.visible  = visible;
        this.name     = name;
    }

    /**
     * Ids and strings stay null and both flags false.
     */
    public Settings2() {}
}
