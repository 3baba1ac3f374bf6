/*
 * Turns pauses and resumes of the messaging connection into ConnectionEvent posts on the default
 * EventBus and records the latest state in a field. Going offline is only logged.
 */
package com.bravelia.mtm.module.im.client;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMClientEventHandler;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mtm.module.im.event.ConnectionEvent;

import org.greenrobot.eventbus.EventBus;

public class ClientEventHandler extends AVIMClientEventHandler {
    /**
     * Starts false and is updated just before each event is posted.
     */
    private boolean connected = false;

    public void setConnectedAndNotify(boolean connected) {
        this.connected = connected;
        EventBus.getDefault().post(new ConnectionEvent(this.connected));
        Logger.debug("ClientEventHandler setConnectAndNotify------" + this.connected);
    }

    @Override
    public void onConnectionPaused(AVIMClient avimClient) {
        setConnectedAndNotify(false);
    }

    @Override
    public void onConnectionResume(AVIMClient avimClient) {
        setConnectedAndNotify(true);
    }

    @Override
    public void onClientOffline(AVIMClient avimClient, int i) {
        Logger.debug("ClientEventHandler " + avimClient.getClientId() + " is offline!");
    }
}
