/*
 * StatusCodeHolder subtype that adds nothing; the type itself marks the code as primary.
 */
package com.bravelia.mtm.module.core.holder;

public class PrimaryStatusCodeHolder extends StatusCodeHolder {

    public PrimaryStatusCodeHolder(int code) {
        super(code);
    }
}
