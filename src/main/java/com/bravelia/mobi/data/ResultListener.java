/*
 * Callback that receives an ApiResult when an operation produces one.
 */
package com.bravelia.mobi.data;

public interface ResultListener {
    void onResult(ApiResult result);
}
