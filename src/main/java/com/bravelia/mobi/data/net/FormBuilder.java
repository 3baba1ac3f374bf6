/*
 * Collects string form fields into a map through chained calls that silently drop unwanted values,
 * then hands that map out from build.
 */
package com.bravelia.mobi.data.net;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class FormBuilder {
    private Map<String, String> params;

    private FormBuilder() {
        params = new HashMap<>();
    }

    public static FormBuilder create() {
        return new FormBuilder();
    }

    /**
     * Skips both null and empty strings, so an empty field is never sent.
     */
    public FormBuilder putNonEmpty(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return this;
        }
        params.put(key, value);
        return this;
    }

    public FormBuilder put(String key, String value) {
        if (value == null) {
            return this;
        }
        params.put(key, value);
        return this;
    }

    /**
     * Example: value "" is kept by put when isAllowEmpty is true and dropped by putNonEmpty when
     * it is false; null is dropped either way.
     */
    public FormBuilder putOptional(String key, String value, boolean isAllowEmpty) {
        return isAllowEmpty ? put(key, value) : putNonEmpty(key, value);
    }

    /**
     * Returns the builder's own map, so later puts on the same builder still change it.
     */
    public Map<String, String> build() {
        return params;
    }

    public FormBuilder putAll(Map<String, String> newParams) {
        if (newParams == null) {
            return this;
        }
        this.params.putAll(newParams);
        return this;
    }
}
