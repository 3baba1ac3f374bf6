/*
 * Walks an order appeal through OrderDetailActivity and AppealActivity for both sides of a trade
 * made by OtcTrade. detail() builds the detail screen for an order. appealFrom taps that screen's
 * banner button and builds the AppealActivity it started, and pickFirstReason opens the reason
 * list and taps its first row. status() reads the order's state back from TestBackend through
 * GetCountryTask, so a submit is checked on the backend as well as on screen. The third test files
 * the appeal directly with CreateOrderTask and checks what each side's detail panel then offers.
 */
package com.bravelia.mtm.module.orderappeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mtm.module.orderdetail.OrderDetailActivity;
import com.bravelia.mtm.module.orderdetail.OtcTrade;
import com.bravelia.mtm.module.orderdetail.OtcTradeTest;
import com.bravelia.mtm.module.orderdetail.status.AppealFragment;
import com.bravelia.mtm.request.CreateOrderTask;
import com.bravelia.mtm.request.GetCountryTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The appeal of an order, from its detail screen to the backend's appeal status. */
@RunWith(RobolectricTestRunner.class)
public class AppealTest extends OtcTradeTest {

    /**
     * Builds a new screen on every call, so after a submit or a user switch it loads the order's
     * current state.
     */
    private static FragmentActivity detail(Document order) {
        return Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), order)).setup().get();
    }

    /** The appeal screen as the detail screen's dispute button starts it. */
    private static AppealActivity appealFrom(FragmentActivity detail) {
        // The right part of the top banner is the control that starts the appeal.
        detail.findViewById(R.id.app_top_banner_right_layout).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(AppealActivity.class.getName(), started.getComponent().getClassName());
        // Fails here if the banner started some other screen; otherwise the appeal is built from
        // that same intent.
        return Robolectric.buildActivity(AppealActivity.class, started).setup().get();
    }

    private static void pickFirstReason(AppealActivity appeal) {
        appeal.findViewById(R.id.ll_appeal_layout).performClick();
        // Advances the main looper by one second, so that work posted with a delay has run before
        // the reason fragment is looked up by its tag.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Which reason comes first depends on the side: the seller's list opens with the
        // unpaid-buyer reason and the buyer's with the unreleased-coins reason, as the tests
        // assert.
        OtcTrade.row(appeal.getSupportFragmentManager().findFragmentByTag("AppealReasonFragment").getView(), 0).performClick();
        // Lets the choice reach tv_appeal_reason and the submit check run before the test reads
        // them.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static int status(Document order) {
        // The status number is returned by getPages() of GetCountryTask's reply for the order's
        // title.
        return TestBackend.call(new GetCountryTask(), GetCountryTask.create(order.getTitle())).getPages();
    }

    @Test
    public void sellerAppealsAPaidOrder() {
        // After paidOrder the seller is the signed-in user, as the reason text asserted below
        // shows.
        Document order = OtcTrade.withAd().paidOrder();
        AppealActivity appeal = appealFrom(detail(order));

        pickFirstReason(appeal);
        assertEquals("The buyer marked paid but did not pay", ((TextView) appeal.findViewById(R.id.tv_appeal_reason)).getText().toString());
        ((EditText) appeal.findViewById(R.id.ed_describe)).setText("No money arrived");
        ((EditText) appeal.findViewById(R.id.ed_email)).setText("seller@mail.test");
        // Submit turns on only once a reason, a description and an email are all set.
        assertTrue(appeal.findViewById(R.id.tv_submit).isEnabled());
        appeal.findViewById(R.id.tv_submit).performClick();

        // After the submit the backend reports status 6, which a freshly built detail screen shows
        // with AppealFragment, as the last assertion checks.
        assertEquals(6, status(order));
        ((PopupDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_btn_right).performClick();
        assertTrue(appeal.isFinishing());
        // The status panel sits in fl_top_layout of the first fragment's child manager on a newly
        // built detail screen.
        assertTrue(detail(order).getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentById(R.id.fl_top_layout) instanceof AppealFragment);
    }

    @Test
    public void submitWaitsForAReasonADescriptionAndAnEmail() {
        OtcTrade trade = OtcTrade.withAd();
        Document order = trade.paidOrder();
        AppealActivity seller = appealFrom(detail(order));
        assertFalse(seller.findViewById(R.id.tv_submit).isEnabled());
        ((EditText) seller.findViewById(R.id.ed_describe)).setText("No money arrived");
        ((EditText) seller.findViewById(R.id.ed_email)).setText("seller@mail.test");
        // A description and an email alone still leave submit off until a reason is picked.
        assertFalse(seller.findViewById(R.id.tv_submit).isEnabled());
        pickFirstReason(seller);
        assertTrue(seller.findViewById(R.id.tv_submit).isEnabled());

        // the buyer also needs a photo of the payment
        trade.buyer.use();
        AppealActivity buyer = appealFrom(detail(order));
        pickFirstReason(buyer);
        assertEquals("I paid but the seller did not release", ((TextView) buyer.findViewById(R.id.tv_appeal_reason)).getText().toString());
        ((EditText) buyer.findViewById(R.id.ed_describe)).setText("Paid by bank");
        ((EditText) buyer.findViewById(R.id.ed_email)).setText("buyer@mail.test");
        // With a reason, a description and an email but no photo, the buyer's submit stays off.
        assertFalse(buyer.findViewById(R.id.tv_submit).isEnabled());
    }

    @Test
    public void theAppealPanelOffersTheOtherSideTheEvidenceUpload() {
        OtcTrade trade = OtcTrade.withAd();
        Document order = trade.paidOrder();
        // Files the seller's appeal straight on the backend, with an empty list of images and the
        // order's title, without going through the appeal screen.
        TestBackend.call(new CreateOrderTask(), CreateOrderTask.create(101, new ArrayList<String>(), "seller@mail.test", "No money arrived", order.getTitle()));

        FragmentActivity claimant = detail(order);
        TextView submitted = (TextView) claimant.findViewById(R.id.tv_button_one);
        assertEquals(claimant.getString(R.string.mtm_text_complaint_submitted), submitted.getText().toString());
        // The claimant sees a disabled "submitted" label in place of an action.
        assertFalse(submitted.isEnabled());

        trade.buyer.use();
        FragmentActivity respondent = detail(order);
        TextView upload = (TextView) respondent.findViewById(R.id.tv_button_one);
        // The other side gets the upload button and the bottom note instead.
        assertEquals(respondent.getString(R.string.mtm_button_complaint_upload), upload.getText().toString());
        assertEquals(View.VISIBLE, respondent.findViewById(R.id.tv_bottom_text).getVisibility());
        upload.performClick();
        Intent started = shadowOf(respondent).getNextStartedActivity();
        assertEquals(AppealActivity.class.getName(), started.getComponent().getClassName());
        // the reason is the claimant's: the respondent adds evidence only
        AppealActivity evidence = Robolectric.buildActivity(AppealActivity.class, started).setup().get();
        // In evidence mode the reason picker is hidden, so only the evidence can be added.
        assertEquals(View.GONE, evidence.findViewById(R.id.ll_appeal_layout).getVisibility());
    }
}
