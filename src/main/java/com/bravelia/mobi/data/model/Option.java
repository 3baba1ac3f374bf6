/*
 * Holds code, label and hint strings. Only hint has a getter, so code and label are write-only
 * through this class, and unset fields are null.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

public class Option extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private String code;
    private String hint;
    private String label;

    //~--- get methods -------------------------------------------------

    public String getHint() {
        return hint;
    }

    //~--- set methods -------------------------------------------------

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
