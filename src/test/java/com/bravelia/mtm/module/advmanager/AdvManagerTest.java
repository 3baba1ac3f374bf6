/*
 * Robolectric tests for the ad manager's tabs, built on OtcTradeTest. Before each test the
 * currency table is loaded. A trade or ad is then set up through OtcTrade, and the manager is
 * opened directly on a tab. list finds the page that is currently shown, and buttons gathers the
 * row actions that are visible and have text. Those actions are clicked, and the order state is
 * read back from the backend through status, or the rows are re-read from the list after it
 * rebinds. Labels are compared with the app's string resources, so the tests do not depend on the
 * wording.
 */
package com.bravelia.mtm.module.advmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.AppSettingsUseCase;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.module.core.bus.BusProvider;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.module.core.verify.event.PinVerifyEvent;
import com.bravelia.mobi.module.verification.Screens;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage.CreateOrderActivity;
import com.bravelia.mtm.module.advertisement.sendadvertisement.ordersecondpage.CreateOrderPayInfoActivity;
import com.bravelia.mtm.module.advmanager.myadv.AdvTextProviderImpl;
import com.bravelia.mtm.module.orderdetail.OtcTrade;
import com.bravelia.mtm.module.orderdetail.OtcTradeTest;
import com.bravelia.mtm.request.GetCountryTask;
import com.bravelia.mtm.request.GetUserInfoTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The ad manager's tabs: trades in progress, my ads and ended trades, with their row actions. */
@RunWith(RobolectricTestRunner.class)
public class AdvManagerTest extends OtcTradeTest {

    @Before
    public void loadCurrencies() {
        // the currency table, as the main screen loads it before the market opens
        TestBackend.launch();
        TestBackend.call(new AppSettingsUseCase(), new AppSettingsUseCase.Request(true));
        // The refresh comes after the settings call, so the manager reads the table that call has
        // just loaded.
        CurrencyUnitManager.getInstance().refresh();
    }

