/*
 * Drives the savings screens under Robolectric against the test backend. The tests cover accepting
 * the agreement, moving BTC into savings and back out with the PIN, opening a transfer's detail
 * and the income pages, enabling the transfer buttons by amount, and the retry dialog after a
 * refused PIN. The helpers type amounts through the input connection and post the PIN as a bus
 * event in place of the PIN screen. They also read the savings index straight from
 * DetailsRepository. Each test signs in first, and most call agree() so the agreement is accepted
 * before any transfer.
 */
package com.bravelia.mbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.bravelia.mbb.loader.DetailsRepository;
import com.bravelia.mbb.module.agreement.AgreementFragment;
import com.bravelia.mbb.module.currency.MbbCurrencyActivity;
import com.bravelia.mbb.module.incomeinfo.IncomeInfoActivity;
import com.bravelia.mbb.module.main.MbbMainActivity;
import com.bravelia.mbb.module.transfer.TransferVerifyFragment;
import com.bravelia.mbb.module.transfer.transferin.TransferInActivity;
import com.bravelia.mbb.module.transfer.transferin.TransferInSuccessActivity;
import com.bravelia.mbb.module.transfer.transferout.TransferOutActivity;
import com.bravelia.mbb.module.transfer.transferout.TransferOutSuccessActivity;
import com.bravelia.mbb.module.transferdetail.TransferDetailActivity;
import com.bravelia.mobi.R;
import com.bravelia.mobi.api.FilteredListRequest;
import com.bravelia.mobi.data.model.content.Details;
import com.bravelia.mobi.module.convert.CurrencyEditText;
import com.bravelia.mobi.module.core.bus.BusProvider;
import com.bravelia.mobi.module.core.verify.dialog.RetryDialogFragment;
import com.bravelia.mobi.module.core.verify.event.PinVerifyEvent;
import com.bravelia.mobi.testing.AppScreenTest;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;

import static com.bravelia.mobi.testing.AppScreens.loadWallets;
import static com.bravelia.mobi.testing.AppScreens.idle;
import static com.bravelia.mobi.testing.AppScreens.open;
import static com.bravelia.mobi.testing.AppScreens.openStarted;
import static com.bravelia.mobi.testing.AppScreens.started;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Savings: main screen and agreement, a currency's page, transfer in and out, their rules. */
@RunWith(RobolectricTestRunner.class)
public class SavingsTest extends AppScreenTest {

    /** Types at the cursor key by key as the system keyboard does. */
    private static void type(CurrencyEditText input, String amount) {
        // Each character is committed on its own through the view's own input connection, so the
        // field's input handling runs per key and text is added at the cursor. This is why typing
        // ".5" after "0" gives "0.5".
        InputConnection keyboard = input.onCreateInputConnection(new EditorInfo());
        for (char c : amount.toCharArray()) {
            keyboard.commitText(String.valueOf(c), 1);
        }
    }

    /**
     * Reads the savings index for a currency. Its title holds the saved amount scaled by 10^8, so
     * 0.5 BTC reads "50000000".
     */
    private static Details savings(String code) {
        return TestBackend.call(new DetailsRepository(), DetailsRepository.create(code));
    }

    /**
     * Opens the main screen and taps the agreement. It then idles so the acceptance and the screen
     * it starts finish before the caller goes on.
     */
    private static void agree() {
        MbbMainActivity main = open(MbbMainActivity.class, MbbMainActivity.newIntent(RuntimeEnvironment.getApplication()));
        main.findViewById(R.id.tv_agreement).performClick();
        idle();
    }

