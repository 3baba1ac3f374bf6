/*
 * Holds three strings: key, value and hint.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * Three fee levels (fastest, half hour, hour), kept as text.
 */
public class ConfigHint extends BaseResponse2 {

    private String key;
    private String value;
    private String hint;

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns value as stored, which is null until setValue runs.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
