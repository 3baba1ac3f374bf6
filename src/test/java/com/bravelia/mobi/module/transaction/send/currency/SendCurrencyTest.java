/*
 * Robolectric tests that drive the send-money screens against the shared test backend. Each test
 * signs in through TestBackend or WalletScreens, then opens SendCurrencyActivity directly with
 * openSend or through the entry, contact or choose-currency screens. It types an amount with
 * type(), presses send, and lets confirm() enter the PIN on the verify fragment. Outcomes are read
 * through resultText, which insists that the next started screen is SendResultActivity, and
 * through balances fetched per token. Each token is read from PrefsStore right after its sign-in,
 * because the next sign-in replaces it. One test points ApiManager at an unreachable address and
 * restores the real one in a finally block so later tests still reach the backend.
 */
package com.bravelia.mobi.module.transaction.send.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.ThreeStringRequest;
import com.bravelia.mobi.api.UserInfoApi;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.module.contact.mobi.ContactsActivity;
import com.bravelia.mobi.module.contact.mobi.addcontacts.AddContactsActivity;
import com.bravelia.mobi.module.contact.profile.ContactProfileActivity;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.core.verify.fragment.VerifyType;
import com.bravelia.mobi.module.transaction.WalletScreenTest;
import com.bravelia.mobi.module.transaction.WalletScreens;
import com.bravelia.mobi.module.transaction.send.SendCurrencyData;
import com.bravelia.mobi.module.transaction.send.SendUIType;
import com.bravelia.mobi.module.transaction.send.choose.ChooseCurrencyActivity;
import com.bravelia.mobi.module.transaction.send.entrytype.MContactListActivity;
import com.bravelia.mobi.module.transaction.send.entrytype.SendEntryTypeActivity;
import com.bravelia.mobi.module.transaction.send.result.SendResultActivity;
import com.bravelia.mobi.module.verification.Screens;
import com.bravelia.mobi.module.verification.forgetprocess.ForgetPinCaptionActivity;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.view.keyboard.NumberDecimalEditText;
import com.bravelia.mobi.widget.PopupDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Send to a phone number or a contact: amount, payment details, PIN, result; its amount rules and refusals. */
@RunWith(RobolectricTestRunner.class)
public class SendCurrencyTest extends WalletScreenTest {

    /** Opens the fiat send to a phone number, as the send entry does, and types the number and amount. */
    private static SendCurrencyActivity openSend(String mobile, String amount) {
        // The fiat-to-phone-number type with a currency code is the minimum data the screen needs
        // to open in its phone-number layout.
        SendCurrencyData data = new SendCurrencyData(SendUIType.TYPE_FIAT_TO_PHONE_NUMBER);
        data.setCurrencyCode("usd");
        SendCurrencyActivity activity = WalletScreens.start(SendCurrencyActivity.class,
                SendCurrencyActivity.newIntent(RuntimeEnvironment.getApplication(), data));
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText(mobile);
        // Lets the number's text-change work run before the amount is typed, so the send button's
        // state reflects both fields.
        WalletScreens.idle();
        type((NumberDecimalEditText) activity.findViewById(R.id.cet_amount_edit), amount);
        return activity;
    }

    /** Clears the field and types on it key by key as the system keyboard does. */
    private static void type(EditText field, String keys) {
        // Clearing first makes the result depend only on keys, not on the field's earlier text.
        field.setText("");
        InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
        for (char key : keys.toCharArray()) {
            // commitText goes through the field's own input connection, so every character meets
            // the same filtering a keyboard would. For example, the letter in "12a34..567" is
            // dropped.
            keyboard.commitText(String.valueOf(key), 1);
        }
        // Flushes work that the edits post to the main looper, so callers can assert on button
        // state and colours right after typing.
        WalletScreens.idle();
    }