    /**
     * Loads the wallets first so their balances are available to the transfer screen. The PIN
     * screen is bypassed by posting a PinVerifyEvent with PIN 123456 directly on the bus, and
     * idle() lets the transfer request and its result run.
     */
    private static void transferIn(String amount) {
        loadWallets();
        TransferInActivity in = open(TransferInActivity.class, TransferInActivity.newIntent(RuntimeEnvironment.getApplication(), "btc"));
        type((CurrencyEditText) in.findViewById(R.id.cet_crypto_amount), amount);
        in.findViewById(R.id.tv_transfer).performClick();
        BusProvider.getInstance().getGateway().post(new PinVerifyEvent("123456", 30));
        idle();
    }

    @Test
    public void mainScreenShowsTheAgreementAndAgreeingOpensTheCurrencyPage() {
        TestBackend.signIn();
        MbbMainActivity main = open(MbbMainActivity.class, MbbMainActivity.newIntent(RuntimeEnvironment.getApplication()));
        assertNotNull(main.findViewById(R.id.tv_agreement));
        AppScreens.assertShows(main.findViewById(R.id.tv_agreement));

        main.findViewById(R.id.tv_agreement).performClick();
        // The tap starts the currency page and closes the main screen.
        assertEquals(MbbCurrencyActivity.class.getName(), started(main).getComponent().getClassName());
        assertTrue(main.isFinishing());

        // agreed: the main screen goes straight on to the currency page
        MbbMainActivity again = open(MbbMainActivity.class, MbbMainActivity.newIntent(RuntimeEnvironment.getApplication()));
        assertEquals(MbbCurrencyActivity.class.getName(), started(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void transferInMovesTheAmountIntoSavingsAndTheCurrencyPageListsIt() {
        TestBackend.signIn();
        agree();
        transferIn("0.5");
        assertEquals("50000000", savings("btc").getTitle());

        MbbCurrencyActivity page = open(MbbCurrencyActivity.class, MbbCurrencyActivity.createIntent(RuntimeEnvironment.getApplication()));
        // The balance label is only checked for containing 0.5, so any formatting around it
        // passes.
        assertTrue(((TextView) page.findViewById(R.id.tv_total_balance)).getText().toString().contains("0.5"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rv_income_list).getVisibility());
        AppScreens.assertShows(page.findViewById(R.id.ll_total_income_layout));
        AppScreens.assertShows(page.findViewById(R.id.ll_single_income_layout));
        AppScreens.assertShows(page.findViewById(R.id.ll_seven_income_layout));
        AppScreens.assertShows(page.findViewById(R.id.iv_back));
    }

    @Test
    public void transferOutFromTheCurrencyPageMovesTheAmountBackAndShowsSuccess() throws Exception {
        TestBackend.signIn();
        agree();
        transferIn("0.5");
        MbbCurrencyActivity page = open(MbbCurrencyActivity.class, MbbCurrencyActivity.createIntent(RuntimeEnvironment.getApplication()));
        page.findViewById(R.id.tv_trans_out).performClick();
        Activity out = openStarted(page);
        assertTrue(out instanceof TransferOutActivity);

        type((CurrencyEditText) out.findViewById(R.id.cet_crypto_amount), "0.2");
        out.findViewById(R.id.tv_transfer_out).performClick();
        BusProvider.getInstance().getGateway().post(new PinVerifyEvent("123456", 30));
        idle();

        // 0.5 in minus 0.2 out leaves 0.3 BTC, which is 30000000.
        assertEquals("30000000", savings("btc").getTitle());
        assertEquals(TransferOutSuccessActivity.class.getName(), started(out).getComponent().getClassName());
        assertTrue(out.isFinishing());
    }

    @Test
    public void aTransferOfTheListOpensItsDetailAndTheIncomePagesOpenFromTheSummary() throws Exception {
        TestBackend.signIn();
        agree();
        transferIn("0.5");
        MbbCurrencyActivity page = open(MbbCurrencyActivity.class, MbbCurrencyActivity.createIntent(RuntimeEnvironment.getApplication()));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_income_list);
        assertEquals(1, list.getAdapter().getItemCount());
        // RecyclerView creates its child views only on layout, so the list is measured and laid
        // out at 480 by 800 first; without this, getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();

        Activity detail = openStarted(page);
        assertTrue(detail instanceof TransferDetailActivity);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_transfer_in_layout).getVisibility());
        assertFalse(((TextView) detail.findViewById(R.id.tv_success_transfer_in)).getText().toString().isEmpty());

        page.findViewById(R.id.ll_seven_income_layout).performClick();
        Activity income = openStarted(page);
        assertTrue(income instanceof IncomeInfoActivity);
        // The seven-day page lists seven rows even though no income has been granted.
        assertEquals(7, ((RecyclerView) income.findViewById(R.id.rv_income_items)).getAdapter().getItemCount());
        // no income granted yet
        income.findViewById(R.id.tv_tab_all_income).performClick();
        assertEquals(View.VISIBLE, income.findViewById(R.id.ll_income_empty).getVisibility());
    }

