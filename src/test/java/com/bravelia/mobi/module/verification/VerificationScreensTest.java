/*
 * Drives the phone, SMS and web-login screens end to end against TestBackend. phoneToSms stores
 * the country and dial code, types a fresh mobile on the phone screen and returns the SMS screen's
 * intent, which each SMS test then starts itself. The SMS tests steer the countdown by idling the
 * main looper in 60-second steps. They read the codes TestBackend recorded to check that a new one
 * was asked for, and they observe errors as the latest PopupDialog.
 */
package com.bravelia.mobi.module.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.ModeRequest;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.verification.pin.createpin.CreatePinActivity;
import com.bravelia.mobi.module.verification.verificationphone.VerificationPhoneActivity;
import com.bravelia.mobi.module.verification.verificationsms.VerificationSmsActivity;
import com.bravelia.mobi.module.verification.weblogin.WebLoginStatusActivity;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.widget.PopupDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Phone and SMS verification and web login through their screens, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class VerificationScreensTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void aNewPhoneGoesFromPhoneToSmsToCreatePinAndAWrongCodeIsRefusedAndShown() {
        String mobile = TestBackend.newMobile();
        Intent next = phoneToSms(mobile);
        assertNotNull("the phone screen did not open the SMS screen", next);
        // saved and sent in national form, with the trunk prefix
        String sent = PrefsStore.getPhoneNumber().replaceAll("\\D", "");
        assertEquals("0" + mobile, sent);

        VerificationSmsActivity sms = Robolectric.buildActivity(VerificationSmsActivity.class, next).setup().get();
        AppScreens.assertShows(sms.findViewById(R.id.sms_back));
        String first = TestBackend.smsCode(sent);
        assertNotNull("the SMS screen asked for no code", first);
        // when the wait ends, the countdown gives way to Resend, which asks for a new code
        TextView remain = sms.findViewById(R.id.tv_sms_verify_remain_time);
        // The countdown starts at 59 seconds when the screen opens, so idling 60 seconds of looper
        // time runs it past its end.
        assertEquals("Resend in 59s", remain.getText().toString());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(remain.isShown());
        assertFalse(sms.findViewById(R.id.tv_sms_verify_callme).isShown());
        AppScreens.assertShows(sms.findViewById(R.id.resend_tv));
        sms.findViewById(R.id.resend_tv).performClick();
        ShadowLooper.idleMainLooper();
        // A resend restarts the countdown at 59 seconds and must have asked TestBackend for a code
        // different from the first.
        assertEquals("Resend in 59s", remain.getText().toString());
        String code = TestBackend.smsCode(sent);
        assertNotEquals("Resend asked for no new code", first, code);
        // after a resend, the next wait's end also offers a call
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        AppScreens.assertShows(sms.findViewById(R.id.tv_sms_verify_callme));
        // The wrong code only has to differ from the real one: 000000, unless that is the real
        // code, in which case 111111.
        String wrong = code.equals("000000") ? "111111" : "000000";
        Screens.type(sms, wrong);
        PopupDialog error = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue("the wrong code was not refused", error != null && error.isShowing());
        assertEquals("verification code wrong", error.message);
        // No PIN screen was started; started also consumes whatever intents the wrong code queued,
        // so the later check sees only intents from the right code.
        assertNull(Screens.started(sms, CreatePinActivity.class));

        error.dismiss();
        // a tap on the boxes clears what was typed so far
        Screens.type(sms, "719");
        sms.findViewById(R.id.cst_input_layout).performClick();
        Screens.type(sms, code);
        assertNotNull("the right code did not open the PIN screen", Screens.started(sms, CreatePinActivity.class));
        assertTrue(sms.isFinishing());
    }

    /** Types a new user's mobile on the phone screen and returns the SMS screen's intent that it starts. */
    private static Intent phoneToSms(String mobile) {
        // The backend launch, the country table and the stored dial and country code reproduce the
        // state the launch screen leaves before the phone screen opens.
        TestBackend.launch();
        Screens.loadCountries();
        PrefsStore.setMobiCode(TestBackend.DIAL_CODE);
        PrefsStore.setCountryCode(TestBackend.COUNTRY);
        // Both permissions are granted before the screen starts, so its permission checks at setup
        // find them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS);
        VerificationPhoneActivity phone = Robolectric.buildActivity(VerificationPhoneActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) phone.findViewById(R.id.tv_phone_num)).setText("");
        Screens.type(phone, mobile);
        phone.findViewById(R.id.btn_phonenum_next).performClick();
        // Returns null when Next opened no SMS screen, which the caller's assertNotNull reports.
        return Screens.started(phone, VerificationSmsActivity.class);
    }

    @Test
    public void comingBackAfterTheWaitEndedSendsANewCodeAndStartsANewWait() throws InterruptedException {
        String mobile = TestBackend.newMobile();
        Intent next = phoneToSms(mobile);

        // the wait runs out, the user leaves the SMS screen and comes back (wall-clock) seconds later
        ActivityController<VerificationSmsActivity> sms = Robolectric.buildActivity(VerificationSmsActivity.class, next).setup();
        // The first SMS screen lives through a full 60-second wait before it is torn down, so it
        // has asked for its code and its countdown has ended.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        String first = TestBackend.smsCode("0" + mobile);
        // pause, stop and destroy take the first instance through the whole exit before the second
        // is built from the same intent.
        sms.pause().stop().destroy();
        Thread.sleep(2000);
        VerificationSmsActivity back = Robolectric.buildActivity(VerificationSmsActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Resend in 59s", ((TextView) back.findViewById(R.id.tv_sms_verify_remain_time)).getText().toString());
        // The code stored under the 0-prefixed number must change, showing that coming back asked
        // for a new one.
        assertNotEquals("coming back asked for no new code", first, TestBackend.smsCode("0" + mobile));
    }

    @Test
    public void aWebLoginIsConfirmedThenSignedOutAndAnUnknownOneRefused() {
        TestBackend.signIn();
        // nanoTime makes the hash new for each run, so the backend holds no earlier login under
        // it.
        String hash = "web-" + System.nanoTime();
        // what the QR scanner sends before it opens the status screen
        TestBackend.call(new ModeRequest(), new ModeRequest.ModeParams(hash, ModeRequest.ModeParams.MODE_ONE));

        WebLoginStatusActivity confirm = Robolectric.buildActivity(WebLoginStatusActivity.class,
                WebLoginStatusActivity.newIntent(RuntimeEnvironment.getApplication(), true, hash)).setup().get();
        // Opened with true and the hash, the screen shows the confirm text, and its button
        // confirms the login and closes the screen.
        assertEquals(confirm.getString(R.string.web_confirm_view_text_confirm_login),
                ((TextView) confirm.findViewById(R.id.tv_login_status_text)).getText().toString());
        confirm.findViewById(R.id.bt_confirm_or_logout).performClick();
        assertTrue("the confirmed web login did not close", confirm.isFinishing());

        // Opened with false and no hash, the screen shows the signed-in text, and its button signs
        // the web login out and closes the screen.
        WebLoginStatusActivity signedIn = Robolectric.buildActivity(WebLoginStatusActivity.class,
                WebLoginStatusActivity.newIntent(RuntimeEnvironment.getApplication(), false, "")).setup().get();
        assertEquals(signedIn.getString(R.string.web_confirm_view_text_signed),
                ((TextView) signedIn.findViewById(R.id.tv_login_status_text)).getText().toString());
        signedIn.findViewById(R.id.bt_confirm_or_logout).performClick();
        assertTrue(signedIn.isFinishing());

        // The same hash again, after it was confirmed and signed out, is refused with an error,
        // and the screen stays open.
        WebLoginStatusActivity stale = Robolectric.buildActivity(WebLoginStatusActivity.class,
                WebLoginStatusActivity.newIntent(RuntimeEnvironment.getApplication(), true, hash)).setup().get();
        stale.findViewById(R.id.bt_confirm_or_logout).performClick();
        PopupDialog error = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue("a used web login was not refused", error != null && error.isShowing());
        assertEquals("no such web login", error.message);
        assertFalse(stale.isFinishing());
    }
}
