/*
 * Robolectric tests for another trader's page and its two tabs. openTraderOf reaches the page the
 * way a user does: it opens the trade page for an ad, taps its trader row and builds the page from
 * the recorded intent. tab then searches the page's nested fragments for the list of a given tab.
 * One TestBackend serves the whole class, and the users and ads that the tests create are set up
 * through OtcTraders and OtcTrade before the screens open.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.OtcTraders;
import com.bravelia.mtm.module.advertisement.buyadvertisement.advdetail.AdvDetailActivity;
import com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.ads.OtherAdsFragment;
import com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.adslist.AdsItem;
import com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.adslist.OtherPersonAdsFragment;
import com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.adslist.OtherPersonAdsAdapter;
import com.bravelia.mtm.module.advmanager.tradeend.list.OrderItem;
import com.bravelia.mtm.module.advmanager.tradeend.list.TradeListAdapter;
import com.bravelia.mtm.module.orderdetail.OtcTrade;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The other trader's page (OtherPersonInfoActivity, SellerInfoFragment) and their ads (OtherPersonAdsFragment). */
@RunWith(RobolectricTestRunner.class)
public class OtherPersonInfoTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /** The trader's page as the trade page opens it: from the ad's trader row. */
    private static FragmentActivity openTraderOf(Record ad) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MtmNavigator.openTrade(from, ad);
        Activity trade = Robolectric.buildActivity(AdvDetailActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // The trader row can only be clicked after the looper has idled, once the trade page has
        // loaded the ad.
        trade.findViewById(R.id.rl_user_info_layout).performClick();
        Intent intent = Shadows.shadowOf(trade).getNextStartedActivity();
        FragmentActivity activity = Robolectric.buildActivity(OtherPersonInfoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The list of the trader page's tab that the fragment type shows. */
    private static EasyRecyclerView tab(FragmentActivity activity, Class<? extends Fragment> type) {
        // Looks one level down, into each top fragment's child fragments, and returns the first
        // fragment of the asked type. If no tab of that type exists, it throws instead of
        // returning null.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return (EasyRecyclerView) child.getView().findViewById(R.id.erv_recycler_view);
                }
            }
        }
        throw new AssertionError("no such tab");
    }

    @Test
    public void traderPageShowsTheTraderAndTheirAds() {
        String trader = OtcTraders.signIn();
        Record sellAd = OtcTraders.postAd(2, "GB", "usd", "btc", "5000000", "100000", "50000000", "bank");
        OtcTraders.postAd(1, "DE", "eur", "btc", "4000000", "100000", "50000000", "paypal");
        // Signs in again, so the page is viewed by a user other than the trader whose two ads were
        // posted above.
        OtcTraders.signIn();

        FragmentActivity activity = openTraderOf(sellAd);

        assertEquals(OtcTraders.name(trader), ((TextView) activity.findViewById(R.id.tv_buyer_name)).getText().toString());
        EasyRecyclerView list = tab(activity, OtherPersonAdsFragment.class);
        OtherPersonAdsAdapter adapter = (OtherPersonAdsAdapter) list.getAdapter();
        List<String> prices = new ArrayList<>();
        for (Object item : adapter.getAllData()) {
            prices.add(((AdsItem) item).getPrice() + " " + ((AdsItem) item).getCategory());
        }
        // The ads appear in the order they were posted. The first argument 2 shows as Sell offer
        // and 1 as Buy offer, and 5000000 reads as 50,000.00 USD/BTC.
        assertEquals(Arrays.asList("50,000.00 USD/BTC Sell offer", "40,000.00 EUR/BTC Buy offer"), prices);

        // Row 1 is the buy ad, so the trade page it starts must carry a record whose rating is 1.
        OtcTraders.clickRow(list.getRecyclerView(), 1);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AdvDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((Record) next.getSerializableExtra("extra_key_data")).getRating());
    }

    @Test
    public void tradesWithThemListTheTwoUsersTrades() {
        // Gives the two users one order that ends released and one that ends canceled, both of
        // 0.001 BTC.
        OtcTrade trade = OtcTrade.withAd();
        trade.releasedOrder();
        trade.canceledOrder();

        // The page is opened for the trade's ad, so its trader and the viewer are the two users of
        // those orders.
        FragmentActivity activity = openTraderOf(trade.ad);

        List<String> trades = new ArrayList<>();
        for (OrderItem item : ((TradeListAdapter) tab(activity, OtherAdsFragment.class).getAdapter()).getAllData()) {
            trades.add(item.getState() + " " + item.getAmount());
        }
        assertEquals(Arrays.asList("Trade completed + 0.001 BTC", "Order canceled + 0.001 BTC"), trades);
    }
}
