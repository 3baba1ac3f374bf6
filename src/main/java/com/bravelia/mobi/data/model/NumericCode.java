/*
 * Keeps a digits string and reads it as an int through ValueParser.parseInteger on every
 * getNumericValue call. digits has no plain getter, so the raw text can be set but is never
 * returned.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * A value that the server sends as text of digits.
 */
public class NumericCode extends BaseResponse2 {

    private String digits;

    /**
     * Stored as given. The parse happens only when getNumericValue is called, so invalid text is
     * not rejected here.
     */
    public void setDigits(String digits) {
        this.digits = digits;
    }

    /**
     * The digits as a number; Integer.MIN_VALUE when they are not one.
     */
    public int getNumericValue() {
        return ValueParser.parseInteger(digits);
    }
}