    /** Confirms the payment details and enters the PIN on the verify page. */
    private static void confirm(SendCurrencyActivity activity, String pin) {
        activity.findViewById(R.id.bt_confirm).performClick();
        WalletScreens.idle();
        // The verify page is looked up by the tag equal to its simple class name; if bt_confirm
        // did not show it, this is null and onVerify throws.
        SendVerifyFragment verify = (SendVerifyFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SendVerifyFragment.class.getSimpleName());
        // Calls onVerify directly instead of tapping PIN digits, so the send request runs with
        // this PIN as if it had been entered.
        verify.onVerify(pin, VerifyType.PIN);
        WalletScreens.idle();
    }

    /** The result screen that the send started, and its message. */
    private static String resultText(Intent result) {
        // Fails the test if the send opened any other screen, before that screen is started from
        // the same intent.
        assertEquals(SendResultActivity.class.getName(), result.getComponent().getClassName());
        SendResultActivity screen = WalletScreens.start(SendResultActivity.class, result);
        return ((TextView) screen.findViewById(R.id.tv_result_message)).getText().toString();
    }

    @Test
    public void numberTypedThroughPhoneNumberReachesARegisteredPayee() {
        // The payee signs up first so the number belongs to a registered account, and its token is
        // kept for a balance check after the payer signs in.
        String payee = TestBackend.newMobile();
        TestBackend.signIn(payee, "123456");
        String payeeToken = PrefsStore.getToken();
        WalletScreens.signIn(TestBackend.newMobile());
        String payerToken = PrefsStore.getToken();

        SendEntryTypeActivity entry = WalletScreens.start(SendEntryTypeActivity.class, SendEntryTypeActivity.newIntent(
                RuntimeEnvironment.getApplication(), SendEntryTypeActivity.SendEntryType.TYPE_FIAT, false, "usd"));
        // The phone-number option is a row inside the entry screen's RecyclerView, so it is found
        // there rather than through the activity.
        AppScreens.find(entry.getWindow().getDecorView(), RecyclerView.class).findViewById(R.id.ll_send_phone_number).performClick();
        WalletScreens.idle();
        type((EditText) entry.findViewById(R.id.et_country_code), TestBackend.COUNTRY);
        type((EditText) entry.findViewById(R.id.et_phone_number), payee);
        entry.findViewById(R.id.bt_next).performClick();
        WalletScreens.idle();

        // The send screen is started from the intent the entry screen fired on Next, so it carries
        // the country code and number typed there.
        SendCurrencyActivity activity = WalletScreens.start(SendCurrencyActivity.class, WalletScreens.nextStarted(entry));
        WalletScreens.tick(300);
        type((NumberDecimalEditText) activity.findViewById(R.id.cet_amount_edit), "12.5");
        assertTrue(activity.findViewById(R.id.btn_send).isEnabled());
        activity.findViewById(R.id.btn_send).performClick();
        WalletScreens.idle();
        // The typed 12.5 shows as "12.50" on the payment details, padded to the two USD decimals.
        assertEquals("12.50", ((TextView) activity.findViewById(R.id.tv_amount)).getText().toString());
        AppScreens.assertShows(activity.findViewById(R.id.iv_close));
        confirm(activity, "123456");

        assertEquals("Your money has been sent.", resultText(WalletScreens.nextStarted(activity)));
        // Balances are in cents: 100,000 − 1,250 = 98,750 for the payer and 100,000 + 1,250 =
        // 101,250 for the payee.
        assertEquals("98750", WalletScreens.balance(payerToken, "usd"));
        assertEquals("101250", WalletScreens.balance(payeeToken, "usd"));
    }

