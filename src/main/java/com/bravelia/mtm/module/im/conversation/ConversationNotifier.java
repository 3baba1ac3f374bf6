package com.bravelia.mtm.module.im.conversation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.util.StringUtils;
import com.bravelia.mtm.module.im.ConversationActivity;
import com.bravelia.mtm.module.im.conversation.ConversationMeta;
import com.bravelia.mtm.module.im.conversation.ConversationUtils;
import com.bravelia.mtm.wallet.WalletHelper;
import com.bravelia.mobi.R;

public class ConversationNotifier {
    /**
     * Rotating id, so each notification shows separately instead of replacing the last one.
     */
    private static int notificationId = 0;

    private static void showNotification(Context context, String title, String contentText, String notificationSound,
                                          Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, whose extras are replaced by the newest intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentText(contentText);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // A null or blank sound keeps the default sound set on the builder.
        if (notificationSound != null && notificationSound.trim().length() > 0) {
            notification.sound = Uri.parse("android.resource://" + notificationSound);
        }
        // Counts 1 up to 10001 and then restarts at 0, so ids are reused after about ten thousand
        // notifications.
        notificationId = notificationId <= 10000 ? notificationId + 1 : 0;
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Shows a notification only for conversations not open on screen whose meta names the current
     * wallet as buyer or seller.
     */
    public static void handleNotification(Context context, AVIMTypedMessage message, AVIMConversation conversation) {
        if (conversation == null || message == null) {
            Logger.debug("ConversationNotifyHelper", "handleNotification conversation or message is null.");
            return;
        }

        String conversationId = conversation.getConversationId();
        boolean open = ConversationManager.getInstance().isOpen(conversationId);
        if (open) {
            Logger.debug("ConversationNotifyHelper", "handleNotification conversation is open.");
            return;
        }

        ConversationMeta extraInfo = ConversationUtils.parseMeta(conversation);
        if (extraInfo == null) {
            Logger.debug("ConversationNotifyHelper", "handleNotification extraInfo is null.");
            return;
        }

        String walletId = WalletHelper.getWalletId();
        String orderId = extraInfo.getOrderId();
        String otherId = "";
        // If the wallet is neither party, otherId stays empty and no notification is shown.
        if (StringUtils.equals(walletId, extraInfo.getBuyerId())) {
            otherId = extraInfo.getSellerId();
        } else if (StringUtils.equals(walletId, extraInfo.getSellerId())) {
            otherId = extraInfo.getBuyerId();
        }

        if (StringUtils.isEmpty(conversationId) || StringUtils.isEmpty(orderId) || StringUtils.isEmpty(otherId)) {
            Logger.debug("ConversationNotifyHelper", "handleNotification id checked fail, conversationId " + conversationId
                    + ", orderId " + orderId + ", otherId " + otherId);
            return;
        }

        Intent intent = ConversationActivity.newIntent(context, orderId, otherId, conversationId);
        LocalizationManager localization = LocalizationManager.getInstance();
        String sender = ConversationUtils.getUsername(message);
        // Falls back to the app name when the message carries no username.
        if (TextUtils.isEmpty(sender)) {
            sender = localization.getText(R.string.app_name).toString();
        }
        String text = "";
        if (message instanceof AVIMTextMessage) {
           text = ((AVIMTextMessage) message).getText();
        }

        // Non-text messages, and empty text, get a generic chat prompt instead.
        if (TextUtils.isEmpty(text)) {
            text = localization.getText(com.bravelia.mobi.R.string.mtm_text_push_chats).toString();
        }

        showNotification(context, sender, text, null, intent);
    }
}
