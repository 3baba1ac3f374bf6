/*
 * Robolectric tests that drive the candy screens against TestBackend after signing in and loading
 * wallets. Each test opens activities through AppScreens, takes the next started activity with
 * openStarted, and reads views directly, with idle() letting queued work finish before checks. The
 * withdraw tests confirm with a PinVerifyEvent on the default EventBus. They then check either the
 * success page plus the record on a reopened detail, or an error dialog with no page started.
 */
package com.bravelia.candy;

import static com.bravelia.mobi.testing.AppScreens.idle;
import static com.bravelia.mobi.testing.AppScreens.loadWallets;
import static com.bravelia.mobi.testing.AppScreens.open;
import static com.bravelia.mobi.testing.AppScreens.openStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelia.candy.module.detail.CandyCurrencyDetailActivity;
import com.bravelia.candy.module.main.CandyMainActivity;
import com.bravelia.candy.module.withdraw.CandyWithDrawSuccessActivity;
import com.bravelia.candy.module.withdraw.CandyWithdrawActivity;
import com.bravelia.candy.module.withdraw.flow.WithdrawPagerFragment;
import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.verify.event.PinVerifyEvent;
import com.bravelia.mobi.testing.AppScreenTest;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Candy: the balances, a balance's detail, withdrawal with its success page, a refused withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class CandyTest extends AppScreenTest {

    /** A chain address of the parent coin, as the user types it. */
    private static final String ADDRESS = "1BoatSLRHtKNngkdXEeobR76b53LETtpyT";

    /**
     * Measures and lays out the list at exactly 480x800 so its visible rows exist; without this,
     * getChildAt(0) would have no row to return.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Opens a coin's detail page straight from its code, without going through the list.
     */
    private static Activity openDetail(String code) {
        return open(CandyCurrencyDetailActivity.class, CandyCurrencyDetailActivity.newIntent(RuntimeEnvironment.getApplication(), code));
    }

    @Test
    public void balancesListTheForkedCoinsAndARowOpensItsDetail() throws Exception {
        TestBackend.signIn();
        loadWallets();
        CandyMainActivity main = open(CandyMainActivity.class, CandyMainActivity.createIntent(RuntimeEnvironment.getApplication()));
        RecyclerView list = laidOut(((EasyRecyclerView) main.findViewById(R.id.erv_candy_list)).getRecyclerView());
        // two forks of BTC and the footer row
        assertEquals(3, list.getAdapter().getItemCount());
        AppScreens.assertShows(main.findViewById(R.id.ll_candy_rules));
        // Before any row is opened, the first row shows its tv_op_text badge.
        TextView op = (TextView) list.getChildAt(0).findViewById(R.id.tv_op_text);
        assertEquals(View.VISIBLE, op.getVisibility());

        // The click starts the detail page, and openStarted returns the activity that main
        // started.
        list.getChildAt(0).performClick();
        Activity detail = openStarted(main);
        assertTrue(detail instanceof CandyCurrencyDetailActivity);
        // the snapshot of 1 BTC at ratio 1
        assertTrue(((TextView) detail.findViewById(R.id.tv_currency_amount)).getText().toString().contains("1"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_detail).getVisibility());
        AppScreens.assertShows(detail.findViewById(R.id.tv_label_introduce));
        // the GET badge is gone once the row was opened
        laidOut(list);
        // After laying out again, the first row reflects the state left by opening its detail.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_op_text).getVisibility());
    }

    @Test
    public void withdrawingFromTheDetailRecordsTheSendAndShowsTheSuccessPage() throws Exception {
        TestBackend.signIn();
        loadWallets();
        // Every withdraw test uses the code "bcc".
        Activity detail = openDetail("bcc");
        detail.findViewById(R.id.bt_detail).performClick();
        Activity withdraw = openStarted(detail);
        assertTrue(withdraw instanceof CandyWithdrawActivity);
        assertFalse(((TextView) withdraw.findViewById(R.id.tv_receive_balance)).getText().toString().isEmpty());
        AppScreens.assertShows(withdraw.findViewById(R.id.iv_scan));
        AppScreens.assertShows(withdraw.findViewById(R.id.iv_back));

        ((EditText) withdraw.findViewById(R.id.ed_address)).setText(ADDRESS);
        withdraw.findViewById(R.id.bt_withdraw).performClick();
        idle();
        // The withdraw click shows WithdrawPagerFragment, found by its simple class name as tag,
        // together with its close icon.
        assertNotNull(((CandyWithdrawActivity) withdraw).getSupportFragmentManager()
                .findFragmentByTag(WithdrawPagerFragment.class.getSimpleName()));
        AppScreens.assertShows(withdraw.findViewById(R.id.iv_close));
        withdraw.findViewById(R.id.bt_confirm).performClick();
        // The send goes through only after confirm and this PIN event; idle then runs the queued
        // work.
        EventBus.getDefault().post(new PinVerifyEvent("123456", 0));
        idle();

        // The success page is the activity started from withdraw, and its received amount must
        // contain "0.9999".
        Activity success = openStarted(withdraw);
        assertTrue(success instanceof CandyWithDrawSuccessActivity);
        assertTrue(((TextView) success.findViewById(R.id.tv_withdraw_real_into)).getText().toString().contains("0.9999"));

        // recorded: the detail now shows the withdrawal and its address
        Activity after = openDetail("bcc");
        // A freshly opened detail shows the typed address in its withdrawal record, which shows
        // the send was stored by the backend.
        assertEquals(ADDRESS, ((TextView) after.findViewById(R.id.tv_withdraw_address)).getText().toString());
        assertNotNull(after.findViewById(R.id.ll_withdraw_record_layout));
        AppScreens.assertShows(after.findViewById(R.id.ll_withdraw_record_layout));
    }

    @Test
    public void aRefusedWithdrawalIsShownAndNothingIsSent() throws Exception {
        TestBackend.signIn();
        loadWallets();
        openDetail("bcc");
        // Opened directly with a code and an amount string, without going through the detail
        // button.
        CandyWithdrawActivity withdraw = open(CandyWithdrawActivity.class,
                CandyWithdrawActivity.newIntent(RuntimeEnvironment.getApplication(), "bcc", "100000000"));
        ((EditText) withdraw.findViewById(R.id.ed_address)).setText(ADDRESS);
        withdraw.findViewById(R.id.bt_withdraw).performClick();
        idle();
        // A different PIN from the success test; the "wrong PIN" dialog check below shows that the
        // backend refuses it.
        EventBus.getDefault().post(new PinVerifyEvent("654321", 0));
        idle();

        // A refusal keeps the withdraw page open and starts no other page.
        assertFalse(withdraw.isFinishing());
        assertEquals(null, AppScreens.started(withdraw));
        // ShadowDialog returns the last dialog shown, and PopupDialog's message field is read
        // directly.
        PopupDialog shown = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("wrong PIN", shown.message);
    }

    @Test
    public void aWithdrawalToAnAddressThatIsNotValidIsRefused() throws Exception {
        TestBackend.signIn();
        loadWallets();
        Activity detail = openDetail("bcc");
        detail.findViewById(R.id.bt_detail).performClick();
        CandyWithdrawActivity withdraw = (CandyWithdrawActivity) openStarted(detail);
        ((EditText) withdraw.findViewById(R.id.ed_address)).setText("1NotAnAddress");
        withdraw.findViewById(R.id.bt_withdraw).performClick();
        idle();

        PopupDialog shown = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("invalid BCH address", shown.message);
        assertEquals(null, AppScreens.started(withdraw));
    }
}
