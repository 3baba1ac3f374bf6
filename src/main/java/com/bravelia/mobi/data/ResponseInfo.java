/*
 * Read-only view of a response's status: return code, error text, token, and whether the code
 * counts as OK.
 */
package com.bravelia.mobi.data;

public interface ResponseInfo {
    int getRet();

    String getError();

    String getToken();

    boolean isRetOk();
}
