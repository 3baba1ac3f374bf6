/*
 * Static helpers for the custom data carried on conversations and messages. parseMeta reads order,
 * buyer and seller ids from a conversation's "mtm_data" JSON attribute. The build methods create
 * attribute maps for outgoing messages, and the get methods read the same keys back from received
 * messages, returning an empty string when a value is absent.
 */
package com.bravelia.mtm.module.im.conversation;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.bravelia.mtm.wallet.WalletHelper;

import java.util.HashMap;
import java.util.Map;

public class ConversationUtils {

    public static ConversationMeta parseMeta(AVIMConversation conversation) {
        if (conversation != null) {
            // Returns null unless the attribute is a fastjson JSONObject; keys missing from it
            // become null fields rather than errors.
            Object obj = conversation.get("mtm_data");
            if (obj instanceof JSONObject) {
                JSONObject object = (JSONObject) obj;
                ConversationMeta meta = new ConversationMeta();
                meta.setOrderId(object.getString("order_id"));
                meta.setBuyerId(object.getString("buyer_id"));
                meta.setSellerId(object.getString("seller_id"));
                return meta;
            }
        }
        return null;
    }

    /**
     * username comes from the wallet name, and env is a fixed constant.
     */
    public static Map<String, Object> buildEnvAttributes() {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("username", WalletHelper.getWalletName());
        attrs.put("env", "Xiaomi");
        return attrs;
    }

    /**
     * Reads the key written by buildEnvAttributes. Only text messages are checked, so image
     * messages always give an empty string.
     */
    public static String getUsername(AVIMTypedMessage message) {
        if (message instanceof AVIMTextMessage) {
            Map<String, Object> attrs = ((AVIMTextMessage) message).getAttrs();
            if (attrs != null && attrs.containsKey("username")) {
                return attrs.get("username").toString();
            }
        }
        return "";
    }

    /**
     * These keys must match the ones that getChatRoomUserName and getChatRoomUserImageUrl look up.
     */
    public static Map<String, Object> buildChatRoomUserAttrs(String name, String imgUrl) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("chat_room_msg_attr_user_name", name);
        attrs.put("chat_room_msg_attr_user_image_url", imgUrl);
        return attrs;
    }

    /**
     * Unlike getUsername, this checks both text and image messages; any other type, missing attrs
     * or a missing key yields an empty string.
     */
    public static String getChatRoomUserName(AVIMTypedMessage message) {
        if (message instanceof AVIMTextMessage) {
            Map<String, Object> attrs = ((AVIMTextMessage) message).getAttrs();
            if (attrs != null && attrs.containsKey("chat_room_msg_attr_user_name")) {
                return attrs.get("chat_room_msg_attr_user_name").toString();
            }
        } else if (message instanceof AVIMImageMessage) {
            Map<String, Object> attrs = ((AVIMImageMessage) message).getAttrs();
            if (attrs != null && attrs.containsKey("chat_room_msg_attr_user_name")) {
                return attrs.get("chat_room_msg_attr_user_name").toString();
            }
        }
        return "";
    }

    /**
     * Same lookup as getChatRoomUserName, but for the image URL key.
     */
    public static String getChatRoomUserImageUrl(AVIMTypedMessage message) {
        if (message instanceof AVIMTextMessage) {
            Map<String, Object> attrs = ((AVIMTextMessage) message).getAttrs();
            if (attrs != null && attrs.containsKey("chat_room_msg_attr_user_image_url")) {
                return attrs.get("chat_room_msg_attr_user_image_url").toString();
            }
        } else if (message instanceof AVIMImageMessage) {
            Map<String, Object> attrs = ((AVIMImageMessage) message).getAttrs();
            if (attrs != null && attrs.containsKey("chat_room_msg_attr_user_image_url")) {
                return attrs.get("chat_room_msg_attr_user_image_url").toString();
            }
        }
        return "";
    }
}
