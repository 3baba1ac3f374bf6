// Stand-in for LeanCloud's AVIMClientEventHandler: a small working replacement on this machine.
package com.avos.avoscloud.im.v2;

/**
 * Told when a client's connection pauses or resumes and when it is taken offline. Clients in this
 * process have no network connection to lose, so none of these happen here.
 */
public abstract class AVIMClientEventHandler {

    public abstract void onConnectionPaused(AVIMClient client);

    public abstract void onConnectionResume(AVIMClient client);

    public abstract void onClientOffline(AVIMClient client, int code);
}
