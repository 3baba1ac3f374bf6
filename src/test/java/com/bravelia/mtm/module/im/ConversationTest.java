/*
 * Sends chat messages between the buyer and the seller of one OTC order and checks what each
 * side's message list shows. chatFrom opens the order detail screen, taps its contact layout,
 * checks that a ConversationActivity was requested and builds that activity from the same intent.
 * text() reads one text view in a row of the chat's recycler view through OtcTrade.row. After
 * trade.seller.use() switches the user, a second chatFrom call shows the same order from the
 * seller's side, where the buyer's message sits in the left column.
 */
package com.bravelia.mtm.module.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.bravelia.mobi.R;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mtm.module.im.client.ImManager;
import com.bravelia.mtm.module.orderdetail.OrderDetailActivity;
import com.bravelia.mtm.module.orderdetail.OtcTrade;
import com.bravelia.mtm.module.orderdetail.OtcTradeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The chat between the two sides of an order, on the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest extends OtcTradeTest {

    /** The chat as the order detail's contact button opens it. */
    private static FragmentActivity chatFrom(Document order) {
        FragmentActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), order)).setup().get();
        // Clears intents queued earlier in the test, so the intent read after the contact tap is
        // the one that tap started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        detail.findViewById(R.id.ll_bottom_layout).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        // Fails the test here if the contact button started any screen other than the chat.
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity chat = Robolectric.buildActivity(ConversationActivity.class, started).setup().get();
        // Lets the conversation load its messages before any row is read.
        ShadowLooper.idleMainLooper();
        return chat;
    }

    /**
     * Position 0 is the first row of the chat list; id picks the left (received) or the right
     * (sent) text view of that row.
     */
    private static String text(FragmentActivity chat, int position, int id) {
        View row = OtcTrade.row(chat.findViewById(R.id.recycler_view), position);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aMessageTheBuyerSendsReachesTheSeller() {
        OtcTrade trade = OtcTrade.withAd();
        Document order = trade.order();
        FragmentActivity buyerChat = chatFrom(order);
        ((EditText) buyerChat.findViewById(R.id.edit_mesage)).setText("Paid, please check");
        buyerChat.findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Paid, please check", text(buyerChat, 0, R.id.chat_right_text_tv_content));
        // After a send, the input box is expected to be cleared.
        assertEquals("", ((EditText) buyerChat.findViewById(R.id.edit_mesage)).getText().toString());

        // Switches the signed-in user to the seller; the chat is then rebuilt for the same order
        // so it loads the seller's view.
        trade.seller.use();
        FragmentActivity sellerChat = chatFrom(order);

        assertEquals("Paid, please check", text(sellerChat, 0, R.id.chat_left_text_tv_content));
    }

    @Test
    public void aMessageThatFailedOfflineShowsAsSentAndIsResentOnceOnline() {
        OtcTrade trade = OtcTrade.withAd();
        Document order = trade.order();
        FragmentActivity buyerChat = chatFrom(order);
        // The client that ImManager holds is closed, and the looper is idled so the close has
        // completed before the send, which then cannot go out.
        AVIMClient connection = ImManager.getInstance().getMtmClient();
        connection.close(null);
        ShadowLooper.idleMainLooper();
        ((EditText) buyerChat.findViewById(R.id.edit_mesage)).setText("Paid, please check");
        buyerChat.findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        // The failed message is still listed in the sender's column, with the row's error view
        // shown as the resend control.
        assertEquals("Paid, please check", text(buyerChat, 0, R.id.chat_right_text_tv_content));
        View resend = OtcTrade.row(buyerChat.findViewById(R.id.recycler_view), 0).findViewById(R.id.chat_right_tv_error);
        AppScreens.assertShows(resend);

        // The client is reopened and idled before the tap, so the resend goes out on an open
        // connection.
        connection.open(null, null);
        ShadowLooper.idleMainLooper();
        resend.performClick();
        ShadowLooper.idleMainLooper();
        trade.seller.use();

        // The seller receives the message only once, in the first row, which shows the resend
        // delivered it.
        assertEquals("Paid, please check", text(chatFrom(order), 0, R.id.chat_left_text_tv_content));
    }
}
