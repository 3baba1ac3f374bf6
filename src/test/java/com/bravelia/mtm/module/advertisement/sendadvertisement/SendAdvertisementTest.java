/*
 * Robolectric tests for posting an ad across two pages and then closing the success page. openForm
 * starts the market, taps its post button and then the sell or buy choice, and builds the first
 * page from the intent that results. Pickers are run by pick, which replays the page's
 * start-for-result: it builds the picker, taps a row and hands the result back. After submitting,
 * each test reads the user's ads from the backend and checks the fields that were stored. The same
 * TestBackend serves every test, and every test first signs in as a fresh user.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.convert.CurrencyEditText;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mtm.OtcTraders;
import com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage.CreateOrderActivity;
import com.bravelia.mtm.module.advertisement.sendadvertisement.ordersecondpage.CreateOrderPayInfoActivity;
import com.bravelia.mtm.module.advertisement.sendadvertisement.picker.OptionPickerActivity;
import com.bravelia.mtm.module.advertisement.sendadvertisement.sendsuccess.SendAdsSuccessActivity;
import com.bravelia.mtm.module.advertisement.sendadvertisement.supportcountry.SupportCountryActivity;
import com.bravelia.mtm.module.main.MtmMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Creating an ad over two pages and its success page. */
@RunWith(RobolectricTestRunner.class)
public class SendAdvertisementTest {

    /**
     * Starts the backend once for all tests, so ads from earlier tests remain on it.
     */
    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    private static Activity openSellForm() {
        return openForm(R.id.ll_seller_layout);
    }

