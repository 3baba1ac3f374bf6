/*
 * Contract shared by both messaging clients: open asynchronously, close, and return the open
 * client or null.
 */
package com.bravelia.mtm.module.im.client;

import com.avos.avoscloud.im.v2.AVIMClient;

public interface ImClient {

    void open(OpenCallback callback);

    void close();

    AVIMClient getClient();

    interface OpenCallback {
        void onResult(boolean isSuc);
    }
}
