// Stand-in for LeanCloud's AVIMReservedMessageType: a small working replacement on this machine.
package com.avos.avoscloud.im.v2;

/**
 * The type numbers of the built-in typed messages.
 */
public enum AVIMReservedMessageType {
    /**
     * Only two types here; LeanCloud's enum also has audio, video, location and file types.
     */
    TextMessageType(-1),
    ImageMessageType(-2);

    private final int type;

    AVIMReservedMessageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
