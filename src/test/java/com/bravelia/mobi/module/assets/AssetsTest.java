/*
 * Drives the assets tab and the wallet editor against the test backend and checks what the screens
 * show, using the seeded wallets at fixed rates. The tab total is recomputed after a convert made
 * directly on the backend, followed by a pull to refresh. The editor tests switch wallets on and
 * off through each row's switch and then read the wallet state back from the backend by token.
 * They also check the rate and converted balance shown for a hidden fiat wallet. Each helper lays
 * the editor list out first, because its rows only exist once the list has been measured.
 */
package com.bravelia.mobi.module.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.PaymentUseCase;
import com.bravelia.mobi.module.assets.edit.WalletEditorActivity;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.core.types.CurrencyFilter;
import com.bravelia.mobi.module.main.MainActivity;
import com.bravelia.mobi.module.transaction.WalletScreenTest;
import com.bravelia.mobi.module.transaction.WalletScreens;
import com.bravelia.mobi.module.transaction.currencydetail.CurrencyDetailTest;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.widget.PopupDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The assets tab: the total of the wallets; the wallet editor. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest extends WalletScreenTest {

    @Test
    public void assetsTabShowsTheTotalOfTheWallets() throws Exception {
        TestBackend.signIn();
        // The activity starts after sign-in, so the wallets it loads belong to the seeded user.
        MainActivity activity = WalletScreens.start(MainActivity.class, MainActivity.newIntent(RuntimeEnvironment.getApplication()));

        // 1 BTC at 42,000 + 5 ETH at 2,200 + 1,000 USD
        assertEquals("54,000.00", ((TextView) activity.findViewById(R.id.tv_fce)).getText().toString());
        assertEquals("USD", ((TextView) activity.findViewById(R.id.tv_fce_unit)).getText().toString());
        // the buttons: send, receive, scan, the wallet editor
        AppScreens.assertShows(activity.findViewById(R.id.iv_send));
        AppScreens.assertShows(activity.findViewById(R.id.iv_receive));
        AppScreens.assertShows(activity.findViewById(R.id.iv_scan));
        AppScreens.assertShows(activity.findViewById(R.id.iv_edit_wallet));
        AppScreens.assertShows(activity.findViewById(R.id.ll_send_layout));
        AppScreens.assertShows(activity.findViewById(R.id.ll_receive_layout));

        // the ether row: 5 ETH, in whole ether as its unit shows them
        RecyclerView wallets = AppScreens.find(activity.findViewById(R.id.vp_pager), RecyclerView.class);
        // Only the rows the list has laid out are scanned, and a later match overwrites an earlier
        // one. If no ether row is found, eth stays null and the assertion fails.
        String eth = null;
        for (int i = 0; i < wallets.getChildCount(); i++) {
            View row = wallets.getChildAt(i);
            if ("ether".equals(((TextView) row.findViewById(R.id.tv_wallet_unit)).getText().toString())) {
                eth = ((TextView) row.findViewById(R.id.tv_wallet_money)).getText().toString();
            }
        }
        assertEquals("5", eth);

        // a convert of 200.00 USD to bitcoin made elsewhere shows after a pull: 800.00 USD, and 199.60 USD after
        // the 0.2% fee in bitcoin, 475,238 satoshis, worth 42,199.59 USD with the bitcoin held
        TestBackend.call(new PaymentUseCase(), new PaymentUseCase.PaymentParams("usd", "btc", "20000", false));
        CurrencyDetailTest.pull(activity.findViewById(R.id.srl_refresh_layout));
        // 800.00 USD plus 5 ETH at 2,200 (11,000.00) plus 475,238 satoshis plus the 1 BTC held, at
        // 42,000, comes to 42,199.59. The total is 53,999.59, cut rather than rounded.
        assertEquals("53,999.59", ((TextView) activity.findViewById(R.id.tv_fce)).getText().toString());
    }

    /** The editor's rows, laid out. */
    private static RecyclerView rows(WalletEditorActivity activity) {
        // The editor list is found by type under the decor view, because the tests reach it
        // through the window rather than by id.
        RecyclerView list = AppScreens.find(activity.getWindow().getDecorView(), RecyclerView.class);
        // A RecyclerView creates no child rows until it is measured and laid out. The 5000-pixel
        // height gives every wallet row room to be bound, so getChildAt can reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /** Flips the wallet switch of the row with that name, as the user does. */
    public static void flip(WalletEditorActivity activity, String name, boolean on) {
        RecyclerView list = rows(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_wallet_full_name);
            // Rows are matched by a substring of the full name, so the first row whose label
            // contains the text is the one flipped.
            if (label != null && label.getText().toString().contains(name)) {
                SwitchCompat toggle = list.getChildAt(i).findViewById(R.id.sc_wallet_edit);
                // The switch must start in the opposite state, so flipping a row that is already
                // in the wanted state fails the test instead of passing silently.
                assertEquals(!on, toggle.isChecked());
                toggle.setChecked(on);
                // Idling lets the backend call and the UI update triggered by the switch finish
                // before the caller asserts.
                WalletScreens.idle();
                return;
            }
        }
        // Reached only when no laid-out row's label holds the name.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void hidingAFiatWalletWithABalanceShowsItInBits() {
        WalletScreens.signIn(TestBackend.newMobile());
        WalletEditorActivity activity = WalletScreens.start(WalletEditorActivity.class,
                WalletEditorActivity.createIntent(RuntimeEnvironment.getApplication(), CurrencyFilter.ALL_FIAT));

        // Hiding the dollar wallet while it still holds 1,000.00 USD makes the editor show that
        // balance converted to bitcoin.
        flip(activity, "US Dollar", false);
        // 1 USD and the 1,000.00 USD of the wallet at 42,000 USD a bitcoin, cut to two decimals of bits
        assertEquals("(1.00 USD \u2248 23.8 bits)", ((TextView) activity.findViewById(R.id.tv_rate_text)).getText().toString());
        assertEquals("23,809.52 bits", ((TextView) activity.findViewById(R.id.tv_target_balance)).getText().toString());
        // the balances' section only: the note for a wallet without enough to convert stays hidden
        assertFalse(activity.findViewById(R.id.tv_attention_note).isShown());
        AppScreens.assertShows(activity.findViewById(R.id.iv_back));
    }

    @Test
    public void editorAddsAndRemovesWalletsButNotOneWithABalance() {
        WalletScreens.signIn(TestBackend.newMobile());
        // The token is kept so the backend can be queried directly for this user's wallets after
        // each flip.
        String token = PrefsStore.getToken();
        WalletEditorActivity activity = WalletScreens.start(WalletEditorActivity.class,
                WalletEditorActivity.createIntent(RuntimeEnvironment.getApplication(), CurrencyFilter.ALL_CRYPTO));

        flip(activity, "Litecoin", true);
        // A "ret" of 1 is how the backend reports the wallet as present after the switch turned it
        // on.
        assertEquals(1, WalletScreens.wallet(token, "ltc").get("ret").getAsInt());

        flip(activity, "Ethereum", false);
        // Turning off a wallet that holds a balance is refused in a popup, and the backend still
        // reports the ether wallet as present.
        assertEquals("the wallet still holds a balance", ((PopupDialog) ShadowDialog.getLatestDialog()).message);
        assertEquals(1, WalletScreens.wallet(token, "eth").get("ret").getAsInt());

        flip(activity, "Litecoin", false);
        // An empty wallet that is switched off is removed, and the backend then reports a negative
        // "ret".
        assertTrue(WalletScreens.wallet(token, "ltc").get("ret").getAsInt() < 0);
    }
}
