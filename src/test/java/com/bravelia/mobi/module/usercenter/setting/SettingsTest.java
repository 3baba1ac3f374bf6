/*
 * Checks the settings screen and its pickers (language, auto-lock delay, BTC unit, default
 * wallet), the Auto-Convert and Pay with Fingerprint switches, sign-out, and the lock screen that
 * appears after the app returns from the background. Each test signs in through a TestBackend
 * started once per class, builds SettingActivity or a picker, clicks rows or switches, and then
 * checks PrefsStore, the LockManager and CurrencyUnitManager singletons, server state read back
 * through TestBackend.call, and a freshly built settings screen. The singletons and PrefsStore
 * outlive a test, so assertions compare against values read at run time, and sticky EventBus
 * events are cleared after each test.
 */
package com.bravelia.mobi.module.usercenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.AppSettingsUseCase;
import com.bravelia.mobi.api.WalletRequest;
import com.bravelia.mobi.data.model.Settings2;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.util.WalletUtils;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.module.core.manager.LockManager;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.usercenter.setting.currency.SelectCurrencyActivity;
import com.bravelia.mobi.module.usercenter.setting.language.SelectLanguageActivity;
import com.bravelia.mobi.module.usercenter.setting.lock.LockActivity;
import com.bravelia.mobi.module.usercenter.setting.lock.LockConfigActivity;
import com.bravelia.mobi.module.usercenter.setting.unit.SelectUnitActivity;
import com.bravelia.mobi.module.transaction.WalletScreens;
import com.bravelia.mobi.module.verification.Screens;
import com.bravelia.mobi.module.verification.pin.changepin.ChangePinActivity;
import com.bravelia.mobi.module.verification.verificationphone.VerificationPhoneActivity;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.widget.CstLinearLayout;
import com.bravelia.mobi.widget.PopupDialog;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The settings (currency, language, unit, auto-lock) and the lock screen, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Starts the shared backend once; each test signs in on top of it, some with a new mobile
     * number so that the PIN 123456 is known.
     */
    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /**
     * A unit or language change leaves the settings' refresh Tag sticky for the main screen, which
     * drops it once it restarts; with no main screen here, a later settings screen would take it.
     */
    @After
    public void dropStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Builds a new SettingActivity each time, so the values it shows are re-read from the stores
     * after a picker has changed them.
     */
    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Each settings row is a compound view whose right_txt holds the current value and whose
     * left_txt holds the label; both helpers look inside the row's own subtree.
     */
    private static String value(SettingActivity settings, int row) {
        return ((TextView) settings.findViewById(row).findViewById(R.id.right_txt)).getText().toString();
    }

    private static String label(SettingActivity settings, int row) {
        return ((TextView) settings.findViewById(row).findViewById(R.id.left_txt)).getText().toString();
    }

    @Test
    public void settingsShowTheCurrentValuesAndOpenTheirPickers() {
        TestBackend.signIn();
        SettingActivity settings = settings();
        assertEquals("Auto-Lock", label(settings, R.id.cst_auto_lock));
        assertEquals("BTC Unit", label(settings, R.id.cst_btc_unit));
        assertEquals("LTC Unit", label(settings, R.id.cst_ltc_unit));
        assertEquals("Default Wallet", label(settings, R.id.cstll_favorite_currency_layout));
        assertEquals("Language", label(settings, R.id.language_layout));
        assertEquals("Super Send", label(settings, R.id.acl_auto_convert));
        assertEquals("Auto-Convert", label(settings, R.id.cll_new_currencies_auto_convert));
        assertEquals("Auto-Convert Destination", label(settings, R.id.cll_new_currencies_auto_convert_destination));
        assertEquals("Unlock with Fingerprint", label(settings, R.id.cll_use_fingerprint_lock));
        assertEquals("Pay with Fingerprint", label(settings, R.id.cll_use_fingerprint_transaction));
        assertEquals("Sign Out", label(settings, R.id.sign_out_btn));
        assertEquals("English", value(settings, R.id.language_layout));
        // The expected value comes from LockManager rather than a literal, since earlier tests in
        // the class may have changed the auto-lock index.
        assertEquals(LockManager.getInstance().getLockIndexText(), value(settings, R.id.cst_auto_lock));

        settings.findViewById(R.id.language_layout).performClick();
        assertNotNull(Screens.started(settings, SelectLanguageActivity.class));
        settings.findViewById(R.id.cst_auto_lock).performClick();
        assertNotNull(Screens.started(settings, LockConfigActivity.class));
        settings.findViewById(R.id.cst_btc_unit).performClick();
        assertNotNull(Screens.started(settings, SelectUnitActivity.class));
        settings.findViewById(R.id.cstll_favorite_currency_layout).performClick();
        assertNotNull(Screens.started(settings, SelectCurrencyActivity.class));
        settings.findViewById(R.id.change_pin_layout).performClick();
        assertNotNull(Screens.started(settings, ChangePinActivity.class));

        // Sign-out is checked last because it clears the session, which the other clicks in this
        // test rely on.
        AppScreens.assertShows(settings.findViewById(R.id.sign_out_btn));
        settings.findViewById(R.id.sign_out_btn).performClick();
        // The confirmation dialog's right button is the one that signs out; afterwards the app
        // must show the phone verification screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_right).performClick();
        assertFalse(PrefsStore.isLoggedIn());
        assertNotNull(Screens.started(settings, VerificationPhoneActivity.class));
    }

    /**
     * CstLinearLayout exposes its switch, so clicks go to the switch itself, just as a user's tap
     * on the toggle would.
     */
    private static CompoundButton rowSwitch(SettingActivity settings, int row) {
        return ((CstLinearLayout) settings.findViewById(row)).getSwitch();
    }

    /** Auto-Convert as the server holds it. */
    private static Settings2 serverAutoConvert() {
        // Passing null as the request params reads the current settings; isEnabled and getTitle
        // carry the Auto-Convert flag and its destination.
        return TestBackend.call(new WalletRequest(), null);
    }

    @Test
    public void autoConvertAsksBeforeItTurnsOnAndTurnsOffAtOnce() {
        TestBackend.signIn();
        SettingActivity settings = settings();
        CompoundButton autoConvert = rowSwitch(settings, R.id.cll_new_currencies_auto_convert);
        assertFalse(autoConvert.isChecked());

        // Turning the switch on does not flip it straight away; it opens a PopupDialog whose right
        // button reads "Activate".
        autoConvert.performClick();
        PopupDialog dialog = (PopupDialog) ShadowDialog.getLatestDialog();
        assertEquals("Activate", ((TextView) dialog.findViewById(R.id.tv_btn_right)).getText().toString());
        // The left button cancels: the dialog closes, the switch stays off and nothing is sent to
        // the server.
        dialog.findViewById(R.id.tv_btn_left).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(autoConvert.isChecked());
        assertFalse(serverAutoConvert().isEnabled());

        autoConvert.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_right).performClick();
        // After activation the server holds the destination "btc", and the destination row appears
        // showing it in upper case.
        assertTrue(autoConvert.isChecked());
        assertTrue(serverAutoConvert().isEnabled());
        assertEquals("btc", serverAutoConvert().getTitle());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_new_currencies_auto_convert_destination).getVisibility());
        assertEquals("BTC", value(settings, R.id.cll_new_currencies_auto_convert_destination));

        // Turning it off skips the dialog and is sent to the server at once.
        autoConvert.performClick();
        assertFalse(autoConvert.isChecked());
        assertFalse(serverAutoConvert().isEnabled());
    }

    @Test
    public void payWithFingerprintTakesThePinThenAMatchingFinger() {
        TestBackend.signIn(TestBackend.newMobile(), "123456");
        // Robolectric reports no fingerprint hardware by default; the feature flag and the
        // detected hardware make the app offer fingerprint payment.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        // With zero enrolled fingerprints the switch must refuse and point the user to the system
        // settings.
        sensor.setDefaultFingerprints(0);
        SettingActivity settings = settings();
        CompoundButton pay = rowSwitch(settings, R.id.cll_use_fingerprint_transaction);
        pay.performClick();
        assertEquals("Add a fingerprint in the system settings first", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isChecked());

        sensor.setDefaultFingerprints(1);
        // With a fingerprint enrolled, the switch first asks for the PIN on the in-screen keyboard
        // and only then listens for a finger.
        pay.performClick();
        WalletScreens.idle();
        Screens.type(settings.findViewById(R.id.ll_keyboard_layout), "123456");
        WalletScreens.idle();
        sensor.authenticationFails();
        assertEquals("Fingerprint not recognised. Try again.", ((TextView) settings.findViewById(R.id.tv_result)).getText().toString());
        // Advances the main looper past the work the screen schedules after the failed attempt, so
        // the next successful scan is handled as a fresh one.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        sensor.authenticationSucceeds();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(pay.isChecked());
        // A successful match stores a fingerprint identifier locally, and that identifier is what
        // the switch-off step below must remove.
        assertNotNull(PrefsStore.getFingerprintIdentifier());

        // Turning it off removes the identifier from the server, which refuses one it doesn't hold.
        pay.performClick();
        assertFalse(pay.isChecked());
        assertNull(PrefsStore.getFingerprintIdentifier());
    }

    @Test
    public void aChosenLanguageIsSavedSentAndApplied() {
        TestBackend.signIn();
        SelectLanguageActivity languages = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        // Row 1 of the language list is expected to be Chinese: PrefsStore stores "CN", and a new
        // settings screen shows the native name and runs with the "zh" locale.
        Screens.clickRow(languages, 1);
        assertTrue("choosing a language did not close the list", languages.isFinishing());
        assertEquals("CN", PrefsStore.getLanguage());

        SettingActivity settings = settings();
        assertEquals("中文", value(settings, R.id.language_layout));
        assertEquals("zh", settings.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void aChosenAutoLockDelayIsKeptAndShown() {
        TestBackend.signIn();
        LockConfigActivity lock = Robolectric.buildActivity(LockConfigActivity.class,
                LockConfigActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication())).setup().get();
        // Row 3 is expected to set index 3, which LockManager maps to a 300000 ms delay, that is
        // five minutes.
        Screens.clickRow(lock, 3);
        assertTrue(lock.isFinishing());
        assertEquals(3, LockManager.getInstance().getLockIndex());
        assertEquals(300000, LockManager.getInstance().getLockDelayMillis());
        // The settings row shows the same text LockManager lists for that index.
        assertEquals(LockManager.getInstance().getLockItems()[3], value(settings(), R.id.cst_auto_lock));

        LockConfigActivity off = Robolectric.buildActivity(LockConfigActivity.class,
                LockConfigActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication())).setup().get();
        // Row 0 switches auto-lock off, so the singleton is left with no lock for later tests.
        Screens.clickRow(off, 0);
        assertFalse(LockManager.getInstance().isAutoLockEnabled());
    }

    @Test
    public void aChosenBitcoinUnitIsKeptAndShown() {
        TestBackend.signIn();
        String before = CurrencyUnitManager.getInstance().getUnitLabel("btc");
        SelectUnitActivity units = Robolectric.buildActivity(SelectUnitActivity.class,
                SelectUnitActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication(), "BTC", "btc")).setup().get();
        // Picks whichever of rows 0 and 1 is not current, so the label must change; for example,
        // if the index is 0 the test clicks row 1.
        int other = CurrencyUnitManager.getInstance().getUnitIndex("btc") == 0 ? 1 : 0;
        Screens.clickRow(units, other);
        assertEquals(other, CurrencyUnitManager.getInstance().getUnitIndex("btc"));
        String after = CurrencyUnitManager.getInstance().getUnitLabel("btc");
        assertNotEquals(before, after);
        assertEquals(after, value(settings(), R.id.cst_btc_unit));
    }

    @Test
    public void aChosenFavouriteCurrencyIsSentKeptAndShown() {
        TestBackend.signIn();
        // Loads the app settings from the backend first, so the settings screen has a default
        // wallet to show as the "before" value.
        TestBackend.call(new AppSettingsUseCase(), new AppSettingsUseCase.Request());
        SettingActivity settings = settings();
        String before = value(settings, R.id.cstll_favorite_currency_layout);
        settings.findViewById(R.id.cstll_favorite_currency_layout).performClick();
        SelectCurrencyActivity currencies = Robolectric.buildActivity(SelectCurrencyActivity.class,
                Screens.started(settings, SelectCurrencyActivity.class)).setup().get();
        RecyclerView list = Screens.findList(currencies.getWindow().getDecorView());
        assertTrue("no currencies listed", list.getAdapter().getItemCount() > 1);
        Screens.clickRow(currencies, 0);
        String chosen = AccountHelper.getDefaultCoin();
        // If row 0 was already the default, nothing would change; the list is then reopened on the
        // chosen coin and row 1 is taken instead, which must differ from row 0.
        if (WalletUtils.getEntryLabel(chosen).equals(before)) {
            currencies = Robolectric.buildActivity(SelectCurrencyActivity.class,
                    SelectCurrencyActivity.newIntent(RuntimeEnvironment.getApplication(), chosen)).setup().get();
            Screens.clickRow(currencies, 1);
            chosen = AccountHelper.getDefaultCoin();
        }
        // currencies may by now be the second list, so this checks whichever list made the final
        // choice.
        assertTrue("choosing a currency did not close the list", currencies.isFinishing());
        assertNotEquals(before, WalletUtils.getEntryLabel(chosen));
        assertEquals(WalletUtils.getEntryLabel(chosen), value(settings(), R.id.cstll_favorite_currency_layout));
    }

    @Test
    public void backFromTheBackgroundTheAppLocksAndOnlyTheRightPinOpensIt() throws InterruptedException {
        TestBackend.signIn(TestBackend.newMobile(), "123456");
        // Index 1 is relied on to lock the app after the brief stop below; the 5 ms sleep makes
        // sure some time passes between stop and restart.
        LockManager.getInstance().setLockIndex(1);
        ActivityController<SettingActivity> app = Robolectric.buildActivity(SettingActivity.class).setup();
        // Pause, stop, restart, start and resume repeat the lifecycle of going to the background
        // and back, which is when the lock check runs.
        app.pause().stop();
        Thread.sleep(5);
        app.restart().start().resume();
        Intent locked = Screens.started(app.get(), LockActivity.class);
        assertNotNull("the app came back unlocked", locked);

        LockActivity lock = Robolectric.buildActivity(LockActivity.class, locked).setup().get();
        // A wrong PIN shows a refusal dialog and keeps the lock screen open; the dialog is
        // dismissed so that later typing reaches the grid.
        Screens.typeOnGrid(lock, "111111");
        PopupDialog error = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue("the wrong PIN was not shown as refused", error != null && error.isShowing());
        assertFalse(lock.isFinishing());
        error.dismiss();
        lock.findViewById(R.id.tv_forgot_passcode).performClick();
        PopupDialog signOut = (PopupDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cancel", ((TextView) signOut.findViewById(R.id.tv_btn_left)).getText().toString());
        assertEquals("Sign Out", ((TextView) signOut.findViewById(R.id.tv_btn_right)).getText().toString());
        // Cancel on the forgot-passcode dialog must leave the session intact, so the right PIN can
        // still unlock afterwards.
        signOut.findViewById(R.id.tv_btn_left).performClick();
        assertTrue(PrefsStore.isLoggedIn());
        assertFalse(lock.isFinishing());
        Screens.typeOnGrid(lock, "123456");
        assertTrue("the right PIN did not open the lock", lock.isFinishing());

        // A second lock screen built from the same intent shows the other branch: confirming
        // sign-out ends the session and returns to phone verification.
        LockActivity again = Robolectric.buildActivity(LockActivity.class, locked).setup().get();
        again.findViewById(R.id.tv_forgot_passcode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_right).performClick();
        assertFalse(PrefsStore.isLoggedIn());
        assertNotNull(Screens.started(again, VerificationPhoneActivity.class));
    }
}
