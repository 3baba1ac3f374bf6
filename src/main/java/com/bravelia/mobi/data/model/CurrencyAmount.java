/*
 * Holds flag and amount as raw text, extending BaseResponse2, and adds two typed readings of flag
 * through ValueParser: isFlag as a boolean and getFlagCode as an int. Both parse on every call, so
 * they always follow the latest setFlag. Amount has no parsed reading; callers get only the text.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * A key and its name, kept as flag and amount. The flag also reads as a boolean (e.g. whether
 * something is allowed) or as a number (e.g. a complaint type).
 */
public class CurrencyAmount extends BaseResponse2 {

    private String flag;
    /**
     * Kept as text; nothing here converts it to a number.
     */
    private String amount;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * True only when the flag is "true" in any case.
     */
    public boolean isFlag() {
        return ValueParser.parseBoolean(flag);
    }

    /**
     * The flag as a number; Integer.MIN_VALUE when it is not one.
     */
    public int getFlagCode() {
        return ValueParser.parseInteger(flag);
    }
}
