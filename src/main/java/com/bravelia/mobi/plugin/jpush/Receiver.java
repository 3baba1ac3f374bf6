/*
 * Handles JPush broadcasts, but only while a user is logged in; a registration broadcast just logs
 * the id. For a received notification, the JSON extra is parsed for category and subject. The
 * category picks one action: starting transaction refresh services, navigating to messages,
 * opening trade confirmation, or posting a sticky event. Separately, a subject from 1 to 5 reloads
 * message groups. An opened notification is first offered to PushNotificationHandler; if that does
 * not handle it, the launch screen opens when no Activity is on the stack, and a sticky TextHolder
 * is posted. The parsed payload is kept in a field so the helper methods read the same JSON.
 */
package com.bravelia.mobi.plugin.jpush;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bravelia.mobi.api.MessageNavigator;
import com.bravelia.mobi.data.access.TransactionStore;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.module.core.manager.MessageGroupManager;
import com.bravelia.mobi.module.core.manager.PushNotificationHandler;
import com.bravelia.mobi.module.core.model.Pending;
import com.bravelia.mobi.module.core.model.TextHolder;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.core.update.RefreshCacheService;
import com.bravelia.mobi.module.transaction.confirm.TransactionConfirmInfoActivity;
import com.bravelia.mobi.module.welcome.LaunchActivity;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.base.ActivityStack;
import com.bravelia.mtm.module.core.holder.SpareHolder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Receiver extends BroadcastReceiver {

    /**
     * Set by the received-notification branch and read by openTradeConfirm and
     * refreshTransactions, so those helpers must run after parsing within the same onReceive.
     */
    private JSONObject notificationJson;
    private Context context;
    private Bundle extras;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("updateTransactionHis   onReceive ");

        if (!PrefsStore.isLoggedIn()) {
            // 不处理未登陆状态接收的推送。
            return;
        }

        // Context and extras are kept in fields for the helpers; handleNotificationOpened uses
        // this.context to start LaunchActivity.
        this.context = context;
        Bundle bundle = intent.getExtras();
        this.extras = bundle;
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            JSONTokener jsonParser = new JSONTokener(extra);
            // Both values start at 0, which matches no case, so a parse failure before the first
            // getInt leaves the notification unhandled; if only subject is missing, the category
            // action still runs.
            int category = 0;
            int subject = 0;
            try {
                notificationJson = (JSONObject) jsonParser.nextValue();
                category = notificationJson.getInt("category");
                subject = notificationJson.getInt("subject");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Categories 2, 10, 13, 15, 16 and 17 all refresh transactions; both case groups call
            // the same method.
            switch (category) {
                case 2:
                case 10:
                case 13:
                    refreshTransactions(context);
                    break;
                case 15:
                case 16:
                case 17:
                    refreshTransactions(context);
                    break;

                case 6:
                    MessageNavigator.navigate(this.context);
                    break;
                case 29:
                    openTradeConfirm(context);
                    break;
                case 36:
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(new SpareHolder());
                    break;
                case 33:
                    postRefreshEvent();
                    break;
            }
            // Runs independently of the category switch, so one notification can trigger a
            // category action and also reload message groups.
            switch (subject) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    MessageGroupManager.getInstance().loadGroups(null);
                    break;
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            handleNotificationOpened(context, bundle);
        }
    }

    private void postRefreshEvent () {
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new Pending());
    }

    private void openTradeConfirm(Context context) {
        if (notificationJson.has("routing_cmd")) {
            try {
                String routingCmd = notificationJson.getString("routing_cmd");
                if (routingCmd == null || !routingCmd.startsWith("tradeconfirm://")) {
                    return;
                }
                String sn = routingCmd.substring("tradeconfirm://".length(), routingCmd.length());
                Intent intent = TransactionConfirmInfoActivity.createIntent(context, sn);
                // NEW_TASK is needed because this context belongs to a receiver, not to an
                // Activity; CLEAR_TOP removes the activities above an existing instance of the
                // confirm screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshTransactions(Context context) {
        // When the payload has an SN, a first service request carries it as extra_key_data; the
        // transaction refresh request below is sent whether or not an SN is present.
        if (notificationJson.has("SN")) {
            try {
                String sn = notificationJson.getString("SN");
                Intent intent = new Intent(context, RefreshCacheService.class);
                intent.setAction("com.bravelia.mobi.action.add.recent.contact");
                intent.putExtra("extra_key_data", sn);
                context.startService(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(context, RefreshCacheService.class);
        intent.setAction("com.bravelia.mobi.action.refresh.transactions");
        context.startService(intent);
    }

    private void handleNotificationOpened(Context context, Bundle bundle) {
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        JSONTokener jsonParser = new JSONTokener(extra);
        int category = 0;
        String sn = null;
        JSONObject payload = null;
        // If category is read but SN is missing, getString throws after category is set, so sn
        // stays null. If parsing fails earlier, payload stays null and is still passed to the
        // handler.
        try {
            payload = (JSONObject) jsonParser.nextValue();
            category = payload.getInt("category");
            sn = payload.getString("SN");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A true result means the payload was handled, and none of the fallbacks below run.
        if (PushNotificationHandler.create(context).handlePushPayload(payload)) {
            return;
        }

        Activity topActivity = ActivityStack.getInstance().getTopActivity(context);
        // The original extras are copied onto the LaunchActivity intent, so that screen receives
        // the same push data.
        if (topActivity == null) {
            // 如果当前Activity都已经关闭了，直接打开LaunchActivity
            Intent intent = new Intent(this.context, LaunchActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        }

        // A sticky post stays stored in EventBus, so a subscriber that registers later still
        // receives it. Only categories 2 and 10 look up the transaction by SN to send its tag;
        // every other case sends empty text.
        switch (category) {
            case 2:
            case 10:
                Transaction transaction = TransactionStore.findTransaction(sn);
                if (transaction != null) {
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(new TextHolder(transaction.getTag()));
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(new TextHolder(""));
                }
                break;
            default:
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new TextHolder(""));
                break;
        }
    }

}