    /** The manager on a tab, as MtmNavigator opens it. */
    private static FragmentActivity open(AdvTab tab) {
        // The intent comes from AdvManagerActivity.createIntent, so the chosen tab arrives the
        // same way it does in the app.
        FragmentActivity activity = Robolectric.buildActivity(AdvManagerActivity.class,
                AdvManagerActivity.createIntent(RuntimeEnvironment.getApplication(), tab)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The list of the tab shown. */
    private static RecyclerView list(FragmentActivity activity) {
        // Looks only at the child pages of the first top fragment and takes the one whose
        // user-visible hint is set and whose view exists. It throws if no page is shown.
        for (android.support.v4.app.Fragment page : activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) {
                return OtcTrade.list(page.getView());
            }
        }
        throw new AssertionError("no page shown");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The labels of the row's buttons that show. */
    private static List<TextView> buttons(View row, int layoutId) {
        List<TextView> buttons = new ArrayList<>();
        collect(row.findViewById(layoutId), buttons);
        return buttons;
    }

    private static void collect(View view, List<TextView> buttons) {
        // Only a TextView with text that is itself VISIBLE counts as a button, and its children
        // are not searched. Visibility is checked on the TextView alone, not on its parent groups.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            buttons.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }

    private static List<String> labels(View row) {
        List<String> labels = new ArrayList<>();
        for (TextView button : buttons(row, R.id.csv_button_ops_layout)) {
            labels.add(button.getText().toString());
        }
        return labels;
    }

    private static List<String> strings(FragmentActivity activity, int... ids) {
        List<String> strings = new ArrayList<>();
        for (int id : ids) {
            strings.add(activity.getString(id));
        }
        return strings;
    }

    /**
     * Asks the backend for the order by its title and returns the state number it reports. The
     * tests read 1 before payment and 4 after it.
     */
    private static int status(Document order) {
        return TestBackend.call(new GetCountryTask(), GetCountryTask.create(order.getTitle())).getPages();
    }

    @Test
    public void buyerPaysFromTheTradesInProgress() {
        Document order = OtcTrade.withAd().order();
        FragmentActivity activity = open(AdvTab.TRANSACTION_IN);
        View row = OtcTrade.row(list(activity), 0);
        assertEquals(activity.getString(R.string.mtm_text_order_type_payment_pending), text(row, R.id.tv_order_state));
        // 0.001 BTC at the ad's 50,000.00 GBP a bitcoin
        assertEquals("+ 50.00 GBP", text(row, R.id.tv_order_amount));
        assertEquals(strings(activity, R.string.mtm_button_contact_seller, R.string.mtm_button_order_payment), labels(row));

        // Index 1 is the pay button, going by the label order checked just above.
        buttons(row, R.id.csv_button_ops_layout).get(1).performClick();

        assertEquals(4, status(order));
        // The row is fetched again because the list rebinds after the payment, and the old view
        // may no longer show the order.
        row = OtcTrade.row(list(activity), 0);
        assertEquals(activity.getString(R.string.mtm_text_order_type_pending_fund_release), text(row, R.id.tv_order_state));
        assertEquals(strings(activity, R.string.mtm_button_contact_seller), labels(row));
    }

    @Test
    public void aReleaseBeforeThePaymentIsRefusedAndShown() {
        OtcTrade trade = OtcTrade.withAd();
        Document order = trade.order();
        // Switches the current user to the seller, so the tab shows the seller's actions on the
        // same order.
        trade.seller.use();
        FragmentActivity activity = open(AdvTab.TRANSACTION_IN);
        View row = OtcTrade.row(list(activity), 0);
        assertEquals(strings(activity, R.string.mtm_button_contact_buyer, R.string.mtm_button_order_release), labels(row));

        buttons(row, R.id.csv_button_ops_layout).get(1).performClick();
        ((PopupDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_btn_right).performClick();
        BusProvider.getInstance().getGateway().post(new PinVerifyEvent("123456", 15));
        ShadowLooper.idleMainLooper();

        // The state is still 1, unpaid, so the backend refused the release, and the popup shows
        // its message.
        assertEquals(1, status(order));
        assertEquals("the order is not paid",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_content)).getText().toString());
    }

    @Test
    public void sellerDeletesAnAdFromMyAds() {
        OtcTrade trade = OtcTrade.withAd();
        trade.seller.use();
        FragmentActivity activity = open(AdvTab.MY_ADV);
        View row = OtcTrade.row(list(activity), 0);
        // online: its one action takes it offline; offline: delete and enable
        List<TextView> actions = buttons(row, R.id.csv_adv_op_layout);
        // Clicking the single action takes the ad offline, and the list rebinds, so the row is
        // looked up again.
        assertEquals(1, actions.size());
        actions.get(0).performClick();
        actions = buttons(OtcTrade.row(list(activity), 0), R.id.csv_adv_op_layout);
        assertEquals(2, actions.size());

        // The first of the two offline actions deletes the ad. Afterwards the backend no longer
        // finds it and the list is empty.
        actions.get(0).performClick();

        assertFalse(TestBackend.run(new GetUserInfoTask(), GetUserInfoTask.create(trade.ad.getName())).ok);
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void enablingATakenDownAdPassesTheFirstPageWithItsPrice() {
        // 34,000.00 GBP a bitcoin: within 30% of the index, 42,000 USD at 1.27 USD a pound (33,070.87 GBP)
        OtcTrade.withAd("900", "3400000").seller.use();
        // the country table that the first page shows the ad's country from, as the launch screen loads it
        Screens.loadCountries();
        // Opens the list only after the ad exists and the country table has loaded, so the first
        // page can show the ad's country.
        FragmentActivity activity = open(AdvTab.MY_ADV);
        // The online ad's only action takes it offline, and that is what brings up the enable
        // action used next.
        buttons(OtcTrade.row(list(activity), 0), R.id.csv_adv_op_layout).get(0).performClick();
        // offline: Delete, Enable offer
        buttons(OtcTrade.row(list(activity), 0), R.id.csv_adv_op_layout).get(1).performClick();
        // Enabling reopens the first page of the create flow, built here from the intent the
        // manager recorded.
        FragmentActivity page = Robolectric.buildActivity(CreateOrderActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // The stored price of 3400000 hundredths reads back as 34,000.00.
        assertEquals("34,000.00", ((TextView) page.findViewById(R.id.ed_normal_price)).getText().toString());

        // 34000 is about 2.8% above the 33,070.87 index, inside the 30% rule, so Next goes on to
        // the second page.
        page.findViewById(R.id.btn_next).performClick();

        assertEquals(CreateOrderPayInfoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myAdsShowTheOfferPrice() {
        OtcTrade.withAd().seller.use();
        FragmentActivity activity = open(AdvTab.MY_ADV);
        // the row as the screen lays it out
        TextView price = (TextView) list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_adv_amount);

        // The expected text comes from the same AdvTextProviderImpl formatter, so this test checks
        // that the row uses it and not the exact wording.
        assertEquals(new AdvTextProviderImpl().formatPrice("5000000", "gbp", "btc"), price.getText().toString());
        Rect shown = new Rect();
        // The visible rect matches the view's full size, so the price is not clipped by its row.
        assertTrue(price.getGlobalVisibleRect(shown));
        assertEquals(price.getWidth(), shown.width());
        assertEquals(price.getHeight(), shown.height());
    }

    /** The Ended trades list under the filter tab, after a tap on it. */
    private static RecyclerView endedList(FragmentActivity activity, int tabId) {
        // The filter tab is tapped first. Each filter has its own child of fl_trade_end_layout,
        // and the visible child is the one whose list is returned.
        activity.findViewById(tabId).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup filters = activity.findViewById(R.id.fl_trade_end_layout);
        for (int i = 0; i < filters.getChildCount(); i++) {
            if (filters.getChildAt(i).getVisibility() == View.VISIBLE) {
                return OtcTrade.list(filters.getChildAt(i));
            }
        }
        throw new AssertionError("no filter shown");
    }

    @Test
    public void endedTradesListTheReleasedOrder() {
        OtcTrade trade = OtcTrade.withAd();
        trade.releasedOrder();
        // Once the order is released it is no longer in progress, so the in-progress tab is empty.
        assertEquals(0, list(open(AdvTab.TRANSACTION_IN)).getAdapter().getItemCount());

        RecyclerView ended = list(open(AdvTab.TRANSACTION_END));
        assertEquals(1, ended.getAdapter().getItemCount());
        // the bought coins, in whole bitcoin as the OTC market counts them
        assertEquals("+ 0.001 BTC", text(OtcTrade.row(ended, 0), R.id.tv_order_amount));

        // Adds a second, canceled order, so the completed and canceled filters each hold one row.
        trade.canceledOrder();
        FragmentActivity activity = open(AdvTab.TRANSACTION_END);
        RecyclerView completed = endedList(activity, R.id.tv_menu_order_completed);
        assertEquals(1, completed.getAdapter().getItemCount());
        assertEquals("Trade completed", text(OtcTrade.row(completed, 0), R.id.tv_order_state));
        RecyclerView canceled = endedList(activity, R.id.tv_menu_order_canceled);
        assertEquals(1, canceled.getAdapter().getItemCount());
        assertEquals("Order canceled", text(OtcTrade.row(canceled, 0), R.id.tv_order_state));
    }
}
