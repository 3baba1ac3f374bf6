/*
 * Holds a title and a body as text, extending BaseResponse2. body has a setter but no getter, so
 * it cannot be read back through this class.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * An uploaded file: its path and its url.
 */
public class Note2 extends BaseResponse2 {

    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