    @Test
    public void contactsProfileSendPaysTheContactInTheirWalletsUnit() {
        String payee = TestBackend.newMobile();
        TestBackend.signIn(payee, "123456");
        String payeeToken = PrefsStore.getToken();
        WalletScreens.signIn(TestBackend.newMobile());
        String payerToken = PrefsStore.getToken();
        Screens.loadCountries();
        TestBackend.call(new UserInfoApi(), UserInfoApi.create());
        // The payee is added as a contact by number so that it becomes row 0 of the new payer's
        // contact list.
        AddContactsActivity add = WalletScreens.start(AddContactsActivity.class,
                AddContactsActivity.createIntent(RuntimeEnvironment.getApplication()));
        ((EditText) add.findViewById(R.id.et_phone_number)).setText(payee);
        add.findViewById(R.id.btn_add_contacts).performClick();
        ContactsActivity contacts = WalletScreens.start(ContactsActivity.class,
                ContactsActivity.newIntent(RuntimeEnvironment.getApplication()));
        Screens.clickRow(contacts, 0);
        ContactProfileActivity profile = WalletScreens.start(ContactProfileActivity.class,
                shadowOf(contacts).getNextStartedActivityForResult().intent);
        profile.findViewById(R.id.btn_profile_send).performClick();
        ChooseCurrencyActivity choose = WalletScreens.start(ChooseCurrencyActivity.class, WalletScreens.nextStarted(profile));
        // Row 0 of the currency chooser is the bitcoin wallet here, which the "bits" unit below
        // confirms.
        Screens.clickRow(choose, 0);

        SendCurrencyActivity activity = WalletScreens.start(SendCurrencyActivity.class, WalletScreens.nextStarted(choose));
        WalletScreens.tick(300);
        // the contact's send, in the unit of the bitcoin wallet
        assertEquals("bits", ((TextView) activity.findViewById(R.id.tv_currency_unit)).getText().toString());
        type((EditText) activity.findViewById(R.id.cet_amount_edit), "250");
        activity.findViewById(R.id.btn_send).performClick();
        WalletScreens.idle();
        confirm(activity, "123456");

        assertEquals("Your money has been sent.", resultText(WalletScreens.nextStarted(activity)));
        // At 100 satoshis a bit, 250 bits are 25,000 satoshis: 100,000,000 − 25,000 for the payer
        // and 100,000,000 + 25,000 for the payee.
        assertEquals("99975000", WalletScreens.balance(payerToken, "btc"));
        assertEquals("100025000", WalletScreens.balance(payeeToken, "btc"));
    }

