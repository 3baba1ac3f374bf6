/*
 * Wraps one value of any type in a BaseResponse2; the no-argument constructor passes false for the
 * base class's immutable flag.
 */
package com.bravelia.mobi.data.model.wrapper;

import com.bravelia.mobi.data.model.base.BaseResponse2;

public class Wrapper<T> extends BaseResponse2 {

    private T data;

    public Wrapper() {
        this(false);
    }

    public Wrapper(boolean immutable) {
        super(immutable);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