    @Test
    public void transferButtonsAreEnabledOnlyForAPositiveAmountWithinTheBalance() throws Exception {
        TestBackend.signIn();
        agree();
        loadWallets();
        TransferInActivity in = open(TransferInActivity.class, TransferInActivity.newIntent(RuntimeEnvironment.getApplication(), "btc"));
        CurrencyEditText inAmount = (CurrencyEditText) in.findViewById(R.id.cet_crypto_amount);
        View confirmIn = in.findViewById(R.id.tv_transfer);
        type(inAmount, "0");
        // "0" is not positive, so confirming stays disabled.
        assertFalse(confirmIn.isEnabled());
        type(inAmount, ".5");
        // Typing appends at the cursor, so the field now holds 0.5.
        assertTrue(confirmIn.isEnabled());
        // The field is cleared before each new amount; otherwise 1.1 would be appended to 0.5.
        inAmount.setText("");
        type(inAmount, "1.1"); // the wallet holds 1 BTC
        assertFalse(confirmIn.isEnabled());
        // After an amount over the balance, tapping tv_all_transfer must enable confirming again.
        in.findViewById(R.id.tv_all_transfer).performClick();
        assertTrue(confirmIn.isEnabled());

        // The out screen gets its balance through the intent: 50000000, or 0.5 BTC. So 0.6 is over
        // it, and 0.5, equal to it, is allowed.
        TransferOutActivity out = open(TransferOutActivity.class, TransferOutActivity.newIntent(RuntimeEnvironment.getApplication(), "btc", "50000000"));
        CurrencyEditText outAmount = (CurrencyEditText) out.findViewById(R.id.cet_crypto_amount);
        View confirmOut = out.findViewById(R.id.tv_transfer_out);
        type(outAmount, "0.6");
        assertFalse(confirmOut.isEnabled());
        outAmount.setText("");
        type(outAmount, "0.5");
        assertTrue(confirmOut.isEnabled());
    }

    @Test
    public void aRefusedTransferShowsTheRetryDialogAndMovesNothing() {
        TestBackend.signIn();
        agree();
        loadWallets();
        TransferInActivity in = open(TransferInActivity.class, TransferInActivity.newIntent(RuntimeEnvironment.getApplication(), "btc"));
        type((CurrencyEditText) in.findViewById(R.id.cet_crypto_amount), "0.5");
        in.findViewById(R.id.tv_transfer).performClick();
        // A PIN other than the 123456 that transferIn succeeds with is refused.
        BusProvider.getInstance().getGateway().post(new PinVerifyEvent("654321", 30));
        idle();

        // Nothing moves, the screen stays open, and the retry dialog sits in the form fragment's
        // child fragment manager under its class's simple name.
        assertEquals("0", savings("btc").getTitle());
        assertFalse(in.isFinishing());
        Fragment form = in.getSupportFragmentManager().findFragmentById(R.id.base_activity_replace);
        assertNotNull(form.getChildFragmentManager().findFragmentByTag(RetryDialogFragment.class.getSimpleName()));
    }
}
