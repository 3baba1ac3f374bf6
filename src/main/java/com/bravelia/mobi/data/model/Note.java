/*
 * Holds a content string that can only be set. This class offers no way to read it back.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

public class Note extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private String content;

    //~--- set methods -------------------------------------------------

    public void setContent(String content) {
        this.content = content;
    }
}
