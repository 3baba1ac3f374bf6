/*
 * Drives the convert screen between the seeded dollar and bitcoin wallets at 42,000 USD a bitcoin.
 * Amounts are typed through each field's own key input, and each field computes the other, with
 * bits cut to two decimals. The balance check disables the button and colours the source red when
 * the amount is too large. A convert opens the success page, and the backend balances are then
 * read back in cents and satoshis, including the 0.2% fee.
 */
package com.bravelia.mobi.module.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.convert.success.ConvertSuccessActivity;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.transaction.WalletScreenTest;
import com.bravelia.mobi.module.transaction.WalletScreens;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.view.keyboard.NumberDecimalEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Convert between two wallets: the amounts, the balance check, the convert on the backend. */
@RunWith(RobolectricTestRunner.class)
public class ConvertTest extends WalletScreenTest {

    /**
     * sell and buy are currency codes: the first wallet is the source and the second the target.
     */
    private static ConvertActivity open(String sell, String buy) {
        return WalletScreens.start(ConvertActivity.class, ConvertActivity.newIntent(RuntimeEnvironment.getApplication(), sell, buy));
    }

    /** Focuses the field and types on it as the screen's keyboard does. */
    private static void type(NumberDecimalEditText field, String keys) {
        // Focus is taken first because typed keys go to the field that has focus, and clearText
        // removes the computed value that the other side may have written.
        field.requestFocus();
        field.clearText();
        for (char key : keys.toCharArray()) {
            // Each key is fed one at a time, as the screen's own keyboard sends it, so the field's
            // input rules apply to every digit.
            field.inputKey(String.valueOf(key));
        }
        // Idling lets the other field's recomputation and the button's enable check run before
        // asserting.
        WalletScreens.idle();
    }

    @Test
    public void convertMovesBothWalletsOnTheBackend() {
        WalletScreens.signIn(TestBackend.newMobile());
        String token = PrefsStore.getToken();
        ConvertActivity activity = open("usd", "btc");
        NumberDecimalEditText source = (NumberDecimalEditText) activity.findViewById(R.id.et_source_amount);
        NumberDecimalEditText target = (NumberDecimalEditText) activity.findViewById(R.id.et_target_amount);
        // The system soft keyboard is kept from showing, because the screen supplies its own keys.
        assertFalse(source.getShowSoftInputOnFocus());
        type(source, "300");
        // 300 USD at 42,000 USD a bitcoin is 0.00714285714 BTC, in bits cut to their two decimals
        assertEquals("7,142.85", target.getText().toString());
        // 1 USD is 1/42,000 BTC, or 23.8095 bits, shown to one decimal. The reverse line has 1 bit
        // worth 0.042 USD, shown as 0.04.
        assertEquals("1.00 USD \u2248 23.8 bits", ((TextView) activity.findViewById(R.id.tv_source_to_target)).getText().toString());
        assertEquals("0.04 USD \u2248 1 bits", ((TextView) activity.findViewById(R.id.tv_target_to_source)).getText().toString());
        assertEquals("Convert", ((TextView) activity.findViewById(R.id.bt_convert)).getText().toString());
        AppScreens.assertShows(activity.findViewById(R.id.ll_source_select_layout));
        AppScreens.assertShows(activity.findViewById(R.id.ll_target_select_layout));
        AppScreens.assertShows(activity.findViewById(R.id.iv_convert_switch));
        AppScreens.assertShows(activity.findViewById(R.id.tv_convert_all));
        activity.findViewById(R.id.bt_convert).performClick();
        WalletScreens.idle();

        Intent next = WalletScreens.nextStarted(activity);
        assertEquals(ConvertSuccessActivity.class.getName(), next.getComponent().getClassName());
        // the success page's rate lines, as the convert page showed them
        ConvertSuccessActivity success = WalletScreens.start(ConvertSuccessActivity.class, next);
        assertEquals("1.00 USD \u2248 23.8 bits", ((TextView) success.findViewById(R.id.tv_exchange_info)).getText().toString());
        assertEquals("0.04 USD \u2248 1 bits", ((TextView) success.findViewById(R.id.tv_exchange_info_reverse)).getText().toString());
        assertEquals("Done", ((TextView) success.findViewById(R.id.bt_accept)).getText().toString());
        // The dollar balance is in cents: 100,000 minus the 30,000 converted leaves 70,000.
        assertEquals("70000", WalletScreens.balance(token, "usd"));
        // 299.40 USD after the 0.2% convert fee: 712,857 satoshis
        assertEquals("100712857", WalletScreens.balance(token, "btc"));
    }

    @Test
    public void eachSideComputesTheOtherAndTheBalanceLimitsTheSource() {
        WalletScreens.signIn(TestBackend.newMobile());
        ConvertActivity activity = open("usd", "btc");
        NumberDecimalEditText source = (NumberDecimalEditText) activity.findViewById(R.id.et_source_amount);
        NumberDecimalEditText target = (NumberDecimalEditText) activity.findViewById(R.id.et_target_amount);

        int red = activity.getResources().getColor(R.color.common_red_text_color);
        View convert = activity.findViewById(R.id.bt_convert);

        type(target, "20000");
        // Typing on the target side drives the source: 20,000 bits is 0.02 BTC, which at 42,000 is
        // 840.00 USD.
        assertEquals("840.00", source.getText().toString());
        assertTrue(convert.isEnabled());

        // more than the 1,000.00 USD in the wallet
        type(source, "1000.01");
        assertFalse(convert.isEnabled());
        // An amount above the balance turns the source text red and shows the error layout,
        // besides disabling the button.
        assertEquals(red, source.getCurrentTextColor());
        AppScreens.assertShows(activity.findViewById(R.id.ll_err_layout));

        // Zero is not over the balance, but it still leaves the button disabled, so an empty
        // convert can't be sent.
        type(source, "0");
        assertEquals("0.00", target.getText().toString());
        assertFalse(convert.isEnabled());

        // Exactly the whole balance is allowed: the limit is inclusive, and the red colour is
        // cleared.
        type(source, "1000");
        assertTrue(convert.isEnabled());
        assertNotEquals(red, source.getCurrentTextColor());
    }

    @Test
    public void convertAllConvertsTheWholeBalance() {
        WalletScreens.signIn(TestBackend.newMobile());
        String token = PrefsStore.getToken();
        ConvertActivity activity = open("usd", "btc");

        // Convert all fills the source with the full balance and computes the target from it.
        activity.findViewById(R.id.tv_convert_all).performClick();
        WalletScreens.idle();
        assertEquals("1,000.00", ((TextView) activity.findViewById(R.id.et_source_amount)).getText().toString());
        // 1,000.00 USD at 42,000 USD a bitcoin, in bits cut to their two decimals
        assertEquals("23,809.52", ((TextView) activity.findViewById(R.id.et_target_amount)).getText().toString());
        assertTrue(activity.findViewById(R.id.bt_convert).isEnabled());
        activity.findViewById(R.id.bt_convert).performClick();
        WalletScreens.idle();

        assertEquals(ConvertSuccessActivity.class.getName(), WalletScreens.nextStarted(activity).getComponent().getClassName());
        // The whole 100,000 cents are spent, leaving a dollar balance of zero.
        assertEquals("0", WalletScreens.balance(token, "usd"));
        // 998.00 USD after the 0.2% convert fee: 2,376,190 satoshis
        assertEquals("102376190", WalletScreens.balance(token, "btc"));
    }
}
