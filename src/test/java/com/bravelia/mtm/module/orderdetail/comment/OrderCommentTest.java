/*
 * Drives the order detail and comment screens under Robolectric, using orders built by the
 * OtcTrade fixtures. An ended, unrated order makes the detail screen start the comment form by
 * itself. The form's choices are checked against each other and committed, and the result is read
 * back from the backend and from the comment detail page. Started activities are caught through
 * the application's shadow queue, which detail() clears so that each check sees only what the
 * screen just started.
 */
package com.bravelia.mtm.module.orderdetail.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mtm.module.core.holder.QuoteHolder;
import com.bravelia.mtm.module.orderdetail.OrderDetailActivity;
import com.bravelia.mtm.module.orderdetail.OtcTrade;
import com.bravelia.mtm.module.orderdetail.OtcTradeTest;
import com.bravelia.mtm.request.AdvertisementStatusTask;
import com.bravelia.mtm.request.GetCountryTask;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The comment on an ended order: the form that the order asks for, and what it shows afterwards. */
@RunWith(RobolectricTestRunner.class)
public class OrderCommentTest extends OtcTradeTest {

    /**
     * Clearing the application's queue of started activities first means a later
     * getNextStartedActivity sees only what this detail screen started. setup() takes the activity
     * through creation to the resumed state.
     */
    private static FragmentActivity detail(Document order) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), order)).setup().get();
    }

    /** The comment form that the detail screen of an ended order opens by itself. */
    private static FragmentActivity commentFormOf(Document order) {
        // Precondition: the order is ended and not yet rated, so the detail screen starts the
        // form; otherwise started is null and this line fails. The form is then built from that
        // same intent, so it gets the order that the detail screen passed on.
        Intent started = shadowOf(detail(order)).getNextStartedActivity();
        assertEquals(OrderCommentActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(OrderCommentActivity.class, started).setup().get();
    }

    private static CheckedTextView check(FragmentActivity activity, int id) {
        return (CheckedTextView) activity.findViewById(id);
    }

    @Test
    public void buyerRatesAndTrustsTheSellerOfAnEndedOrder() {
        // withAd leaves the buyer current, and releasedOrder leaves the buyer current again, so
        // the form below is the buyer's comment on the seller.
        OtcTrade trade = OtcTrade.withAd();
        Document order = trade.releasedOrder();
        FragmentActivity form = commentFormOf(order);

        check(form, R.id.ctv_good_comment).performClick();
        check(form, R.id.ctv_trust).performClick();
        // A good rating plus trust enables commit, and clicking it sends the comment as the
        // current buyer.
        form.findViewById(R.id.btn_commit).performClick();

        // The order is fetched anew by its title. Width 3 and height 1 are what the backend stored
        // for a good, trusting comment, the same pair that UserInfoTest's rated(1) sends.
        Document rated = TestBackend.call(new GetCountryTask(), GetCountryTask.create(order.getTitle()));
        assertEquals(3, rated.getSize().getWidth());
        assertEquals(1, rated.getSize().getHeight());
        // back to the order, now rated
        assertTrue(form.isFinishing());
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // a rated order asks no more, and its comment page shows the rating
        assertNull(shadowOf(detail(rated)).getNextStartedActivity());
        // The comment page is built from the refetched order, not the one from before the comment,
        // so it carries the stored rating. Its texts are compared with the form's own button
        // strings.
        FragmentActivity page = Robolectric.buildActivity(OrderCommentDetailActivity.class,
                OrderCommentDetailActivity.createIntent(RuntimeEnvironment.getApplication(), rated)).setup().get();
        assertEquals(form.getString(R.string.mtm_button_rate_positive), ((TextView) page.findViewById(R.id.tv_comment_order_result)).getText().toString());
        assertEquals(form.getString(R.string.mtm_button_rate_trust), ((TextView) page.findViewById(R.id.tv_user_comment)).getText().toString());
    }

    @Test
    public void theRatingDecidesWhichRelationMayGoWithIt() {
        FragmentActivity form = commentFormOf(OtcTrade.withAd().releasedOrder());
        // With no rating chosen, the commit button starts disabled.
        assertFalse(form.findViewById(R.id.btn_commit).isEnabled());

        // blocking with no rating chosen chooses the bad one and rules out the good one
        check(form, R.id.ctv_block).performClick();
        assertTrue(check(form, R.id.ctv_bad_comment).isChecked());
        assertFalse(check(form, R.id.ctv_good_comment).isEnabled());
        assertTrue(form.findViewById(R.id.btn_commit).isEnabled());

        // a bad rating rules out trust, a neutral one allows both and keeps the choice
        check(form, R.id.ctv_bad_comment).performClick();
        assertFalse(check(form, R.id.ctv_trust).isEnabled());
        check(form, R.id.ctv_mid_comment).performClick();
        // Choosing neutral unchecks the bad rating, since only one rating is checked at a time.
        assertFalse(check(form, R.id.ctv_bad_comment).isChecked());
        assertTrue(check(form, R.id.ctv_trust).isEnabled());
        assertTrue(check(form, R.id.ctv_block).isChecked());
    }

    @Test
    public void theFormOpensByItselfOnlyOnceThoughTheOrderIsUpdatedAfterwards() {
        OtcTrade trade = OtcTrade.withAd();
        Document order = trade.releasedOrder();
        FragmentActivity activity = detail(order);
        // The first showing of the released order starts the form, and this line takes that start
        // off the queue.
        assertEquals(OrderCommentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the released order, as an update from another screen brings it, is shown again and asks no more
        EventBus.getDefault().post(new QuoteHolder(TestBackend.call(new GetCountryTask(), GetCountryTask.create(order.getTitle()))));
        // Idling runs whatever the post queued on the main looper before the check below.
        ShadowLooper.idleMainLooper();

        // Nothing new is on the queue, even though the refreshed order is still unrated.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // offline again, so the market lists stay as the other tests expect them
        trade.seller.use();
        // releasedOrder left the buyer current, so the seller, who owns the ad, is made current
        // above before the ad is set inactive.
        TestBackend.call(new AdvertisementStatusTask(), AdvertisementStatusTask.createInactive(trade.ad));
    }
}
