/*
 * Process-wide entry point that initialises the messaging library and owns two clients. One is the
 * mtm client, opened from stored or fetched credentials; the other is a chat-room user client,
 * opened with caller-given credentials and a signature. init must run first: it sets the app
 * credentials, registers ChatMessageHandler for typed messages, installs ClientEventHandler and
 * disables automatic opening. Each client wrapper is created on its first open and reused after
 * that.
 */
package com.bravelia.mtm.module.im.client;

import android.content.Context;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.Signature;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.bravelia.mobi.config.AppConfig;

public class ImManager {
    /**
     * volatile, so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ImManager instance;
    private final String appId;
    private final String appKey;

    private ImClient mtmClient;
    private ImClient userClient;

    private ImManager() {
        // Debug builds use a separate app id and key.
        if (AppConfig.isDebug) {
            this.appId = "YOUR_DEBUG_APP_ID";
            this.appKey = "YOUR_DEBUG_APP_KEY";
        } else {
            this.appId = "YOUR_APP_ID";
            this.appKey = "YOUR_APP_KEY";
        }
    }

    public static ImManager getInstance() {
        if (instance == null) {
            synchronized (ImManager.class) {
                if (instance == null) {
                    instance = new ImManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        AVOSCloud.initialize(context, appId, appKey);
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, new ChatMessageHandler(context));
        AVIMClient.setClientEventHandler(new ClientEventHandler());
        AVOSCloud.setDebugLogEnabled(false);
        // Turns off the library's automatic client opening, so clients here open only through
        // explicit open calls.
        AVIMClient.setAutoOpen(false);
    }

    public AVIMClient getMtmClient() {
        // Null until the wrapper exists and its client has opened.
        return mtmClient == null ? null : mtmClient.getClient();
    }

    public void openMtmClient(ImClient.OpenCallback callback) {
        if (mtmClient == null) {
            mtmClient = MtmClientManager.create();
        }
        mtmClient.open(callback);
    }

    public void closeMtmClient() {
        if (mtmClient != null) {
            mtmClient.close();
        }
    }

    public AVIMClient getUserClient() {
        return userClient == null ? null : userClient.getClient();
    }

    /**
     * Each call overwrites the wrapper's credentials and signature before opening; the timestamp
     * and nonce travel with the signature string into SessionSignatureFactory.
     */
    public void openUserClient(ImClient.OpenCallback callback, String account, String password, String signatureStr, long timestamp, String nonce) {
        if (userClient == null) {
            userClient = ChatRoomUserManager.create();
        }
        Signature signature = new Signature();
        signature.setSignature(signatureStr);
        signature.setTimestamp(timestamp);
        signature.setNonce(nonce);
        ((ChatRoomUserManager) userClient).setUsername(account);
        ((ChatRoomUserManager) userClient).setPassword(password);
        ((ChatRoomUserManager) userClient).setSignature(signature);
        userClient.open(callback);
    }
}
