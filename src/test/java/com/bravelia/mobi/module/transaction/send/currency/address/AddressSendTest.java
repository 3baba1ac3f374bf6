/*
 * Drives the crypto send-to-address screen against the test backend. A payee account supplies a
 * real address, or a ripple address with a tag, and the payer opens the send directly or through
 * the entry. The address is filled by typing or through the scan screen, then an amount is typed
 * and the send goes through with the PIN, and both wallets' balances are read. Every address fill
 * is followed by a 300 ms tick before the send button is relied on. Balances are strings in each
 * coin's smallest unit: wei for eth, drops for xrp.
 */
package com.bravelia.mobi.module.transaction.send.currency.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.CatalogUseCase;
import com.bravelia.mobi.api.PaymentUseCase;
import com.bravelia.mobi.api.WalletRequest;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.core.verify.fragment.VerifyType;
import com.bravelia.mobi.module.scan.ScanActivity;
import com.bravelia.mobi.module.scan.ScanTest;
import com.bravelia.mobi.module.transaction.WalletScreenTest;
import com.bravelia.mobi.module.transaction.WalletScreens;
import com.bravelia.mobi.module.transaction.send.SendCurrencyData;
import com.bravelia.mobi.module.transaction.send.SendMode;
import com.bravelia.mobi.module.transaction.send.result.SendResultActivity;
import com.bravelia.mobi.module.transaction.send.SendUIType;
import com.bravelia.mobi.module.transaction.send.currency.SendCurrencyActivity;
import com.bravelia.mobi.module.transaction.send.currency.SendVerifyFragment;
import com.bravelia.mobi.module.transaction.send.entrytype.SendEntryTypeActivity;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.view.keyboard.NumberDecimalEditText;
import com.bravelia.mobi.widget.PopupDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Send to an address: the address check, the amount, the send. */
@RunWith(RobolectricTestRunner.class)
public class AddressSendTest extends WalletScreenTest {

    /**
     * Builds address-type data for a coin code and starts the screen on it, skipping the entry.
     * The caller still has to enter an address.
     */
    private static SendCurrencyActivity openSend(String currency) {
        SendCurrencyData data = new SendCurrencyData(SendUIType.TYPE_CRYPTO_TO_ADDRESS);
        data.setCurrencyCode(currency);
        return WalletScreens.start(SendCurrencyActivity.class, SendCurrencyActivity.newIntent(RuntimeEnvironment.getApplication(), data));
    }

    /** Enters the address; the screen checks it 300 ms after the last change. */
    private static void enterAddress(SendCurrencyActivity activity, String address) {
        ((EditText) activity.findViewById(R.id.et_address)).setText(address);
        // Without this tick the address check has not run, and the send button's state read
        // afterwards would not reflect the address.
        WalletScreens.tick(300);
    }

    /** Clears the amount field and types on it key by key as the system keyboard does. */
    private static void type(NumberDecimalEditText field, String keys) {
        // Focuses the field before clearing it, then commits each character through its own input
        // connection so the amount rules act key by key.
        field.requestFocus();
        field.setText("");
        InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
        for (char key : keys.toCharArray()) {
            keyboard.commitText(String.valueOf(key), 1);
        }
        WalletScreens.idle();
    }

    /** Sends, confirms and gives the PIN (123456). */
    private static void sendWithPin(SendCurrencyActivity activity) {
        // Send shows the payment details, confirm opens the verify fragment, and the PIN goes
        // straight to onVerify. Each click is followed by idle so the next view or fragment exists
        // before it is used.
        activity.findViewById(R.id.btn_send).performClick();
        WalletScreens.idle();
        activity.findViewById(R.id.bt_confirm).performClick();
        WalletScreens.idle();
        ((SendVerifyFragment) activity.getSupportFragmentManager().findFragmentByTag(SendVerifyFragment.class.getSimpleName()))
                .onVerify("123456", VerifyType.PIN);
        WalletScreens.idle();
    }

