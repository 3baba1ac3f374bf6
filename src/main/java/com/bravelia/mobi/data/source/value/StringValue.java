/*
 * Holds one string, fixed in the constructor and read through getValue, as an ApiResult.
 */
package com.bravelia.mobi.data.source.value;

import com.bravelia.mobi.data.ApiResult;

public class StringValue implements ApiResult {

    private String value;

    public StringValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
