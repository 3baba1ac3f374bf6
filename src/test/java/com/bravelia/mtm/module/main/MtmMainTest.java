/*
 * Robolectric tests of the OTC market's ad list against the test backend, which starts once for
 * the class. Several traders sign in and post ads through OtcTraders, and the last sign-in is the
 * user who opens the market. openMarket captures the intent that ActivityNavigator.openMtmMain
 * fires and builds MtmMainActivity from it; it also stores the controller, so closeMarket can
 * destroy the market after each test. ads() and traders() read the list's adapter, and each test
 * finds its own ads by trader name because ads posted by other tests stay on the shared backend.
 * visible() and collect() pick the topmost of several views sharing one id, since the filter
 * drawer's sub-pages reuse ids.
 */
package com.bravelia.mtm.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.data.WebUrls;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.webview.CommonWebViewActivity;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;
import com.bravelia.mtm.OtcTraders;
import com.bravelia.mtm.module.advertisement.buyadvertisement.advdetail.AdvDetailActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The OTC market's ad list (MtmMainActivity, MainFragment, HomePresenter) and its filters. */
@RunWith(RobolectricTestRunner.class)
public class MtmMainTest {

    @BeforeClass
    public static void startBackend() {
        // Started once for the class; the traders and ads of every test share this backend.
        TestBackend.start();
    }

    private ActivityController<MtmMainActivity> market;

    /** Destroys the market, so that its fragment leaves the event bus. */
    @After
    public void closeMarket() {
        if (market != null) {
            market.destroy();
        }
    }

    /** Opens the market the way the discover screen does, through ActivityNavigator.openMtmMain. */
    private MtmMainActivity openMarket() {
        // A bare activity stands in for the discover screen, so that the intent built by
        // openMtmMain can be captured and started for real below.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openMtmMain(from);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        market = Robolectric.buildActivity(MtmMainActivity.class, intent).setup();
        // Runs the list's loading posted on the main looper, so the adapter is filled before any
        // test reads it.
        ShadowLooper.idleMainLooper();
        return market.get();
    }

    private static AdListAdapter ads(Activity activity) {
        // The adapter of the EasyRecyclerView holds the loaded ads as MtmAdItem entries.
        return (AdListAdapter) ((EasyRecyclerView) activity.findViewById(R.id.erv_recycler_view)).getAdapter();
    }

