/*
 * Robolectric tests of trading on an ad's page against TestBackend. Each test signs in one trader
 * to post an ad, then signs in a second trader, whose token PrefsStore then holds. The page is
 * opened through MtmNavigator as the market list opens it, and the tests drive its amount field
 * and buttons, with ShadowLooper idling running what the taps post. Results come from the started
 * intent, the latest dialog, or the order fetched back with GetCountryTask. Prices are in cents
 * and amounts in units of 10^-8 coin, so 5000000 is 50,000.00 USD per BTC.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.advdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.module.convert.CurrencyEditText;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.OtcTraders;
import com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.OtherPersonInfoActivity;
import com.bravelia.mtm.module.orderdetail.OrderDetailActivity;
import com.bravelia.mtm.request.AdvertisementStatusTask;
import com.bravelia.mtm.request.GetCountryTask;
import com.bravelia.mtm.request.OrderActionTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** An ad's trade page (AdvDetailActivity, AdvDetailFragment, AdvDetailPresenterImpl): buying from an ad. */
@RunWith(RobolectricTestRunner.class)
public class AdvDetailTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /** Opens the trade page of the ad the way the market list does, through MtmNavigator. */
    private static Activity openTrade(Record ad) {
        // A plain activity used only to launch from; its shadow records the intent that
        // MtmNavigator starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MtmNavigator.openTrade(from, ad);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // The recorded intent is replayed into a real AdvDetailActivity, so the page gets the same
        // extras the market would pass.
        Activity activity = Robolectric.buildActivity(AdvDetailActivity.class, intent).setup().get();
        // Lets the page finish loading the ad and the trader before the test reads its views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Types the amount on the page's amount field (in BTC) and taps buy. */
    private static void buy(Activity activity, String amount) {
        ((CurrencyEditText) activity.findViewById(R.id.cet_crypto_amount)).setRawText(amount);
        activity.findViewById(R.id.btn_buy_now).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void buyingFromSellAdCreatesOrderAndOpensIt() {
        String seller = OtcTraders.signIn();
        // Side 2 is a sell ad: minimum 100000 and total 50000000 units, i.e. 0.001 to 0.5 BTC at
        // 50,000 USD each.
        Record ad = OtcTraders.postAd(2, "GB", "usd", "btc", "5000000", "100000", "50000000", "bank");
        // The second sign-in makes the buyer the current user; the seller's number is kept for the
        // name check.
        OtcTraders.signIn();
        Activity activity = openTrade(ad);
        assertEquals(OtcTraders.name(seller), text(activity, R.id.tv_buyer_name));
        // 0.001 × 50,000 = 50.00 and 0.5 × 50,000 = 25,000.00 USD.
        assertEquals("50.00 - 25,000.00 USD", text(activity, R.id.tv_limit_price));

        ((CurrencyEditText) activity.findViewById(R.id.cet_crypto_amount)).setRawText("0.01");
        // 0.01 BTC × 50,000 = 500.00 USD, shown as an approximation before buying.
        assertEquals("\u2248 500.00 USD", text(activity, R.id.tv_fiat_price));
        activity.findViewById(R.id.btn_buy_now).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The page finishes itself once the order page starts.
        assertTrue(activity.isFinishing());
        // Only the order's title is used, as the key for fetching the stored order.
        Document order = (Document) next.getSerializableExtra("extra_key_data");
        Document stored = TestBackend.call(new GetCountryTask(), GetCountryTask.create(order.getTitle()));
        // Stored in smallest units: 0.01 BTC is 1000000, and 500.00 USD is 50000 cents.
        assertEquals("1000000", stored.getLocation());
        assertEquals("50000", stored.getRevision());
        assertEquals(1, stored.getPages());
    }

    /** Selling to a buy ad: the page fills in the seller's default payment info, and the order carries it. */
    @Test
    public void sellingToBuyAdSendsDefaultPaymentInfo() {
        OtcTraders.signIn();
        // Side 1 is a buy ad with a minimum of 10000 units, i.e. 0.0001 BTC.
        Record ad = OtcTraders.postAd(1, "GB", "usd", "btc", "5000000", "10000", "50000000", "bank");
        OtcTraders.signIn();
        // Stores the signed-in seller's default payment info before the page opens, so the page
        // can prefill it.
        TestBackend.call(new OrderActionTask(), OrderActionTask.createRelease("IBAN GB00 5678", true));
        Activity activity = openTrade(ad);
        assertEquals("IBAN GB00 5678", text(activity, R.id.ed_account_info));

        // 0.0001 BTC is exactly the ad's 10000-unit minimum, so the boundary amount is accepted.
        buy(activity, "0.0001");

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        Document order = (Document) next.getSerializableExtra("extra_key_data");
        Document stored = TestBackend.call(new GetCountryTask(), GetCountryTask.create(order.getTitle()));
        assertEquals("IBAN GB00 5678", stored.getAuthor());
        assertEquals("10000", stored.getLocation());
    }

    /** An amount outside the ad's limits is refused on the page, and no order is sent. */
    @Test
    public void amountOutsideTheLimitsIsRefusedOnThePage() {
        OtcTraders.signIn();
        Record ad = OtcTraders.postAd(2, "GB", "usd", "btc", "5000000", "100000", "50000000", "bank");
        OtcTraders.signIn();
        Activity activity = openTrade(ad);

        // 0.0001 BTC is 10000 units, below this ad's 100000 minimum.
        buy(activity, "0.0001");
        PopupDialog dialog = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.mtm_error_buy_limit), dialog.message);
        dialog.dismiss();

        // 0.6 BTC exceeds the 0.5 BTC total, so the limit dialog shows again.
        buy(activity, "0.6");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /**
     * The backend refuses the order when the ad changed after the page loaded: the page says so,
     * and its button closes the page.
     */
    @Test
    public void refusedOrderOnChangedAdIsShown() {
        OtcTraders.signIn();
        // Keeping each trader's token lets the test act as the seller later without signing in
        // again.
        String sellerToken = PrefsStore.getToken();
        Record ad = OtcTraders.postAd(2, "GB", "usd", "btc", "5000000", "100000", "50000000", "bank");
        OtcTraders.signIn();
        String buyerToken = PrefsStore.getToken();
        Activity activity = openTrade(ad);
        // Requests act for whichever token PrefsStore holds: the seller's to deactivate the ad
        // while the page is open, then the buyer's again before buying.
        PrefsStore.setToken(sellerToken);
        TestBackend.call(new AdvertisementStatusTask(), AdvertisementStatusTask.createInactive(ad));
        PrefsStore.setToken(buyerToken);

        // The page still holds the ad as it loaded, so only the backend sees the change and
        // refuses the order.
        buy(activity, "0.01");

        PopupDialog dialog = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.mtm_error_order_state_change), dialog.message);
        // The right-hand button reads as the home button and finishes the page when tapped.
        assertEquals(activity.getString(R.string.mtm_button_popup_home), ((TextView) dialog.findViewById(R.id.tv_btn_right)).getText().toString());
        dialog.findViewById(R.id.tv_btn_right).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The trader's row on the page opens the other trader's page with that trader. */
    @Test
    public void traderRowOpensTheTradersPage() {
        String seller = OtcTraders.signIn();
        Record ad = OtcTraders.postAd(2, "GB", "usd", "btc", "5000000", "100000", "50000000", "bank");
        OtcTraders.signIn();
        Activity activity = openTrade(ad);

        activity.findViewById(R.id.rl_user_info_layout).performClick();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherPersonInfoActivity.class.getName(), next.getComponent().getClassName());
        // The page passes the trader as a Category whose code is the display name, with the ad's
        // coin as the currency extra.
        assertEquals(OtcTraders.name(seller), ((Category) next.getSerializableExtra("extra_key_data")).getCode());
        assertEquals("btc", next.getStringExtra("extra_key_currency_code"));
    }

    /** An ad edited to a payment window of 1799 s, not a multiple of 15 s, shows its whole minutes, rounded down. */
    @Test
    public void paymentWindowShowsItsWholeMinutesRoundedDown() {
        OtcTraders.signIn();
        Record ad = OtcTraders.postAd(2, "GB", "usd", "btc", "5000000", "100000", "50000000", "bank");
        // 1799 s is 29 min 59 s; the edit goes to the local Record, which AdvertisementStatusTask
        // sends while the seller is still signed in.
        ad.setUnit("1799");
        TestBackend.call(new AdvertisementStatusTask(), AdvertisementStatusTask.create(ad, true));
        OtcTraders.signIn();
        Activity activity = openTrade(ad);
        // 1799 / 60 = 29.98, shown as 29 minutes.
        assertEquals("29 minutes", text(activity, R.id.tv_pay_time));
    }
}
