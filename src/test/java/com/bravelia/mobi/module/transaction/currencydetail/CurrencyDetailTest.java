/*
 * Tests the currency detail screen against the test backend. It covers the balance and first page
 * of transactions, a pulled refresh, paging with load more, and the row that opens a transaction's
 * web details. It also covers the buttons and chart of a coin picked on the Wallets tab.
 * Transactions are made with backend calls before the screen starts, and
 * WalletScreens.signIn(null) then reloads settings and wallets for the same session. Gestures on
 * SmartRefreshLayout are replaced by calling its private listeners through reflection. List rows
 * are reached by measuring and laying out each RecyclerView by hand.
 */
package com.bravelia.mobi.module.transaction.currencydetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.PaymentUseCase;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.main.MainActivity;
import com.bravelia.mobi.module.transaction.chart.CryptoChartActivity;
import com.bravelia.mobi.module.transaction.details.TransactionDetailsActivity;
import com.bravelia.mobi.module.transaction.WalletScreenTest;
import com.bravelia.mobi.module.transaction.WalletScreens;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A currency's detail: its balance and transactions, and a transaction's details. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyDetailTest extends WalletScreenTest {

    /** What a pull on the list starts: the refresh listener that the screen set on its refresh layout. */
    public static void pull(View layout) throws Exception {
        // The listener is a private field of SmartRefreshLayout and is read by reflection, so the
        // view passed in must be that layout.
        java.lang.reflect.Field listener = SmartRefreshLayout.class.getDeclaredField("refreshListener");
        listener.setAccessible(true);
        ((OnRefreshListener) listener.get(layout)).onRefresh((SmartRefreshLayout) layout);
        // Idling lets the refreshed data reach the adapter before the caller checks it.
        WalletScreens.idle();
    }

    private static android.webkit.WebView findWebView(View v) {
        // Depth-first search: the first WebView in child order is returned, or null if the tree
        // has none.
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView found = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void detailListsTheCurrencysTransactionsAndOpensTheirDetails() throws Exception {
        WalletScreens.signIn(TestBackend.newMobile());
        // a convert of 420 USD to bitcoin, as the convert screen makes it
        TestBackend.call(new PaymentUseCase(), new PaymentUseCase.PaymentParams("usd", "btc", "42000", false));
        // Repeating the sign-in loads with no mobile keeps the session, but reloads settings and
        // wallets so that they include the convert.
        WalletScreens.signIn(null);
        CurrencyDetailActivity activity = WalletScreens.start(CurrencyDetailActivity.class,
                CurrencyDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "usd"));
        assertEquals("580.00", ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString());
        // the first load asks the server: the convert shows before any pull
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_transaction_list);
        assertEquals(1, list.getAdapter().getItemCount());

        pull(activity.findViewById(R.id.srl_refresh_layout));
        // measure(0, 0) passes an unspecified spec. The layout at 1000 by 2000 is what turns the
        // adapter's items into child views, so that getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("-420.00", ((TextView) row.findViewById(R.id.tv_trans_money)).getText().toString());
        // the sticky date of the row: today
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                ((TransactionListAdapter) list.getAdapter()).getSectionName(0));

        row.performClick();
        WalletScreens.idle();
        // The click only records an intent. It is read back from the shadow and its activity is
        // started by hand.
        Intent details = WalletScreens.nextStarted(activity);
        assertEquals(TransactionDetailsActivity.class.getName(), details.getComponent().getClassName());
        TransactionDetailsActivity page = WalletScreens.start(TransactionDetailsActivity.class, details);
        String url = org.robolectric.Shadows.shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl();
        // the details page of that convert (the backend's SN of a convert starts with C)
        String sn = details.getStringExtra("extra_key_sn");
        assertTrue(sn, sn.startsWith("C"));
        assertTrue(url, url.contains("SN=" + sn) && url.endsWith("wallet=usd"));

        // the page asks the app for the token (its JS bridge) and shows that user's convert; another user's SN is refused
        String html = fetch(url + "&token=" + PrefsStore.getToken());
        // The fee of 0.84 is 0.2% of 420.
        assertTrue(html, html.contains("<h1>-420.00 USD</h1><p>Fee: 0.84 USD</p>") && html.contains("Status: Done"));
        // A second new user is signed in, and their token must get no such transaction for the
        // same SN.
        WalletScreens.signIn(TestBackend.newMobile());
        assertTrue(fetch(url + "&token=" + PrefsStore.getToken()).contains("no such transaction"));
    }

    /** Load more with 25 transactions: the page before the last row's time brings the 5 older ones. */
    @Test
    public void loadMoreAddsTheOlderTransactions() throws Exception {
        WalletScreens.signIn(TestBackend.newMobile());
        for (int i = 0; i < 25; i++) {
            // When i is 5, the first five payments are at least a second older than the other
            // twenty. The first page holds the 20 newest, and its last row's second is later than
            // all five older ones, so the bound separates them exactly. Without the sleep, all 25
            // could share one second, and the next page would bring none.
            if (i == 5) {
                // the page's bound is the last row's time in seconds
                Thread.sleep(1100);
            }
            // Each payment is 100 cents, which is 1.00 USD.
            TestBackend.call(new PaymentUseCase(), new PaymentUseCase.PaymentParams("usd", "btc", "100", false));
        }
        WalletScreens.signIn(null);
        CurrencyDetailActivity activity = WalletScreens.start(CurrencyDetailActivity.class,
                CurrencyDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "usd"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_transaction_list);
        // The first page holds 20. The 25 below shows that the second page was added to it rather
        // than replacing it.
        assertEquals(20, list.getAdapter().getItemCount());

        java.lang.reflect.Field listener = SmartRefreshLayout.class.getDeclaredField("loadmoreListener");
        listener.setAccessible(true);
        SmartRefreshLayout layout = (SmartRefreshLayout) activity.findViewById(R.id.srl_refresh_layout);
        ((OnLoadmoreListener) listener.get(layout)).onLoadmore(layout);
        WalletScreens.idle();
        assertEquals(25, list.getAdapter().getItemCount());
    }

    private static String fetch(String url) throws java.io.IOException {
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            // \\A matches only at the start of input, so next() returns the whole body as one
            // token. An empty body throws NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    /** The wallet row with that name on the Wallets tab, laid out. */
    private static View walletRow(View view, String name) {
        if (view instanceof RecyclerView) {
            // Exact specs of 480 by 2000 give the list a real size, so its rows are bound before
            // the search walks into them.
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 2000);
        }
        TextView label = view.findViewById(R.id.tv_wallet_name);
        // view != label skips the label itself. The RecyclerView parent check keeps only the row,
        // not a view nested inside it that also contains the label.
        if (label != null && view != label && label.getText().toString().equals(name) && view.getParent() instanceof RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = walletRow(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aCoinsDetailOffersItsButtonsAndTheChart() throws Exception {
        WalletScreens.signIn(TestBackend.newMobile());
        MainActivity main = WalletScreens.start(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication()));
        // The row's click records the detail screen's intent on the main activity, which
        // nextStarted then takes.
        walletRow(main.getWindow().getDecorView(), "Bitcoin").performClick();
        WalletScreens.idle();
        CurrencyDetailActivity activity = WalletScreens.start(CurrencyDetailActivity.class, WalletScreens.nextStarted(main));
        AppScreens.assertShows(activity.findViewById(R.id.iv_back));
        // The first child of sc_button holds the buttons in display order.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sc_button)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            titles.add(((TextView) buttons.getChildAt(i).findViewById(R.id.tv_button_title)).getText().toString());
        }
        // Bitcoin: convertible, has a card, a coin with a chart
        assertEquals("[Send, Receive, Convert, Card, Chart]", titles.toString());

        // Index 4 is Chart in the titles above.
        buttons.getChildAt(4).performClick();
        Intent chart = WalletScreens.nextStarted(activity);
        assertEquals(CryptoChartActivity.class.getName(), chart.getComponent().getClassName());
        AppScreens.assertShows(WalletScreens.start(CryptoChartActivity.class, chart).findViewById(R.id.iv_back));
        // The chart page's URL travels in the intent and points at the backend's files.
        assertEquals(TestBackend.start().url() + "files/chart.html", chart.getStringExtra("extra_key_data"));
    }
}