    private static List<String> traders(Activity activity) {
        List<String> names = new ArrayList<>();
        // Names are collected in adapter order, so the index of a name is also the position of
        // that trader's row.
        for (MtmAdItem item : ads(activity).getAllData()) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void marketListsOtherTradersSellAds() {
        String seller = OtcTraders.signIn();
        OtcTraders.postAd(2, "GB", "gbp", "btc", "5000000", "10000", "50000000", "bank");
        String buyer = OtcTraders.signIn();
        OtcTraders.postAd(1, "GB", "gbp", "btc", "4000000", "10000", "50000000", "bank");
        OtcTraders.signIn();

        MtmMainActivity activity = openMarket();

        List<String> names = traders(activity);
        MtmAdItem item = ads(activity).getItem(names.indexOf(OtcTraders.name(seller)));
        // getAmount shows the ad's price: 5,000,000 pence is 50,000.00 GBP per BTC.
        assertEquals("50,000.00 GBP", item.getAmount());
        // Read as satoshis at 50,000 GBP per BTC, 10,000 and 50,000,000 become 0.0001 × 50,000 =
        // 5.00 and 0.5 × 50,000 = 25,000.00 GBP.
        assertEquals("Limit 5.00 - 25,000.00 GBP", item.getLimitRestrictions());
        // The other trader's ad, posted with 1 instead of 2, is missing from this default list.
        assertFalse(names.contains(OtcTraders.name(buyer)));
    }

    /**
     * A premium ad's price is the market price with its premium: 42,000 USD / 1.27 = 33,070.87 GBP per BTC (the
     * price index), +5 % = 34,724.41 GBP.
     */
    @Test
    public void aPremiumAdShowsTheMarketPriceWithItsPremiumBesideThePriceIndex() {
        String seller = OtcTraders.signIn();
        // The premium 0.05 is applied to the price index instead of a fixed price.
        OtcTraders.postPremiumAd(2, "GB", "gbp", "btc", "0.05", "10000", "50000000", "bank");
        OtcTraders.signIn();

        MtmMainActivity activity = openMarket();

        // 33,070.87 × 1.05 = 34,724.41, shown through the same amount field as a fixed price.
        assertEquals("34,724.41 GBP", ads(activity).getItem(traders(activity).indexOf(OtcTraders.name(seller))).getAmount());
        assertEquals("Price index: 33,070.87 GBP/BTC", ((TextView) activity.findViewById(R.id.tv_bpi_text)).getText().toString());
    }

    /** The coin tab fills the top row beside the price index, and the tab group below wraps its titles. */
    @Test
    public void theCoinTabFillsTheTopRowAndTheTabGroupWrapsItsTitles() {
        OtcTraders.signIn();
        MtmMainActivity activity = openMarket();

        ViewGroup top = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ddm_drop_down_menu_top)).getChildAt(0);
        // Child 0 of the top row precedes the coin tab; the coin tab's text is read from its first
        // child.
        ViewGroup coin = (ViewGroup) top.getChildAt(1);
        assertEquals("Bitcoin", ((TextView) coin.getChildAt(0)).getText().toString());
        // The coin tab starts where child 0 ends and reaches the row's right edge, so it takes all
        // the remaining width.
        assertEquals(top.getChildAt(0).getRight(), coin.getLeft());
        assertEquals(top.getWidth(), coin.getRight());
        ViewGroup group = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ddm_drop_down_menu)).getChildAt(0);
        String[] titles = {"Buy", null, "Price"};
        // Only tabs 0 and 2 are checked; titles[1] is a placeholder for the skipped tab.
        for (int i : new int[] {0, 2}) {
            ViewGroup tab = (ViewGroup) group.getChildAt(i);
            TextView title = (TextView) tab.getChildAt(0);
            assertEquals(titles[i], title.getText().toString());
            // A tab exactly as wide as its title plus its padding wraps its content rather than
            // stretching.
            assertEquals(tab.getPaddingLeft() + title.getWidth() + tab.getPaddingRight(), tab.getWidth());
        }
    }

    /** The filter drawer: a country and a payment method picked in its sub-pages narrow the list to both. */
    @Test
    public void filterByCountryAndPaymentMethod() {
        String gbBank = OtcTraders.signIn();
        OtcTraders.postAd(2, "GB", "gbp", "btc", "5000000", "10000", "50000000", "bank");
        String deBank = OtcTraders.signIn();
        OtcTraders.postAd(2, "DE", "gbp", "btc", "5000000", "10000", "50000000", "bank");
        String dePaypal = OtcTraders.signIn();
        OtcTraders.postAd(2, "DE", "gbp", "btc", "5000000", "10000", "50000000", "paypal");
        OtcTraders.signIn();
        // the unfiltered list's first page holds the cheapest ads that the other tests left online, so only the
        // filtered list is read
        MtmMainActivity activity = openMarket();

        ViewGroup subMenu = (ViewGroup) activity.findViewById(R.id.ddm_drop_down_menu);
        ViewGroup tabs = (ViewGroup) subMenu.getChildAt(0);
        // The last tab of the sub menu opens the filter drawer.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
        // countries US, GB, DE, CN; payment methods bank, alipay, paypal
        activity.findViewById(R.id.tv_selected_country).performClick();
        ShadowLooper.idleMainLooper();
        // Row 2 of the country page is DE in the order above; visible() is needed because the
        // payment page reuses the same list id.
        OtcTraders.clickRow((RecyclerView) visible(activity, R.id.rv_recycler_view), 2);
        activity.findViewById(R.id.tv_none_payment_text).performClick();
        ShadowLooper.idleMainLooper();
        // Row 0 of the payment page is bank, so the filter asks for DE and bank together.
        OtcTraders.clickRow((RecyclerView) visible(activity, R.id.rv_recycler_view), 0);
        activity.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_search).performClick();
        ShadowLooper.idleMainLooper();

        List<String> names = traders(activity);
        // Only the DE bank ad matches both filters; the DE PayPal ad fails the method and the GB
        // bank ad fails the country.
        assertTrue(names.contains(OtcTraders.name(deBank)));
        assertFalse(names.contains(OtcTraders.name(dePaypal)));
        assertFalse(names.contains(OtcTraders.name(gbBank)));
    }

    /** The side tab of the sub menu switches the list from sell ads to buy ads. */
    @Test
    public void sideTabSwitchesToBuyAds() {
        String seller = OtcTraders.signIn();
        OtcTraders.postAd(2, "GB", "gbp", "btc", "5000000", "10000", "50000000", "bank");
        String buyer = OtcTraders.signIn();
        OtcTraders.postAd(1, "GB", "gbp", "btc", "4000000", "10000", "50000000", "bank");
        OtcTraders.signIn();
        MtmMainActivity activity = openMarket();

        ViewGroup subMenu = (ViewGroup) activity.findViewById(R.id.ddm_drop_down_menu);
        ((ViewGroup) subMenu.getChildAt(0)).getChildAt(0).performClick();
        // The popup's list sits at child 2 of the sub menu's third child.
        ViewGroup popups = (ViewGroup) ((ViewGroup) subMenu.getChildAt(2)).getChildAt(2);
        // Row 1 of that popup switches the list to buy ads.
        OtcTraders.clickRow((RecyclerView) popups.getChildAt(0), 1);

        List<String> names = traders(activity);
        assertTrue(names.contains(OtcTraders.name(buyer)));
        assertFalse(names.contains(OtcTraders.name(seller)));
    }

    /** A tap on someone else's ad opens its trade page (one's own ad: MyAdvDetailTest). */
    @Test
    public void adTapOpensTradePage() {
        String seller = OtcTraders.signIn();
        Record ad = OtcTraders.postAd(2, "GB", "gbp", "btc", "4900000", "10000", "50000000", "bank");
        OtcTraders.signIn();
        MtmMainActivity activity = openMarket();
        RecyclerView list = ((EasyRecyclerView) activity.findViewById(R.id.erv_recycler_view)).getRecyclerView();

        // The row is found by the seller's position in the adapter, not by a fixed index, because
        // other tests' ads share the list.
        OtcTraders.clickRow(list, traders(activity).indexOf(OtcTraders.name(seller)));
        Intent trade = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AdvDetailActivity.class.getName(), trade.getComponent().getClassName());
        // The trade page receives the tapped ad itself under "extra_key_data", which is checked by
        // its name.
        assertEquals(ad.getName(), ((Record) trade.getSerializableExtra("extra_key_data")).getName());
    }

    /**
     * Without the OTC terms accepted, a tap on an ad shows the backend's reason instead of the
     * trade page; the dialog's "view terms" button opens the terms.
     */
    @Test
    public void adTapRefusedWithoutTermsShowsTheReason() {
        String seller = OtcTraders.signIn();
        OtcTraders.postAd(2, "GB", "gbp", "btc", "4900000", "10000", "50000000", "bank");
        // Signing in with false leaves the OTC terms unaccepted for this viewer.
        OtcTraders.signIn(false);
        MtmMainActivity activity = openMarket();
        RecyclerView list = ((EasyRecyclerView) activity.findViewById(R.id.erv_recycler_view)).getRecyclerView();

        OtcTraders.clickRow(list, traders(activity).indexOf(OtcTraders.name(seller)));

        PopupDialog dialog = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message is the backend's refusal text, shown as given.
        assertEquals("accept the OTC terms first", dialog.message);
        // The refusal keeps the trade page from opening.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        dialog.findViewById(R.id.tv_btn_right).performClick();
        Intent terms = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), terms.getComponent().getClassName());
        // The right button opens the web view on the terms URL for "EN".
        assertEquals(WebUrls.getTermsUrl("EN"), terms.getStringExtra("extra_key_web_url"));
    }

    /** The view with this id that is shown on top (the newest sub-page in the drawer). */
    private static View visible(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        // Views are collected in depth-first, child order, so later entries are those added later
        // in the tree and drawn above earlier ones.
        collect(activity.getWindow().getDecorView(), id, found);
        // If no view has the id, the list is empty and this throws, failing the test.
        return found.get(found.size() - 1);
    }

    private static void collect(View view, int id, List<View> found) {
        // The view itself is checked before its children, so a parent with a matching id comes
        // before any matching child.
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
