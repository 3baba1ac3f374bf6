/*
 * Walks through the PIN screens (create with confirmation, verify, change from settings, the lock
 * screen after recreation, and a forgotten PIN with its wait and SMS reset) against a backend
 * started once for the class. Tests type PINs through Screens helpers, follow each step by
 * building the next activity from the intent Screens.started finds, and check the result both on
 * screen and on the server through pinIs. The static backend field lets one test shorten the
 * forgot-PIN wait, and AppScreens.closeAll runs after each test so that open screens do not reach
 * the next one.
 */
package com.bravelia.mobi.module.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.TextView;

import com.bravelia.backend.Backend;
import com.bravelia.mobi.R;
import com.bravelia.mobi.api.DetailUseCase;
import com.bravelia.mobi.api.LookupUseCase;
import com.bravelia.mobi.api.ReportUseCase;
import com.bravelia.mobi.data.model.PermissionFlags;
import com.bravelia.mobi.module.core.manager.LockManager;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.main.MainActivity;
import com.bravelia.mobi.module.slide.RegisterInfoActivity;
import com.bravelia.mobi.module.usercenter.setting.SettingActivity;
import com.bravelia.mobi.module.usercenter.setting.lock.LockActivity;
import com.bravelia.mobi.module.usercenter.setting.lock.LockMainFragment;
import com.bravelia.mobi.module.usercenter.setting.lock.screen.LockScreenFragment;
import com.bravelia.mobi.module.verification.forgetprocess.ForgetPinCaptionActivity;
import com.bravelia.mobi.module.verification.forgetprocess.ForgetPinTimerActivity;
import com.bravelia.mobi.module.verification.pin.changepin.ChangePinActivity;
import com.bravelia.mobi.module.verification.pin.createpin.CreatePinActivity;
import com.bravelia.mobi.module.verification.pin.resetpin.ResetPinActivity;
import com.bravelia.mobi.module.verification.pin.verificationpin.VerificationPinActivity;
import com.bravelia.mobi.module.verification.verificationsms.VerificationSmsActivity;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.widget.PopupDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The PIN screens (create, verify, change, reset, forgotten with its wait) against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class PinScreensTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = TestBackend.start();
    }

    @After
    public void closeScreens() {
        // Closes every screen a test opened, so lifecycle callbacks and lock checks from one test
        // cannot fire during the next.
        AppScreens.closeAll();
    }

    /**
     * Asks the backend whether it accepts this PIN for the signed-in account; ok is the only
     * result used.
     */
    private static boolean pinIs(String pin) {
        return TestBackend.run(new ReportUseCase(), ReportUseCase.create(pin)).ok;
    }

    @Test
    public void createPinAsksTwiceRefusesAMismatchAndThenSignsInToTheProfileSetup() {
        // Verifies the phone without setting a PIN, so the account is in the state that
        // CreatePinActivity expects.
        Screens.verifyPhone(TestBackend.newMobile());
        CreatePinActivity first = Robolectric.buildActivity(CreatePinActivity.class).setup().get();
        AppScreens.assertShows(first.findViewById(R.id.verificaitonpin_back));
        Screens.type(first, "246810");
        // The first pass only closes itself and starts a second CreatePinActivity; nothing is sent
        // until the two entries match.
        Intent confirm = Screens.started(first, CreatePinActivity.class);
        assertNotNull("the first pass did not open the confirm pass", confirm);
        assertTrue(first.isFinishing());

        CreatePinActivity second = Robolectric.buildActivity(CreatePinActivity.class, confirm).setup().get();
        assertEquals(second.getString(R.string.mobiPIN_view_text_confirm),
                ((TextView) second.findViewById(R.id.txt_pin)).getText().toString());
        Screens.type(second, "135790");
        // A mismatched second entry only shows a toast, and pinIs confirms that the backend never
        // received it.
        assertEquals(second.getString(R.string.mobiPIN_view_text_unmatch), ShadowToast.getTextOfLatestToast());
        assertFalse("a mismatched PIN was sent", pinIs("135790"));

        Screens.type(second, "246810");
        // A matching entry signs in and opens the profile setup instead of the main screen.
        assertNotNull("the confirmed PIN did not open the profile setup", Screens.started(second, RegisterInfoActivity.class));
        assertTrue(PrefsStore.isLoggedIn());
        assertTrue(pinIs("246810"));
    }

    @Test
    public void verifyPinRefusesAWrongPinAndShowsItThenTheRightOneOpensTheMainScreen() {
        TestBackend.signIn(TestBackend.newMobile(), "123456");
        // Clearing the logged-in flag while keeping the session makes VerificationPinActivity act
        // as the sign-in check.
        PrefsStore.setLoggedIn(false);
        VerificationPinActivity screen = Robolectric.buildActivity(VerificationPinActivity.class).setup().get();
        AppScreens.assertShows(screen.findViewById(R.id.verificaitonpin_back));

        Screens.type(screen, "654321");
        PopupDialog error = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue("the wrong PIN was not shown as refused", error != null && error.isShowing());
        // The dialog shows the backend's message text, so this string must match what the backend
        // returns.
        assertEquals("wrong PIN", error.message);
        assertNull(Screens.started(screen, MainActivity.class));
        assertFalse(PrefsStore.isLoggedIn());

        error.dismiss();
        Screens.type(screen, "123456");
        assertNotNull("the right PIN did not open the main screen", Screens.started(screen, MainActivity.class));
        assertTrue(PrefsStore.isLoggedIn());
    }

    @Test
    public void changePinFromTheSettingsRefusesAWrongOldPinThenTheNewOneUnlocksTheApp() throws InterruptedException {
        TestBackend.signIn(TestBackend.newMobile(), "123456");
        // The first-PIN call must fail for an account that already has a PIN; otherwise the later
        // checks on the old PIN would mean nothing.
        assertFalse("the first-PIN call overwrote a set PIN",
                TestBackend.run(new LookupUseCase(), LookupUseCase.create("999999")).ok);
        ActivityController<SettingActivity> app = Robolectric.buildActivity(SettingActivity.class).setup();
        app.get().findViewById(R.id.change_pin_layout).performClick();
        ChangePinActivity change = AppScreens.open(ChangePinActivity.class, Screens.started(app.get(), ChangePinActivity.class));
        AppScreens.assertShows(change.findViewById(R.id.verificaitonpin_back));

        Screens.type(change, "999999");
        PopupDialog error = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue("the wrong old PIN was not shown as refused", error != null && error.isShowing());
        assertEquals("wrong PIN", error.message);
        // The wrong old PIN is refused before the new-PIN screen opens, and the server still holds
        // the old PIN.
        assertNull(Screens.started(change, ResetPinActivity.class));
        assertTrue(pinIs("123456"));
        assertFalse(pinIs("999999"));

        error.dismiss();
        Screens.type(change, "123456");
        Intent reset = Screens.started(change, ResetPinActivity.class);
        assertNotNull("the old PIN did not open the new PIN screen", reset);
        ResetPinActivity first = AppScreens.open(ResetPinActivity.class, reset);
        AppScreens.assertShows(first.findViewById(R.id.verificaitonpin_back));
        Screens.type(first, "975310");
        // As with creation, the first ResetPinActivity only collects the PIN and the second
        // confirms it; only the confirming screen sends it.
        ResetPinActivity second = AppScreens.open(ResetPinActivity.class, Screens.started(first, ResetPinActivity.class));
        Screens.type(second, "975310");
        assertTrue("the change did not close the screen", second.isFinishing());
        // A change made from the settings closes the flow without opening MainActivity, unlike the
        // forgotten-PIN reset below.
        assertNull("a change opened the main screen", Screens.started(second, MainActivity.class));

        // Lets the pending work of the closed PIN screens finish before the app is sent to the
        // background.
        AppScreens.idle();
        LockManager.getInstance().setLockIndex(1);
        app.pause().stop();
        Thread.sleep(5);
        app.restart().start().resume();
        LockActivity lock = AppScreens.open(LockActivity.class, Screens.started(app.get(), LockActivity.class));
        AppScreens.assertShows(lock.findViewById(R.id.tv_forgot_passcode));
        // The old PIN must now be refused on the lock screen; its refusal dialog is dismissed so
        // the new PIN can be typed.
        Screens.typeOnGrid(lock, "123456");
        assertFalse("the old PIN opened the lock", lock.isFinishing());
        ((PopupDialog) ShadowDialog.getLatestDialog()).dismiss();
        Screens.typeOnGrid(lock, "975310");
        assertTrue("the new PIN did not open the lock", lock.isFinishing());
        // Resets the shared LockManager index so that later tests do not lock after every stop.
        LockManager.getInstance().setLockIndex(0);
    }

    @Test
    public void aRecreatedLockScreenHoldsOnePinScreenThatStillUnlocks() throws InterruptedException {
        TestBackend.signIn(TestBackend.newMobile(), "123456");
        LockManager.getInstance().setLockIndex(1);
        ActivityController<SettingActivity> app = Robolectric.buildActivity(SettingActivity.class).setup();
        app.pause().stop();
        Thread.sleep(5);
        app.restart().start().resume();
        ActivityController<LockActivity> lock = Robolectric.buildActivity(LockActivity.class,
                Screens.started(app.get(), LockActivity.class)).setup();
        // Recreating the activity restores its fragments; the count below checks that restoration
        // does not add a second LockScreenFragment next to the restored one.
        lock.recreate();
        Fragment main = lock.get().getSupportFragmentManager().findFragmentByTag(LockMainFragment.class.getSimpleName());
        int pinScreens = 0;
        for (Fragment child : main.getChildFragmentManager().getFragments()) {
            pinScreens += child instanceof LockScreenFragment ? 1 : 0;
        }
        // One PIN screen is expected, and typing on the recreated activity must still unlock it.
        assertEquals(1, pinScreens);
        Screens.typeOnGrid(lock.get(), "123456");
        assertTrue("the PIN did not open the recreated lock", lock.get().isFinishing());
    }

    @Test
    public void aForgottenPinWaitsItsTimeThenResetsThroughTheSmsCode() {
        String mobile = TestBackend.newMobile();
        TestBackend.signIn(mobile, "123456");
        // the app starts again on this known device: the phone screen opens the PIN screen without the SMS step
        PermissionFlags flags = TestBackend.call(new DetailUseCase(),
                DetailUseCase.create(mobile, TestBackend.COUNTRY, PrefsStore.getDevicesIdTimes(), "com.bravelia.mobi"));
        // Passing the device ID that this install already uses makes the backend treat it as a
        // known device, so isHidden is false and the SMS step is skipped.
        assertFalse(flags.isHidden());
        PrefsStore.setToken(flags.getToken());
        PrefsStore.setLoggedIn(false);
        VerificationPinActivity verify = Robolectric.buildActivity(VerificationPinActivity.class).setup().get();
        assertEquals("Forgot PIN?", ((Button) verify.findViewById(R.id.verificabtn_forgot_pin)).getText().toString());
        verify.findViewById(R.id.verificabtn_forgot_pin).performClick();
        Intent ready = Screens.started(verify, ForgetPinCaptionActivity.class);
        assertNotNull("forgot PIN did not open the caption", ready);
        ForgetPinCaptionActivity caption = Robolectric.buildActivity(ForgetPinCaptionActivity.class, ready).setup().get();
        // Advances the main looper five seconds so that anything the caption screen delays has run
        // before its button and back label are read.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("Reset PIN", ((Button) caption.findViewById(R.id.ready_resetpin)).getText().toString());
        assertEquals("Back", ((TextView) caption.findViewById(R.id.readyresetpin_back).findViewById(R.id.left_txt)).getText().toString());
        caption.findViewById(R.id.ready_resetpin).performClick();

        ForgetPinTimerActivity waiting = Robolectric.buildActivity(ForgetPinTimerActivity.class,
                Screens.started(caption, ForgetPinTimerActivity.class)).setup().get();
        Button next = waiting.findViewById(R.id.continue_forgotpin_btn);
        AppScreens.assertShows(waiting.findViewById(R.id.resetpin_back));
        assertEquals("Continue", next.getText().toString());
        assertEquals("I Remember My PIN", ((Button) waiting.findViewById(R.id.remember_pin_btn)).getText().toString());
        // Continue stays disabled while the backend's wait is still running.
        assertFalse("the reset could go on before its wait", next.isEnabled());
        String left = ((TextView) waiting.findViewById(R.id.txt_waitresetpin_lasttime)).getText().toString();
        // The wait set in the finally block below, 86400 seconds, is 24 hours, so the countdown
        // reads 24:00:00 or, once it has ticked, 23:59:59 or less; the pattern accepts both.
        assertTrue(left, left.matches("2[34]:[0-5][0-9]:[0-5][0-9]"));

        // the same number on a new phone: the pending reset leads to its wait before the SMS step
        flags = TestBackend.call(new DetailUseCase(), DetailUseCase.create(mobile, TestBackend.COUNTRY, "new-phone-" + mobile, "com.bravelia.mobi"));
        // A different device ID for the same number is expected to come back with isNotify, and
        // the new token makes the timer screen load the reset already pending on the server.
        assertTrue(flags.isNotify());
        PrefsStore.setToken(flags.getToken());
        ForgetPinTimerActivity elsewhere = Robolectric.buildActivity(ForgetPinTimerActivity.class).setup().get();
        left = ((TextView) elsewhere.findViewById(R.id.txt_waitresetpin_lasttime)).getText().toString();
        assertTrue(left, left.matches("2[34]:[0-5][0-9]:[0-5][0-9]"));

        // A zero wait lets the reset go on at once; the finally block puts back the 24-hour wait
        // because the backend is shared by the whole class.
        backend.setForgetPinWait(0);
        try {
            ForgetPinTimerActivity over = Robolectric.buildActivity(ForgetPinTimerActivity.class).setup().get();
            Button go = over.findViewById(R.id.continue_forgotpin_btn);
            assertTrue("the wait was over but the reset could not go on", go.isEnabled());
            go.performClick();
            assertNotNull(Screens.started(over, VerificationSmsActivity.class));

            Screens.verifyPhone(mobile);
            // Type 1 is the extra this flow passes to ResetPinActivity; with it, a confirmed PIN
            // signs in and opens MainActivity instead of only closing.
            Intent type1 = new Intent().putExtra("type", 1);
            ResetPinActivity first = Robolectric.buildActivity(ResetPinActivity.class, type1).setup().get();
            Screens.type(first, "112233");
            ResetPinActivity second = Robolectric.buildActivity(ResetPinActivity.class,
                    Screens.started(first, ResetPinActivity.class)).setup().get();
            Screens.type(second, "112233");
            assertNotNull("the reset PIN did not sign in", Screens.started(second, MainActivity.class));
            assertTrue(PrefsStore.isLoggedIn());
            // The server now accepts the new PIN, so the reset reached the backend and not just
            // PrefsStore.
            assertTrue(pinIs("112233"));
        } finally {
            backend.setForgetPinWait(86400);
        }
    }
}