    @Test
    public void contactAddedFromTheSendsEmptyContactListIsListed() {
        WalletScreens.signIn(TestBackend.newMobile());
        Screens.loadCountries();
        TestBackend.call(new UserInfoApi(), UserInfoApi.create());
        SendEntryTypeActivity entry = WalletScreens.start(SendEntryTypeActivity.class, SendEntryTypeActivity.newIntent(
                RuntimeEnvironment.getApplication(), SendEntryTypeActivity.SendEntryType.TYPE_FIAT, false, "usd"));
        AppScreens.find(entry.getWindow().getDecorView(), RecyclerView.class).findViewById(R.id.ll_send_mobi_contact).performClick();
        MContactListActivity contacts = WalletScreens.start(MContactListActivity.class, WalletScreens.nextStarted(entry));
        // The add button is pressed on a list that starts empty for this fresh user.
        contacts.findViewById(R.id.btn_contacts_add).performClick();
        Intent open = shadowOf(contacts).getNextStartedActivityForResult().intent;
        AddContactsActivity add = WalletScreens.start(AddContactsActivity.class, open);
        ((EditText) add.findViewById(R.id.et_phone_number)).setText(TestBackend.newMobile());
        ((EditText) add.findViewById(R.id.et_set_alias)).setText("Bob");
        add.findViewById(R.id.btn_add_contacts).performClick();
        // Robolectric does not return an activity's result by itself, so the add screen's result
        // code and intent are handed back to the list by hand.
        shadowOf(contacts).receiveResult(open, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        WalletScreens.idle();

        // One row and the alias "Bob" show that the returned contact was loaded into the list.
        assertEquals(1, Screens.findList(contacts.getWindow().getDecorView()).getAdapter().getItemCount());
        assertEquals("Bob", ((TextView) Screens.row(contacts, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void autoConvertPaysWhatTheWalletLacksFromBitcoin() {
        String payee = TestBackend.newMobile();
        TestBackend.signIn(payee, "123456");
        String payeeToken = PrefsStore.getToken();
        WalletScreens.signIn(TestBackend.newMobile());
        String payerToken = PrefsStore.getToken();

        SendCurrencyActivity activity = openSend(payee, "1050");
        WalletScreens.tick(300);
        // Turning the switch on before sending lets the part of 1,050 USD beyond the 1,000 USD
        // balance be paid from bitcoin rather than refused.
        activity.findViewById(R.id.sw_switch).performClick();
        WalletScreens.idle();
        activity.findViewById(R.id.btn_send).performClick();
        WalletScreens.idle();
        confirm(activity, "123456");

        assertEquals("Your money has been sent.", resultText(WalletScreens.nextStarted(activity)));
        // the 50 USD above the balance, at 42,000 USD a bitcoin: 119,047.6 satoshis, rounded up
        assertEquals("0", WalletScreens.balance(payerToken, "usd"));
        // 119,047.6 rounds up to 119,048 satoshis, and 100,000,000 − 119,048 = 99,880,952; the USD
        // side drops from 100,000 cents to 0.
        assertEquals("99880952", WalletScreens.balance(payerToken, "btc"));
        // The payee receives the full 1,050 USD: 100,000 + 105,000 = 205,000 cents.
        assertEquals("205000", WalletScreens.balance(payeeToken, "usd"));
    }

    @Test
    public void amountAboveBalanceOrInvalidNumberCannotBeSent() {
        WalletScreens.signIn(TestBackend.newMobile());
        SendCurrencyActivity activity = openSend(TestBackend.newMobile(), "1000");
        NumberDecimalEditText amount = (NumberDecimalEditText) activity.findViewById(R.id.cet_amount_edit);
        assertEquals("Send", ((TextView) activity.findViewById(R.id.btn_send)).getText().toString());
        assertTrue(activity.findViewById(R.id.btn_send).isEnabled());
        // The maximum is the 1,000 USD starting balance, formatted with a grouping separator and
        // two decimals.
        assertTrue(((TextView) activity.findViewById(R.id.tv_max_balance)).getText().toString().contains("1,000.00"));
        AppScreens.assertShows(activity.findViewById(R.id.rl_select_country_layout));
        AppScreens.assertShows(activity.findViewById(R.id.tv_use_max));
        AppScreens.assertShows(activity.findViewById(R.id.iv_on_chain_question));
        AppScreens.assertShows(activity.findViewById(R.id.iv_checked_fee_question));
        AppScreens.assertShows(activity.findViewById(R.id.iv_phone_contact));

        // One cent above the balance is enough to turn the send button off and the amount red.
        type(amount, "1000.01");
        assertFalse(activity.findViewById(R.id.btn_send).isEnabled());
        assertEquals(activity.getResources().getColor(R.color.common_red_text_color), amount.getCurrentTextColor());

        // A zero amount is refused even though it is within the balance.
        type(amount, "0");
        assertFalse(activity.findViewById(R.id.btn_send).isEnabled());

        type(amount, "5");
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText("12");
        WalletScreens.idle();
        assertFalse(activity.findViewById(R.id.btn_send).isEnabled());
    }

    @Test
    public void useMaxSendsTheWholeBalance() {
        WalletScreens.signIn(TestBackend.newMobile());
        String payerToken = PrefsStore.getToken();
        SendCurrencyActivity activity = openSend(TestBackend.newMobile(), "1");

        // Use max overwrites the typed 1 with the whole balance.
        activity.findViewById(R.id.tv_use_max).performClick();
        WalletScreens.idle();
        assertEquals("1,000.00", ((TextView) activity.findViewById(R.id.cet_amount_edit)).getText().toString());
        assertTrue(activity.findViewById(R.id.btn_send).isEnabled());
        activity.findViewById(R.id.btn_send).performClick();
        WalletScreens.idle();
        confirm(activity, "123456");
        // All 100,000 cents left the payer's USD wallet.
        assertEquals("0", WalletScreens.balance(payerToken, "usd"));
    }

    @Test
    public void systemKeyboardTypesTheAmountUnderTheAmountRules() {
        WalletScreens.signIn(TestBackend.newMobile());
        SendCurrencyActivity activity = openSend(TestBackend.newMobile(), "12a34..567");
        NumberDecimalEditText amount = (NumberDecimalEditText) activity.findViewById(R.id.cet_amount_edit);
        // This field opens the system soft keyboard on focus, which is why type() feeds it through
        // an input connection.
        assertTrue(amount.getShowSoftInputOnFocus());
        // the letter and the second "." are dropped, the fraction stops at the two USD decimals
        assertEquals("1234.56", amount.getRawStringBuffer().toString());
        assertEquals("1,234.56", amount.getText().toString());

        // a backspace just after the grouping separator deletes the digit before it
        amount.setSelection(2);
        amount.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
        assertEquals("234.56", amount.getRawStringBuffer().toString());
        // Under 1,000 the value has no grouping separator, so the shown and raw texts match.
        assertEquals("234.56", amount.getText().toString());
    }

    @Test
    public void sendToNumberWithoutAccountIsHeldUntilItSignsUp() {
        WalletScreens.signIn(TestBackend.newMobile());
        String payerToken = PrefsStore.getToken();
        String payee = TestBackend.newMobile();
        SendCurrencyActivity activity = openSend(payee, "5");
        activity.findViewById(R.id.btn_send).performClick();
        WalletScreens.idle();
        confirm(activity, "123456");

        assertEquals("Your money has been sent. The recipient gets it once they sign up with this phone number.",
                resultText(WalletScreens.nextStarted(activity)));
        // 500 cents leave the payer at once, although the number has no account yet.
        assertEquals("99500", WalletScreens.balance(payerToken, "usd"));
        TestBackend.signIn(payee, "123456");
        // On signing up, the number's account holds its 100,000 starting cents plus the 500 that
        // were held for it.
        assertEquals("100500", WalletScreens.balance(PrefsStore.getToken(), "usd"));
    }

    @Test
    public void wrongPinLeavesBalancesAndOffersRetry() {
        String payee = TestBackend.newMobile();
        TestBackend.signIn(payee, "123456");
        String payeeToken = PrefsStore.getToken();
        WalletScreens.signIn(TestBackend.newMobile());
        String payerToken = PrefsStore.getToken();

        SendCurrencyActivity activity = openSend(payee, "3");
        activity.findViewById(R.id.btn_send).performClick();
        WalletScreens.idle();
        // The PIN entered here differs from the 123456 that the successful sends use, so the send
        // is refused.
        confirm(activity, "654321");

        // No screen is started, so the send stays on its PIN page.
        assertEquals(null, WalletScreens.nextStarted(activity));
        // The retry dialog is shown by the first fragment through its child fragment manager and
        // is found there by its tag.
        assertNotNull(activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag("RetryDialogFragment"));
        // Neither balance moved from its 100,000 starting cents.
        assertEquals("100000", WalletScreens.balance(payerToken, "usd"));
        assertEquals("100000", WalletScreens.balance(payeeToken, "usd"));
    }

    /** The PIN page of a send links to the reset of a forgotten PIN. */
    @Test
    public void forgotPinOnTheSendsPinPageOpensThePinReset() {
        WalletScreens.signIn(TestBackend.newMobile());
        SendCurrencyActivity activity = openSend(TestBackend.newMobile(), "3");
        activity.findViewById(R.id.btn_send).performClick();
        WalletScreens.idle();
        // The details are confirmed but no PIN is entered, leaving the PIN page open for its
        // forgot-PIN link.
        activity.findViewById(R.id.bt_confirm).performClick();
        WalletScreens.idle();
        TextView forgot = activity.findViewById(R.id.tv_forgot_passcode);
        AppScreens.assertShows(forgot);
        assertEquals("Forgot PIN?", forgot.getText().toString());
        forgot.performClick();
        assertNotNull("Forgot PIN? opened nothing", Screens.started(activity, ForgetPinCaptionActivity.class));
    }

    /** A contact's send that can't reach the server: Retry loads it again once it can, and Cancel closes it. */
    @Test
    public void aContactSendThatFailedToLoadIsLoadedAgainByRetryAndClosedByCancel() {
        String payee = TestBackend.newMobile();
        TestBackend.signIn(payee, "123456");
        WalletScreens.signIn(TestBackend.newMobile());
        // Saves the payee under the name "Bob" for the payer, which the retried screen later shows
        // in tv_name.
        TestBackend.call(new ThreeStringRequest(), new ThreeStringRequest.ThreeStringParams(payee, PrefsStore.getCountryCode(), "Bob"));
        SendCurrencyData data = new SendCurrencyData(SendUIType.TYPE_FIAT_TO_M_CONTACT);
        data.setCurrencyCode("usd");
        // A contact send carries the contact's country code and number, so the screen loads that
        // contact from the server when it opens.
        data.setCountryCode(PrefsStore.getCountryCode());
        data.setMobile(payee);
        // Loopback port 1 has no server, so every request to this address fails and the screen
        // shows its failure dialog.
        String offline = "http://127.0.0.1:1/";
        ApiManager.updateApiService(offline, offline);
        try {
            SendCurrencyActivity retried = WalletScreens.start(SendCurrencyActivity.class,
                    SendCurrencyActivity.newIntent(RuntimeEnvironment.getApplication(), data));
            PopupDialog dialog = failureDialog();
            assertEquals("Cancel", ((TextView) dialog.findViewById(R.id.tv_btn_left)).getText().toString());
            assertEquals("Retry", ((TextView) dialog.findViewById(R.id.tv_btn_right)).getText().toString());
            // The real address is restored before Retry, so the reload it starts can succeed.
            ApiManager.updateApiService(ApiManager.baseUrl, ApiManager.baseUrl);
            dialog.findViewById(R.id.tv_btn_right).performClick();
            WalletScreens.idle();
            // Retry must reload the contact and keep the screen open.
            assertFalse("Retry closed the screen", retried.isFinishing());
            assertFalse(dialog.isShowing());
            assertEquals("Bob", ((TextView) retried.findViewById(R.id.tv_name)).getText().toString());

            // Back to the failing address, so a second screen shows the dialog again, this time
            // for Cancel.
            ApiManager.updateApiService(offline, offline);
            SendCurrencyActivity cancelled = WalletScreens.start(SendCurrencyActivity.class,
                    SendCurrencyActivity.newIntent(RuntimeEnvironment.getApplication(), data));
            failureDialog().findViewById(R.id.tv_btn_left).performClick();
            assertTrue("Cancel left the screen open", cancelled.isFinishing());
        } finally {
            // Runs even when an assertion fails, so no later test is left pointed at the
            // unreachable address.
            ApiManager.updateApiService(ApiManager.baseUrl, ApiManager.baseUrl);
        }
    }

    /** The one failure dialog that shows. */
    private static PopupDialog failureDialog() {
        List<PopupDialog> showing = new ArrayList<>();
        // getShownDialogs also lists dialogs that have since been dismissed, so only those still
        // showing are counted.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PopupDialog && dialog.isShowing()) {
                showing.add((PopupDialog) dialog);
            }
        }
        // Exactly one failure dialog must be open; a second dialog or none fails here rather than
        // letting the wrong one be clicked.
        assertEquals(1, showing.size());
        return showing.get(0);
    }
}
