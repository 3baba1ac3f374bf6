// Stand-in for LeanCloud's AVIMClient: a small working replacement on this machine. Clients of
// this process talk to each other through the conversations kept here (see AVIMConversation).
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignatureFactory;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The messaging client of one user. There is one client per client id (the user's object id); it
 * gets messages only while it is open.
 */
public class AVIMClient {
    /**
     * The code the service gives a call made on a client that is not open.
     */
    static final int CLIENT_NOT_OPEN = 4101;

    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Map<String, AVIMClient> clients = new HashMap<>();
    private static SignatureFactory signatureFactory;
    private static AVIMClientEventHandler clientEventHandler;
    private static boolean autoOpen = true;

    private final String clientId;
    private String tag;
    private boolean open;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    /**
     * The same client comes back for the same user; the tag names the kind of device.
     */
    public static synchronized AVIMClient getInstance(AVUser user, String tag) {
        AVIMClient client = clients.get(user.getObjectId());
        if (client == null) {
            client = new AVIMClient(user.getObjectId());
            clients.put(client.clientId, client);
        }
        client.tag = tag;
        return client;
    }

    /**
     * Used for every client's conversation actions from now on.
     */
    public static synchronized void setSignatureFactory(SignatureFactory factory) {
        signatureFactory = factory;
    }

    public static synchronized void setClientEventHandler(AVIMClientEventHandler handler) {
        clientEventHandler = handler;
    }

    /**
     * Whether a client reopens by itself after its connection comes back.
     */
    public static synchronized void setAutoOpen(boolean enable) {
        // The flag is kept but never read in this stub, unlike LeanCloud, where it decides whether
        // a client reopens.
        autoOpen = enable;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * The option is ignored and the open always succeeds in this stub, unlike LeanCloud's, which
     * connects to the service and can report a failure to the callback.
     */
    public void open(AVIMClientOpenOption option, final AVIMClientCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                open = true;
                if (callback != null) {
                    callback.done(AVIMClient.this, null);
                }
            }
        });
    }

    /**
     * A closed client keeps its memberships, and gets no messages until it opens again.
     */
    public void close(final AVIMClientCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                open = false;
                if (callback != null) {
                    callback.done(AVIMClient.this, null);
                }
            }
        });
    }

    public AVIMConversationsQuery getConversationsQuery() {
        return new AVIMConversationsQuery(this);
    }

    boolean isOpen() {
        return open;
    }

    static synchronized AVIMClient find(String clientId) {
        return clients.get(clientId);
    }

    static synchronized SignatureFactory getSignatureFactory() {
        return signatureFactory;
    }
}
