/*
 * Single-label record: setLabel stores the string as given and getLabel returns it, null until
 * set.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

public class Tag extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private String label;

    //~--- get methods -------------------------------------------------

    public String getLabel() {
        return label;
    }

    //~--- set methods -------------------------------------------------

    public void setLabel(String label) {
        this.label = label;
    }
}
