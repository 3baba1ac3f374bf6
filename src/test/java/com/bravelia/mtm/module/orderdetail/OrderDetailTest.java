/*
 * Checks each status panel of OrderDetailActivity for both sides of an OTC trade against
 * TestBackend. open() builds the detail screen and panel() finds the status fragment inside the
 * first fragment's fl_top_layout. status() reads the backend's status number, so every action is
 * checked both on screen and on the backend. Tests switch sides with trade.buyer.use() or
 * trade.seller.use() and then reopen the order. The countdown tests wait for a new wall-clock
 * second with nextSecond, because the backend counts whole seconds.
 */
package com.bravelia.mtm.module.orderdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.module.core.bus.BusProvider;
import com.bravelia.mobi.module.core.verify.event.PinVerifyEvent;
import com.bravelia.mobi.module.core.verify.host.VerifyHostFragment;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mtm.module.orderdetail.status.CanceledFragment;
import com.bravelia.mtm.module.orderdetail.status.PaidFragment;
import com.bravelia.mtm.module.orderdetail.status.SuccessFragment;
import com.bravelia.mtm.module.orderdetail.status.TimeoutFragment;
import com.bravelia.mtm.module.orderdetail.status.WaitingPayFragment;
import com.bravelia.mtm.request.GetCountryTask;
import com.bravelia.mtm.request.PaymentTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** An order's detail screen and its status actions, between two users of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends OtcTradeTest {

    /** The detail screen as MtmNavigator.openOrderDetail starts it for an order. */
    static FragmentActivity open(Document order) {
        // Builds a new activity on every call, so the screen loads the order as the current user
        // and current status.
        return Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), order)).setup().get();
    }

    static Fragment panel(FragmentActivity activity) {
        // The panel is swapped when the status changes, so tests call panel() again after each
        // action instead of keeping the fragment they got earlier.
        Fragment detail = activity.getSupportFragmentManager().getFragments().get(0);
        return detail.getChildFragmentManager().findFragmentById(R.id.fl_top_layout);
    }

    static int status(Document order) {
        // The numbers match the panels the tests assert with them: 1 new, 2 canceled, 3 timed out,
        // 4 paid, 5 released.
        return TestBackend.call(new GetCountryTask(), GetCountryTask.create(order.getTitle())).getPages();
    }

    static PopupDialog dialog() {
        // Returns whichever dialog was shown last, so it is read right after the action that
        // opened it.
        return (PopupDialog) ShadowDialog.getLatestDialog();
    }

    static void click(View view) {
        // Asserting visibility first makes a tap on a hidden control fail the test; the idle
        // afterwards runs the backend reply and the panel swap.
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View view(Fragment fragment, int id) {
        // Needs the fragment's view to exist; a fragment without a view makes getView() null and
        // the lookup throws.
        return fragment.getView().findViewById(id);
    }

    /** The texts that show on a view and in the views under it. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so its children are not read either.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty text views are skipped, so only text that is actually shown is collected, with
        // parents before children.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void buyerPaysFromTheWaitingPanel() throws InterruptedException {
        OtcTrade trade = OtcTrade.withAd();
        // made and shown within one second: the whole 15 minutes (900 seconds) to pay
        nextSecond();
        Document order = trade.order();
        FragmentActivity activity = open(order);
        assertTrue(panel(activity) instanceof WaitingPayFragment);
        assertEquals("15:00", ((TextView) view(panel(activity), R.id.tv_pay_time)).getText().toString());

        // Tapping pay moves the order to status 4 and swaps in PaidFragment, with a dialog left
        // showing.
        click(view(panel(activity), R.id.tv_pay));

        assertEquals(4, status(order));
        assertTrue(panel(activity) instanceof PaidFragment);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void sellerReleasesWithThePinAfterConfirming() {
        Document order = OtcTrade.withAd().paidOrder();
        FragmentActivity activity = open(order);
        click(view(panel(activity), R.id.tv_order_release));
        // asked first; the right button opens the PIN dialog, whose PIN releases the coins
        click(dialog().findViewById(R.id.tv_btn_right));
        // The PIN dialog is the VerifyHostFragment, added under its simple class name as a tag.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(VerifyHostFragment.class.getSimpleName()));

        // Posting PinVerifyEvent on the bus gateway stands for the PIN entry; "123456" is accepted
        // here, while the wrong-PIN test's "654321" is refused.
        BusProvider.getInstance().getGateway().post(new PinVerifyEvent("123456", 20));
        ShadowLooper.idleMainLooper();

        assertEquals(5, status(order));
        assertTrue(panel(activity) instanceof SuccessFragment);
    }

    @Test
    public void eachSideIsOfferedItsOwnActions() {
        OtcTrade trade = OtcTrade.withAd();
        Document order = trade.order();
        // After trade.order() the buyer is the signed-in user, so the buyer's actions are shown.
        Fragment buyerWaiting = panel(open(order));
        assertEquals(View.VISIBLE, view(buyerWaiting, R.id.ll_buyer_layout).getVisibility());
        assertEquals(View.GONE, view(buyerWaiting, R.id.tv_seller_confirm_deposit).getVisibility());

        trade.seller.use();
        Fragment sellerWaiting = panel(open(order));
        assertEquals(View.GONE, view(sellerWaiting, R.id.ll_buyer_layout).getVisibility());
        assertEquals(View.VISIBLE, view(sellerWaiting, R.id.tv_seller_confirm_deposit).getVisibility());

        // The paid order is made while the seller is signed in and is opened again after each
        // switch of user.
        Document paid = trade.paidOrder();
        Fragment sellerPaid = panel(open(paid));
        assertEquals(View.VISIBLE, view(sellerPaid, R.id.ll_seller_layout).getVisibility());
        assertEquals(View.GONE, view(sellerPaid, R.id.ll_buyer_layout).getVisibility());

        trade.buyer.use();
        Fragment buyerPaid = panel(open(paid));
        assertEquals(View.GONE, view(buyerPaid, R.id.ll_seller_layout).getVisibility());
        assertEquals(View.VISIBLE, view(buyerPaid, R.id.ll_buyer_layout).getVisibility());
    }

    @Test
    public void buyerCancelsAfterTheCancelNote() {
        OtcTrade trade = OtcTrade.withAd();
        Document order = trade.order();
        FragmentActivity activity = open(order);
        // The cancel tap only opens the note, so the status is still 1 until the right button is
        // tapped.
        click(view(panel(activity), R.id.tv_cancel_order));
        // nothing is sent before the user agrees
        assertEquals(1, status(order));

        click(dialog().findViewById(R.id.tv_btn_right));

        assertEquals(2, status(order));
        assertTrue(panel(activity) instanceof CanceledFragment);
        // The buyer's canceled panel shows one text, while the seller's also adds the note about
        // the returned funds.
        assertEquals(Arrays.asList("Order canceled"), texts(panel(activity).getView()));
        trade.seller.use();
        assertEquals(Arrays.asList("Order canceled", "The order was canceled and the funds were returned."),
                texts(panel(open(order)).getView()));
    }

    @Test
    public void theCancelNoteCountsTheCancelsInARow() {
        OtcTrade trade = OtcTrade.withAd();
        // One cancel is sent straight to the backend first, so the note counts 1 in a row.
        TestBackend.call(new PaymentTask(), PaymentTask.createCancel(trade.order().getTitle()));
        FragmentActivity activity = open(trade.order());

        click(view(panel(activity), R.id.tv_cancel_order));

        // at most 3 in a row, then a block of the seed's 86,400 s
        assertEquals("Orders you have canceled in a row: 1. After 3 cancellations in a row you cannot place orders"
                + " for 86,400,000 ms.", ((TextView) dialog().findViewById(R.id.tv_popup_content)).getText().toString());
    }

    @Test
    public void aWrongPinIsRefusedAndShown() {
        Document order = OtcTrade.withAd().paidOrder();
        FragmentActivity activity = open(order);
        click(view(panel(activity), R.id.tv_order_release));
        click(dialog().findViewById(R.id.tv_btn_right));

        BusProvider.getInstance().getGateway().post(new PinVerifyEvent("654321", 20));
        ShadowLooper.idleMainLooper();

        // A refused PIN leaves the order paid and the panel unchanged, and the backend's message
        // is shown in a dialog.
        assertEquals(4, status(order));
        assertTrue(panel(activity) instanceof PaidFragment);
        assertEquals("wrong PIN", ((TextView) dialog().findViewById(R.id.tv_popup_content)).getText().toString());
    }

    @Test
    public void anUnpaidOrderTimesOutWhenItsCountdownEnds() throws InterruptedException {
        // no time to pay: the countdown starts at 0 and reloads the order when it runs out
        OtcTrade trade = OtcTrade.withAd("0");
        // the backend counts whole seconds: the order is made and shown within one second, and
        // has timed out there in the next
        nextSecond();
        Document order = trade.order();
        FragmentActivity activity = open(order);
        assertTrue(panel(activity) instanceof WaitingPayFragment);
        // Crossing the next second boundary makes the backend see the zero-length payment time as
        // run out.
        nextSecond();

        // Three seconds of looper time let the countdown from 0 finish and the reload it triggers
        // fetch the timed-out order.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(3, status(order));
        assertTrue(panel(activity) instanceof TimeoutFragment);
    }

    /**
     * Busy-waits on the real clock, not the looper clock, in 10 ms sleeps: called at 12.340 s it
     * returns about 13.000 to 13.010 s, so it never takes more than about one second.
     */
    private static void nextSecond() throws InterruptedException {
        long second = System.currentTimeMillis() / 1000;
        while (System.currentTimeMillis() / 1000 == second) {
            Thread.sleep(10);
        }
    }
}
