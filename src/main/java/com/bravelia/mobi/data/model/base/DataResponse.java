/*
 * Wraps one value of type T, null until setData runs. Only the inherited no-argument path exists,
 * so ret stays 0.
 */
package com.bravelia.mobi.data.model.base;

/**
 * A response that carries one data object.
 */
public class DataResponse<T> extends BaseResponse2 {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
