/*
 * Event carrying a single MessageItem in its public user field.
 */
package com.bravelia.mtm.module.im.event;

import com.bravelia.mtm.module.im.MessageItem;

public class UserEvent {
    public MessageItem user;

    public UserEvent(MessageItem user) {
        super();
        this.user = user;
    }
}
