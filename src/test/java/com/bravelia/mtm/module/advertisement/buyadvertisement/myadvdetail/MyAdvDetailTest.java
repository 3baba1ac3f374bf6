/*
 * Robolectric tests for the page of the user's own ad. Each test drives the screens the way the
 * app does: it starts the market from the intent that ActivityNavigator fires, taps the user's
 * row, and builds the ad page from the intent that the tap records. The main looper is idled after
 * each step so that queued loads and clicks have run before anything is read. All tests share one
 * TestBackend for the whole class, so any ad a test puts online is taken offline again before that
 * test ends.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.myadvdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.bravelia.mtm.OtcTraders;
import com.bravelia.mtm.module.main.MtmAdItem;
import com.bravelia.mtm.module.main.MtmMainActivity;
import com.bravelia.mtm.request.AdvertisementStatusTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The page of one's own ad (MyAdvDetailActivity, MyAdvDetailFragment, MyAdvDetailPresenterImpl). */
@RunWith(RobolectricTestRunner.class)
public class MyAdvDetailTest {

    /**
     * Runs once before any test of the class, so the backend and every ad posted on it carry over
     * from one test to the next.
     */
    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /**
     * Returns the controller instead of the activity so that the caller can destroy the market
     * when it is done with it.
     */
    private static ActivityController<MtmMainActivity> openMarket() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openMtmMain(from);
        // The market is built from the intent that the plain activity's shadow recorded, so it
        // receives the same extras a real launch would.
        ActivityController<MtmMainActivity> market = Robolectric.buildActivity(MtmMainActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup();
        // Lets the market's list load finish before callers look up rows in it.
        ShadowLooper.idleMainLooper();
        return market;
    }

    /** Taps the user's own ad on the market list and returns the page that it opens. */
    private static Activity openOwnAd(MtmMainActivity market, String me) {
        EasyRecyclerView list = (EasyRecyclerView) market.findViewById(R.id.erv_recycler_view);
        // The row is found by the trader's name in the adapter's data, so its place in the market
        // list does not matter.
        OtcTraders.clickRow(list.getRecyclerView(), names(list).indexOf(OtcTraders.name(me)));
        // The page exists only as the intent that the row tap recorded, so the click has to come
        // before this build.
        Activity page = Robolectric.buildActivity(MyAdvDetailActivity.class,
                Shadows.shadowOf(market).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The page opened from the market list shows the ad; its pull-down button takes the ad
     * offline on the backend, closes the page and drops the ad from the market list.
     */
    @Test
    public void ownAdPageShowsTheAdAndTakesItOffline() {
        String me = OtcTraders.signIn();
        OtcTraders.postAd(2, "GB", "gbp", "btc", "5000000", "100000", "50000000", "bank");
        // the ad's status as the app reads it: 2 online, 1 offline
        assertEquals(2, OtcTraders.ownAds().get(0).getVersion());
        ActivityController<MtmMainActivity> market = openMarket();
        EasyRecyclerView list = (EasyRecyclerView) market.get().findViewById(R.id.erv_recycler_view);
        Activity page = openOwnAd(market.get(), me);
        // The price 5000000 reads as 50,000.00 GBP, so prices are held in hundredths. The limits
        // 100000 and 50000000 are 0.001 and 0.5 BTC, and at that price they come to 50.00 and
        // 25,000.00 GBP.
        assertEquals("50,000.00 GBP", text(page, R.id.tv_current_price));
        assertEquals("50.00 - 25,000.00 GBP", text(page, R.id.tv_trade_limit));
        assertEquals("pay to account 12345", text(page, R.id.tv_payment_info));
        assertEquals("15 minutes", text(page, R.id.tv_payment_time));

        // After the click the looper is idled, so the offline request and the page's closing have
        // both run before the checks.
        page.findViewById(R.id.btn_pull_down).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(page.isFinishing());
        assertEquals(1, OtcTraders.ownAds().get(0).getVersion());
        // The list was captured before the page opened, so this checks that the market's own list
        // was refreshed.
        assertFalse(names(list).contains(OtcTraders.name(me)));
        market.destroy();
    }

    /** An own ad edited to a payment window of 100 s, not a multiple of 15 s, shows its whole minutes, rounded down. */
    @Test
    public void paymentWindowShowsItsWholeMinutesRoundedDown() {
        String me = OtcTraders.signIn();
        Record ad = OtcTraders.postAd(2, "GB", "gbp", "btc", "5000000", "100000", "50000000", "bank");
        // The changed unit is sent to the backend while the ad stays online. 100 s is 1 minute 40
        // s, and only the 1 is shown.
        ad.setUnit("100");
        TestBackend.call(new AdvertisementStatusTask(), AdvertisementStatusTask.create(ad, true));
        ActivityController<MtmMainActivity> market = openMarket();
        Activity page = openOwnAd(market.get(), me);
        assertEquals("1 minutes", text(page, R.id.tv_payment_time));
        market.destroy();
        // offline again, so the market lists stay as the other tests expect them
        TestBackend.call(new AdvertisementStatusTask(), AdvertisementStatusTask.createInactive(ad));
    }

    /**
     * Reads the adapter's data rather than its views, so rows that were never laid out still
     * count.
     */
    private static List<String> names(EasyRecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((RecyclerArrayAdapter<?>) list.getAdapter()).getAllData()) {
            names.add(((MtmAdItem) item).getName());
        }
        return names;
    }
}