    /** Taps the scan icon and hands the scan screen a decoded text, as the camera does. */
    private static void scanInto(SendCurrencyActivity activity, String text) throws Exception {
        // The scan icon starts the scan screen; its intent is kept so the result handed back below
        // matches the request.
        activity.findViewById(R.id.iv_scan).performClick();
        Intent scanning = WalletScreens.nextStarted(activity);
        ScanActivity scan = WalletScreens.start(ScanActivity.class, scanning);
        // ScanTest.scanned feeds the decoded text to the scan screen, whose result code and intent
        // are read next.
        ScanTest.scanned(scan, text);
        // Delivers the scan screen's result to the send screen as a returning activity's would,
        // and the 300 ms tick lets the address check run on the filled address.
        shadowOf(activity).receiveResult(scanning, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        WalletScreens.tick(300);
    }

    @Test
    public void sendToAnotherUsersAddressMovesBalanceOnBothSides() {
        TestBackend.signIn(TestBackend.newMobile(), "123456");
        String payeeToken = PrefsStore.getToken();
        // The eth catalog call runs while the payee is signed in, before the payee's eth wallet is
        // read for latestAddr, the address the payer sends to.
        TestBackend.call(new CatalogUseCase(), CatalogUseCase.CatalogParams.create("eth"));
        String address = WalletScreens.wallet(payeeToken, "eth").get("latestAddr").getAsString();
        // The payer's sign-in replaces the stored token, which is why the payee's token was read
        // before it.
        WalletScreens.signIn(TestBackend.newMobile());
        String payerToken = PrefsStore.getToken();

        SendCurrencyActivity activity = openSend("eth");
        enterAddress(activity, address);
        type((NumberDecimalEditText) activity.findViewById(R.id.cet_amount_edit), "1");
        assertEquals("Send", ((TextView) activity.findViewById(R.id.btn_send)).getText().toString());
        AppScreens.assertShows(activity.findViewById(R.id.tv_use_max));
        AppScreens.assertShows(activity.findViewById(R.id.iv_scan));
        AppScreens.assertShows(activity.findViewById(R.id.iv_clear));
        AppScreens.assertShows(activity.findViewById(R.id.iv_fee_question));
        assertTrue(activity.findViewById(R.id.btn_send).isEnabled());
        sendWithPin(activity);
        Intent result = WalletScreens.nextStarted(activity);
        assertEquals(SendResultActivity.class.getName(), result.getComponent().getClassName());
        // The mode extra tells the result screen that this was a crypto-to-address send.
        assertEquals(SendMode.TYPE_CRYPTO_TO_ADDRESS, result.getSerializableExtra("extra_key_mode"));
        // 1 ETH from the 5 of each: the payer pays the network fee (0.0001 ETH) on top
        assertEquals("6000000000000000000", WalletScreens.balance(payeeToken, "eth"));
        // 5 ETH is 5×10^18 wei. The payer loses 10^18 plus the 10^14 fee, leaving
        // 3,999,900,000,000,000,000, while the payee gains exactly 10^18.
        assertEquals("3999900000000000000", WalletScreens.balance(payerToken, "eth"));
    }

    @Test
    public void rippleSendToAnotherUsersTagCreditsThatUserAndAWrongTagIsRefused() {
        // rippleWallet returns the payee's ripple address at index 0 and its given tag at index 1,
        // and leaves the payee signed in, so its token is read next.
        String[] addressAndTag = WalletScreens.rippleWallet(TestBackend.newMobile());
        String payeeToken = PrefsStore.getToken();
        WalletScreens.signIn(TestBackend.newMobile());
        String payerToken = PrefsStore.getToken();
        // 20 XRP bought with US dollars
        TestBackend.call(new PaymentUseCase(), new PaymentUseCase.PaymentParams("usd", "xrp", "20000000", true));

        SendCurrencyActivity activity = openSend("xrp");
        // the payee's address with a tag that nobody was given
        enterAddress(activity, addressAndTag[0]);
        ((EditText) activity.findViewById(R.id.tv_tag)).setText("999");
        // 5 XRP is well under the 20 bought, so only the tag can cause the refusal below.
        type((NumberDecimalEditText) activity.findViewById(R.id.cet_amount_edit), "5");
        AppScreens.assertShows(activity.findViewById(R.id.tv_tag));
        assertEquals("Tag", ((TextView) activity.findViewById(R.id.tv_tag_title)).getText().toString());
        activity.findViewById(R.id.btn_send).performClick();
        WalletScreens.idle();
        // The wrong tag is refused as soon as send is pressed, before any PIN, and the message is
        // read from the latest PopupDialog.
        assertEquals("unknown destination tag", ((PopupDialog) ShadowDialog.getLatestDialog()).message);

        ((EditText) activity.findViewById(R.id.tv_tag)).setText(addressAndTag[1]);
        // With the payee's own tag, the same address and amount go through.
        sendWithPin(activity);
        // 5 XRP of the 20, and the network fee (0.0001 XRP) on top
        assertEquals("5000000", WalletScreens.balance(payeeToken, "xrp"));
        // 20,000,000 drops − 5,000,000 − the 100-drop fee = 14,999,900.
        assertEquals("14999900", WalletScreens.balance(payerToken, "xrp"));
    }

    @Test
    public void addressRowOpensTheAddressSendAndAScannedRippleCodeFillsItsTag() throws Exception {
        String[] addressAndTag = WalletScreens.rippleWallet(TestBackend.newMobile());
        String payeeToken = PrefsStore.getToken();
        WalletScreens.signIn(TestBackend.newMobile());
        TestBackend.call(new PaymentUseCase(), new PaymentUseCase.PaymentParams("usd", "xrp", "20000000", true));

        SendEntryTypeActivity entry = WalletScreens.start(SendEntryTypeActivity.class, SendEntryTypeActivity.newIntent(
                RuntimeEnvironment.getApplication(), SendEntryTypeActivity.SendEntryType.TYPE_CRYPTO, false, "xrp"));
        // The address row of the crypto entry for xrp opens the send. The intent's data extra is
        // checked for the address type before the screen starts.
        AppScreens.find(entry.getWindow().getDecorView(), RecyclerView.class).findViewById(R.id.ll_send_address).performClick();
        Intent open = WalletScreens.nextStarted(entry);
        assertEquals(SendUIType.TYPE_CRYPTO_TO_ADDRESS, ((SendCurrencyData) open.getSerializableExtra("extra_key_data")).getSendUIType());
        SendCurrencyActivity activity = WalletScreens.start(SendCurrencyActivity.class, open);
        // A ripple: URI with a destinationTag query fills both the address field and the tag
        // field.
        scanInto(activity, "ripple:" + addressAndTag[0] + "?destinationTag=" + addressAndTag[1]);

        AppScreens.assertShows(activity.findViewById(R.id.et_address));
        assertEquals(addressAndTag[0], ((EditText) activity.findViewById(R.id.et_address)).getText().toString());
        assertEquals(addressAndTag[1], ((EditText) activity.findViewById(R.id.tv_tag)).getText().toString());
        type((NumberDecimalEditText) activity.findViewById(R.id.cet_amount_edit), "5");
        sendWithPin(activity);
        // The payee gets 5 XRP, which is 5,000,000 drops, just as when the tag is typed.
        assertEquals("5000000", WalletScreens.balance(payeeToken, "xrp"));
    }

    @Test
    public void bitcoinAmountShowsItsValueInTheUsersCurrency() {
        WalletScreens.signIn(TestBackend.newMobile());
        // the user's favourite currency (USD), as the Wallets tab loads it
        TestBackend.call(new WalletRequest(), null);
        SendCurrencyActivity activity = openSend("btc");
        // Bitcoin amounts are typed in bits, the unit this screen works in.
        type((NumberDecimalEditText) activity.findViewById(R.id.cet_amount_edit), "2500");
        // 2,500 bits are 0.0025 BTC, at 42,000 USD a bitcoin
        assertEquals("\u2248 105.00 USD", ((TextView) activity.findViewById(R.id.tv_fce)).getText().toString());
    }

    @Test
    public void aScannedCodeFillsTheAddressAndItsAmount() throws Exception {
        WalletScreens.signIn(TestBackend.newMobile());
        SendCurrencyActivity activity = openSend("btc");
        // A bitcoin: URI with an amount query fills both the address and the amount.
        scanInto(activity, "bitcoin:1BoatSLRHtKNngkdXEeobR76b53LETtpyT?amount=0.003");

        assertEquals("1BoatSLRHtKNngkdXEeobR76b53LETtpyT", ((EditText) activity.findViewById(R.id.et_address)).getText().toString());
        // 0.003 BTC in bits, the user's unit
        assertEquals("3,000.000", ((EditText) activity.findViewById(R.id.cet_amount_edit)).getText().toString());
        // With the address and amount filled from the scan, send is enabled without typing
        // anything.
        assertTrue(activity.findViewById(R.id.btn_send).isEnabled());
    }

    @Test
    public void invalidAddressIsToldAndCannotBeSentTo() {
        WalletScreens.signIn(TestBackend.newMobile());
        SendCurrencyActivity activity = openSend("eth");
        // 0x12345 holds five hex digits, far short of the 40 an ether address has.
        enterAddress(activity, "0x12345");
        type((NumberDecimalEditText) activity.findViewById(R.id.cet_amount_edit), "1");
        assertFalse(activity.findViewById(R.id.btn_send).isEnabled());
        // The toast text is also the assertion's failure message, so an unexpected toast shows up
        // in the report.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("This is not a valid"));

        // a bitcoin address is no ether address either
        ShadowToast.reset();
        // After the reset, the toast read below can only come from this bitcoin address, not from
        // the earlier 0x12345 one.
        enterAddress(activity, "1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        // Send stays disabled for an address of the wrong coin, just as for a malformed one.
        assertFalse(activity.findViewById(R.id.btn_send).isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This is not a valid"));
    }
}
