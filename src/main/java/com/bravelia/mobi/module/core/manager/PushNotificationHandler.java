/*
 * Turns a push payload into a trip to an order detail screen. handlePushPayload reads the category
 * and order id; with activities already on the stack it opens the detail screen directly,
 * otherwise it starts LaunchActivity and leaves a sticky Payload on the default EventBus.
 * onAdvOrderDetailEvent, active once register(true) has run, picks that event up, opens the screen
 * and removes it.
 */
package com.bravelia.mobi.module.core.manager;

import android.content.Context;
import android.content.Intent;

import com.bravelia.mobi.base.ActivityStack;
import com.bravelia.mobi.module.core.model.holder.Payload;
import com.bravelia.mobi.module.welcome.LaunchActivity;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mtm.module.orderdetail.OrderDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationHandler {

    private boolean registered;

    private Context context;

    public static PushNotificationHandler create(Context context) {
        return new PushNotificationHandler(context);
    }

    private PushNotificationHandler(Context context) {
        this.context = context;
    }

    /**
     * 注册事件监听。
     * @param enabled If register on the event bus
     */
    public void register(boolean enabled) {
        // Remembered so unregister only undoes a real registration; register(false) just clears
        // it.
        this.registered = enabled;

        if (enabled) {
            EventBus.getDefault().register(this);
        }
    }


    public boolean handlePushPayload(JSONObject payloadObj) {
        if (payloadObj == null) {
            return false;
        }

        // A payload without an integer category returns false before anything opens.
        int category = 0;
        try {
            category = payloadObj.getInt("category");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        boolean foregroundStarted = !ActivityStack.getInstance().isEmpty();
        Logger.debug("tester", "App Active: " + foregroundStarted);
        switch (category) {
            case 36:
                // A missing order id is only logged; the screen still opens with an empty id.
                String orderId = "";
                try {
                    orderId = payloadObj.getString("order_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (foregroundStarted) {
                    // App is active, open the order details activity directly.
                    Intent intent = OrderDetailActivity.createIntentForSn(context, orderId);
                    // NEW_TASK lets the start succeed from a non-activity context; CLEAR_TOP
                    // clears activities above an existing instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // App not active, start LaunchActivity first.
                    Intent intent = new Intent(context, LaunchActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    // Post a sticky event to open the order details later.
                    EventBus.getDefault().postSticky(new Payload(orderId));
                }

                return true;

            default:
                break;
        }

        return false;
    }

    // 监听订单详情事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onAdvOrderDetailEvent(Payload advertisement) {
        if (advertisement != null) {
            Intent intent = OrderDetailActivity.createIntentForSn(context, advertisement.getPayload());
            context.startActivity(intent);

            // Activity started, clear the sticky event.
            EventBus.getDefault().removeStickyEvent(advertisement);
        }
    }

    public void unregister() {
        if (registered) {
            EventBus.getDefault().unregister(this);
        }
    }

}
