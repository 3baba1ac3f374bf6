// Stand-in for LeanCloud's AVIMMessageManager: a small working replacement on this machine.
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the message handlers; a message goes to each handler whose class it is an instance of.
 */
public class AVIMMessageManager {
    private static final List<Class<? extends AVIMMessage>> handlerClasses = new ArrayList<>();
    private static final List<AVIMTypedMessageHandler<?>> handlers = new ArrayList<>();

    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> clazz,
                                                           AVIMTypedMessageHandler<?> handler) {
        handlerClasses.add(clazz);
        handlers.add(handler);
    }

    @SuppressWarnings("unchecked")
    static void dispatch(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
        List<AVIMTypedMessageHandler<?>> targets = new ArrayList<>();
        synchronized (AVIMMessageManager.class) {
            for (int i = 0; i < handlers.size(); i++) {
                if (handlerClasses.get(i).isInstance(message)) {
                    targets.add(handlers.get(i));
                }
            }
        }
        for (AVIMTypedMessageHandler<?> handler : targets) {
            ((AVIMTypedMessageHandler<AVIMTypedMessage>) handler).onMessage(message, conversation, client);
        }
    }
}
