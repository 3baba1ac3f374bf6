/*
 * Drives the user's OTC info screens under Robolectric against TestBackend. It covers creating and
 * deleting payment info and choosing the default, the trust and block lists that a comment's
 * relation fills, unblocking, and paging past the end of the trusted list. Each test signs in
 * fresh traders through OtcTrade and opens each screen with open(), so its loads finish on the
 * main looper. Rows are read through OtcTrade's list helpers. Tests that leave an advertisement
 * online switch it to inactive at the end, acting as the seller.
 */
package com.bravelia.mtm.module.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mtm.module.orderdetail.OtcTrade;
import com.bravelia.mtm.module.orderdetail.OtcTradeTest;
import com.bravelia.mtm.module.userinfo.createpayment.CreatePaymentActivity;
import com.bravelia.mtm.module.userinfo.mybelieve.MeBelieveActivity;
import com.bravelia.mtm.module.userinfo.myblock.MyBlockActivity;
import com.bravelia.mtm.module.userinfo.paymentinfo.PaymentInfoActivity;
import com.bravelia.mtm.request.AdvertisementStatusTask;
import com.bravelia.mtm.request.GetHistoryTask;
import com.bravelia.mtm.request.OrderActionTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The user's OTC info screens: payment info, and the trust and block lists. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest extends OtcTradeTest {

    /**
     * setup() runs the activity to the resumed state. Idling the main looper then lets any work it
     * posted there, such as a list load, finish before the assertions.
     */
    private static FragmentActivity open(Intent intent, Class<? extends FragmentActivity> type) {
        FragmentActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Counts the adapter's items, not the laid-out rows, so rows below the screen count too; the
     * screen must contain a RecyclerView.
     */
    private static int rows(FragmentActivity activity) {
        return OtcTrade.list(activity.findViewById(android.R.id.content)).getAdapter().getItemCount();
    }

    /**
     * Reads a TextView in the row at position after OtcTrade.row has laid the list out, so the
     * position must fit in the 1080 by 1920 layout.
     */
    private static String text(FragmentActivity activity, int position, int id) {
        return ((TextView) OtcTrade.row(activity.findViewById(android.R.id.content), position).findViewById(id)).getText().toString();
    }

    /** The buyer of an ended order comments on the seller as the comment form sends it: good, with the relation. */
    private static OtcTrade rated(int relation) {
        // releasedOrder leaves the buyer current, so the comment is the buyer's on the seller. The
        // second value is 3 for relation 1 and 1 for any other relation: rated(-1) sends (title,
        // 1, -1).
        OtcTrade trade = OtcTrade.withAd();
        Document order = trade.releasedOrder();
        TestBackend.call(new GetHistoryTask(), GetHistoryTask.create(order.getTitle(), relation == 1 ? 3 : 1, relation));
        return trade;
    }

    @Test
    public void aCreatedPaymentInfoJoinsTheList() {
        // A freshly signed-in trader is current and has no payment info yet, so the list shows 0
        // rows.
        OtcTrade.trader();
        FragmentActivity payments = open(PaymentInfoActivity.newIntent(RuntimeEnvironment.getApplication()), PaymentInfoActivity.class);
        assertEquals(0, rows(payments));
        // The queue is cleared so that the next started activity is the one the create row starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        payments.findViewById(R.id.ll_create_layout).performClick();
        Intent started = shadowOf(payments).getNextStartedActivity();
        assertEquals(CreatePaymentActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity create = open(started, CreatePaymentActivity.class);

        // Save stays disabled until the content field has text.
        assertFalse(create.findViewById(R.id.btn_save).isEnabled());
        ((EditText) create.findViewById(R.id.ed_content)).setText("Bank 12345678");
        assertTrue(create.findViewById(R.id.btn_save).isEnabled());
        create.findViewById(R.id.btn_save).performClick();
        // Idling lets the save's reply and the list's refresh run.
        ShadowLooper.idleMainLooper();

        assertTrue(create.isFinishing());
        // The payment list opened before is still the same instance, and it already shows the new
        // entry without being reopened.
        assertEquals(1, rows(payments));
        assertEquals("Bank 12345678", text(payments, 0, R.id.tv_content));
        // and the server keeps it
        FragmentActivity again = open(PaymentInfoActivity.newIntent(RuntimeEnvironment.getApplication()), PaymentInfoActivity.class);
        assertEquals("Bank 12345678", text(again, 0, R.id.tv_content));
    }

    @Test
    public void aTraderGoesToTheListOfTheRelationChosen() {
        OtcTrade trusting = rated(1);
        FragmentActivity trusted = open(MeBelieveActivity.createIntent(RuntimeEnvironment.getApplication()), MeBelieveActivity.class);
        // The seller of the rated trade appears under the name that name() builds: a plus sign,
        // the dial code, a space, then the mobile.
        assertEquals(1, rows(trusted));
        assertEquals(name(trusting.seller), text(trusted, 0, R.id.tv_user_name));
        assertEquals(0, rows(open(MyBlockActivity.newIntent(RuntimeEnvironment.getApplication()), MyBlockActivity.class)));

        // rated(-1) builds a new trade through OtcTrade.withAd and leaves that trade's buyer
        // current, so the lists opened next are that buyer's.
        OtcTrade blocking = rated(-1);
        FragmentActivity blocked = open(MyBlockActivity.newIntent(RuntimeEnvironment.getApplication()), MyBlockActivity.class);
        assertEquals(1, rows(blocked));
        assertEquals(name(blocking.seller), text(blocked, 0, R.id.tv_user_name));
        assertEquals(0, rows(open(MeBelieveActivity.createIntent(RuntimeEnvironment.getApplication()), MeBelieveActivity.class)));
    }

    @Test
    public void unblockingFromTheBlockListEndsTheBlock() {
        rated(-1);
        FragmentActivity blocked = open(MyBlockActivity.newIntent(RuntimeEnvironment.getApplication()), MyBlockActivity.class);
        // Long-clicking the laid-out first row opens its menu, and the first item is clicked.
        // Idling then lets the unblock reply and the list refresh run.
        OtcTrade.row(blocked.findViewById(android.R.id.content), 0).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(0);
        ShadowLooper.idleMainLooper();

        // Both the open screen and a freshly opened one show no row, so the server dropped the
        // block as well.
        assertEquals(0, rows(blocked));
        assertEquals(0, rows(open(MyBlockActivity.newIntent(RuntimeEnvironment.getApplication()), MyBlockActivity.class)));
    }

    @Test
    public void theOtherPaymentInfoCanBeMadeDefaultOnceTheDefaultOneIsDeleted() {
        // A fresh trader, so the list holds only the two entries sent below.
        OtcTrade.trader();
        // as the create screen sends them: the first one is the default
        TestBackend.call(new OrderActionTask(), OrderActionTask.createRelease("Bank 111", false));
        TestBackend.call(new OrderActionTask(), OrderActionTask.createRelease("Bank 222", false));
        FragmentActivity payments = open(PaymentInfoActivity.newIntent(RuntimeEnvironment.getApplication()), PaymentInfoActivity.class);
        View root = payments.findViewById(android.R.id.content);
        assertEquals("Bank 111", text(payments, 0, R.id.tv_content));
        // The first entry sent is row 0, and its radio button shows the default label.
        assertEquals("Default payment info", text(payments, 0, R.id.radio_default_button));

        // row() lays the list out again each time. After the deletion and the idle, row 0 is the
        // former second entry, Bank 222, and its radio button is clicked next.
        OtcTrade.row(root, 0).findViewById(R.id.tv_delete).performClick();
        ShadowLooper.idleMainLooper();
        OtcTrade.row(root, 0).findViewById(R.id.radio_default_button).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, rows(payments));
        assertEquals("Bank 222", text(payments, 0, R.id.tv_content));
        assertEquals("Default payment info", text(payments, 0, R.id.radio_default_button));
    }

    @Test
    public void pullingUpPastTheLastPageOfTheTrustedListAddsNoRow() {
        // rated(1) leaves one trusted trader, so the first page has one row.
        OtcTrade trade = rated(1);
        FragmentActivity trusted = open(MeBelieveActivity.createIntent(RuntimeEnvironment.getApplication()), MeBelieveActivity.class);
        assertEquals(1, rows(trusted));

        // a finger pulls the list up from its end: the server gave no next page
        View layout = trusted.findViewById(R.id.srl_refresh_layout);
        long now = SystemClock.uptimeMillis();
        // Each entry is an action and a y coordinate at x 100: down at 400, moves to 300 and then
        // 100, and up at 100. That is a 300 pixel drag upward. Every event uses the same time as
        // both its down time and its event time.
        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, move[0], 100, move[1], 0));
        }
        ShadowLooper.idleMainLooper();

        // Still one row: the load past the last page added nothing, not even a copy of the first
        // page.
        assertEquals(1, rows(trusted));
        // offline again, so the market lists stay as the other tests expect them
        trade.seller.use();
        TestBackend.call(new AdvertisementStatusTask(), AdvertisementStatusTask.createInactive(trade.ad));
    }

    private static String name(OtcTrade.Trader trader) {
        return "+" + TestBackend.DIAL_CODE + " " + trader.mobile;
    }
}
