/*
 * Wraps a single string, set at construction and without a setter, as an ApiResult.
 */
package com.bravelia.mobi.data.source.value;

import com.bravelia.mobi.data.ApiResult;

public class KeyValue implements ApiResult {

    private String value;

    public KeyValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
