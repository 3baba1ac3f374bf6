/*
 * Adds a typed data payload of type T to the shared BaseResponse fields.
 */
package com.bravelia.mobi.data.net.resp;

public class BaseDataResponse<T> extends BaseResponse {

    private T    data;

    public T getData() {
        return data;
    }
}