    /** The first page as the market's post button and its sell or buy choice start it. */
    private static Activity openForm(int choice) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openMtmMain(from);
        Activity market = Robolectric.buildActivity(MtmMainActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // The post button only offers the sell or buy choice. The page is started by the second
        // click, which is why its intent is read after that click.
        market.findViewById(R.id.iv_post).performClick();
        ShadowLooper.idleMainLooper();
        market.findViewById(choice).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(market).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(CreateOrderActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return form;
    }

    /**
     * Sets the raw amount directly, then idles so that any work queued by the change has run
     * before the next field or check.
     */
    private static void type(Activity activity, int id, String amount) {
        ((CurrencyEditText) activity.findViewById(id)).setRawText(amount);
        ShadowLooper.idleMainLooper();
    }

    /** Picks the row of a picker that the page started for a result and hands the result back. */
    private static void pick(Activity page, Class<? extends Activity> picker, int row) {
        // Takes the newest start-for-result recorded on the page, so the click that opens the
        // picker must come just before this call.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        Activity chooser = Robolectric.buildActivity(picker, started.intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = findList((ViewGroup) chooser.getWindow().getDecorView());
        OtcTraders.clickRow(list, row);
        // Passes back whatever result code and intent the picker set when its row was tapped, so
        // the page reacts as it would after a real pick.
        Shadows.shadowOf(page).receiveResult(started.intent, Shadows.shadowOf(chooser).getResultCode(),
                Shadows.shadowOf(chooser).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth first in child order and returns the first RecyclerView found. It returns
     * null only when the tree contains none.
     */
    private static RecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fills the first page with a fixed price (GBP) and amounts (BTC). */
    private static void fillFixedPrice(Activity form, String price, String min, String total) {
        // Choosing the fixed price mode comes first, so the typed price goes into that mode's
        // field.
        form.findViewById(R.id.ctv_normal_price).performClick();
        type(form, R.id.ed_normal_price, price);
        type(form, R.id.ed_min_price, min);
        type(form, R.id.ed_max_price, total);
    }

    @Test
    public void sellAdOverTwoPagesExistsAfterwards() {
        // Signs in as a fresh user and makes that user the one whose name is used. ownAds below
        // then holds only this test's ad.
        OtcTraders.setUsername(OtcTraders.signIn());
        Activity form = openSellForm();
        assertEquals("Receipt currency", label(form, R.id.cstll_fiat_layout));
        assertEquals("Cryptocurrency", label(form, R.id.cstll_crypto_layout));
        assertEquals("Price index 33,070.87 GBP/BTC", text(form, R.id.tv_index_price));
        // countries US, GB, DE, CN
        form.findViewById(R.id.ll_choose_country).performClick();
        pick(form, SupportCountryActivity.class, 2);
        assertEquals("Germany", text(form, R.id.tv_country_name));
        // A price of 33000 is within 30% of the 33,070.87 index, so Next starts the second page.
        fillFixedPrice(form, "33000", "0.0001", "0.0001");
        form.findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = Shadows.shadowOf(form).getNextStartedActivity();
        assertEquals(CreateOrderPayInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity payInfo = Robolectric.buildActivity(CreateOrderPayInfoActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Payment time", label(payInfo, R.id.cstll_paytime_layout));
        assertEquals("Payment info", label(payInfo, R.id.cll_account_info));
        // payment methods bank, alipay, paypal
        ViewGroup methods = (ViewGroup) payInfo.findViewById(R.id.ll_pay_method);
        ((CheckBox) methods.getChildAt(2).findViewById(R.id.checkbox_paymethod)).setChecked(true);
        ((EditText) payInfo.findViewById(R.id.ed_account_info)).setText("IBAN GB00 1234");
        ((EditText) payInfo.findViewById(R.id.ed_info)).setText("fast replies");
        payInfo.findViewById(R.id.btn_send_advertisement).performClick();
        ShadowLooper.idleMainLooper();

        Intent done = Shadows.shadowOf(payInfo).getNextStartedActivity();
        assertEquals(SendAdsSuccessActivity.class.getName(), done.getComponent().getClassName());
        Activity success = Robolectric.buildActivity(SendAdsSuccessActivity.class, done).setup().get();
        // The close button both returns to the market and finishes the success page, and both are
        // checked below.
        success.findViewById(R.id.bt_close).performClick();
        Intent back = Shadows.shadowOf(success).getNextStartedActivity();
        assertEquals(MtmMainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(success.isFinishing());

        List<Record> ads = OtcTraders.ownAds();
        assertEquals(1, ads.size());
        Record ad = ads.get(0);
        // The stored record has the picked country under getStreet and the typed price in
        // hundredths under getCountry: 33000 becomes 3300000. Rating 2 marks a sell ad. The ticked
        // method is row 2, paypal, and the account text and the note are stored under getCreatedBy
        // and getStatus.
        assertEquals("DE", ad.getStreet());
        assertEquals("3300000", ad.getCountry());
        assertEquals(2, ad.getRating());
        assertEquals("paypal", ad.getItems().get(0).getUrl());
        assertEquals("IBAN GB00 1234", ad.getCreatedBy());
        assertEquals("fast replies", ad.getStatus());
    }

    /** A buy ad at a premium over the index, with a price limit, a payment method and a pay time picked on the second page. */
    @Test
    public void buyAdWithPremiumAndPayTimeExistsAfterwards() {
        OtcTraders.setUsername(OtcTraders.signIn());
        Activity form = openForm(R.id.ll_buyer_layout);
        ((EditText) form.findViewById(R.id.ed_rate)).setText("2");
        type(form, R.id.ed_base_price, "34000");
        type(form, R.id.ed_min_price, "0.001");
        type(form, R.id.ed_max_price, "0.01");
        form.findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = Shadows.shadowOf(form).getNextStartedActivity();
        assertEquals(CreateOrderPayInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity payInfo = Robolectric.buildActivity(CreateOrderPayInfoActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup methods = (ViewGroup) payInfo.findViewById(R.id.ll_pay_method);
        // no ad without a payment method: submit waits for one to be ticked
        assertFalse(payInfo.findViewById(R.id.btn_send_advertisement).isEnabled());
        ((CheckBox) methods.getChildAt(0).findViewById(R.id.checkbox_paymethod)).setChecked(true);
        // Ticking bank, row 0 of the methods, is enough to enable submit.
        assertTrue(payInfo.findViewById(R.id.btn_send_advertisement).isEnabled());
        payInfo.findViewById(R.id.cstll_paytime_layout).performClick();
        // Row 1 of the pay time picker is stored below as 3600 seconds.
        pick(payInfo, OptionPickerActivity.class, 1);
        payInfo.findViewById(R.id.btn_send_advertisement).performClick();
        ShadowLooper.idleMainLooper();

        Intent done = Shadows.shadowOf(payInfo).getNextStartedActivity();
        assertEquals(SendAdsSuccessActivity.class.getName(), done.getComponent().getClassName());
        List<Record> ads = OtcTraders.ownAds();
        assertEquals(1, ads.size());
        Record ad = ads.get(0);
        assertEquals(1, ad.getRating());
        assertEquals(2, ad.getPostalCode());
        // The typed premium of 2 is stored as the fraction 0.02, and the base price of 34000 is
        // stored as 3400000 hundredths.
        assertEquals("0.02", ad.getPhone());
        assertEquals("3400000", ad.getTitle());
        // compareTo compares values and ignores scale, so a stored 100000.0 would still equal
        // 100000. The limit 0.001 BTC is stored as 100000 and 0.01 as 1000000.
        assertEquals(0, new BigDecimal("100000").compareTo(new BigDecimal(ad.getWebsite())));
        assertEquals(0, new BigDecimal("1000000").compareTo(new BigDecimal(ad.getEmail())));
        assertEquals("3600", ad.getUnit());
        assertEquals("bank", ad.getItems().get(0).getUrl());
    }

    /**
     * The first page's rules: a fixed price more than 30% away from the index is refused, a
     * minimum below the server's minimum is raised to it, and a minimum above the total keeps
     * Next off.
     */
    @Test
    public void priceAndAmountLimitsOnTheFirstPage() {
        OtcTraders.setUsername(OtcTraders.signIn());
        Activity form = openSellForm();

        // 30% above 33,070.87 is 42,992.13, so 43000 is just over that limit and is refused, while
        // 42000, about 27% above the index, is allowed.
        fillFixedPrice(form, "43000", "0.0001", "0.0001");
        form.findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(form.getString(R.string.mtm_error_creat_premium), ShadowToast.getTextOfLatestToast());
        // The refusal keeps the user on the first page, so no activity has been started.
        assertNull(Shadows.shadowOf(form).getNextStartedActivity());

        // A minimum of 0.00001 is raised to 0.0001 on Next, and the raw entry shows the raised
        // value.
        fillFixedPrice(form, "42000", "0.00001", "0.0001");
        form.findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("0.0001", ((CurrencyEditText) form.findViewById(R.id.ed_min_price)).getRawStringBuffer().toString());

        // A minimum of 0.0002 is above the total of 0.0001, so Next turns off as soon as the
        // amounts are typed, before any click.
        fillFixedPrice(form, "42000", "0.0002", "0.0001");
        assertFalse(form.findViewById(R.id.btn_next).isEnabled());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The label of a row (CstLinearLayout) of a page. */
    private static String label(Activity activity, int row) {
        return ((TextView) activity.findViewById(row).findViewById(R.id.left_txt)).getText().toString();
    }
}
