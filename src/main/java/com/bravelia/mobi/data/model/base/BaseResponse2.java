/*
 * The no-argument constructor delegates to this(false), which sets nothing, so ret stays 0 and
 * error stays null.
 */
package com.bravelia.mobi.data.model.base;

/**
 * Base of the app's models. A model built with true is marked successful (ret 1, empty error),
 * for data that did not come through a server envelope; the no-argument constructor uses false.
 */
public class BaseResponse2 extends BaseEntity {

    public BaseResponse2() {
        this(false);
    }

    public BaseResponse2(boolean ok) {
        if (ok) {
            setRet(1);
            setError("");
        }
    }
}
