package com.bravelia.mobi.module.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.verification.pin.createpin.CreatePinActivity;
import com.bravelia.mobi.module.verification.verificationphone.VerificationPhoneActivity;
import com.bravelia.mobi.module.verification.verificationsms.VerificationSmsActivity;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.widget.PopupDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Phone and SMS verification through the login screens, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class VerificationScreensTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void aNewPhoneGoesFromPhoneToSmsToCreatePinAndAWrongCodeIsRefusedAndShown() {
        TestBackend.launch();
        Screens.loadCountries();
        PrefsStore.setMobiCode(TestBackend.DIAL_CODE);
        PrefsStore.setCountryCode(TestBackend.COUNTRY);
        String mobile = Screens.newMobile();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS);
        VerificationPhoneActivity phone = Robolectric.buildActivity(VerificationPhoneActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) phone.findViewById(R.id.tv_phone_num)).setText("");
        Screens.type(phone, mobile);
        phone.findViewById(R.id.btn_phonenum_next).performClick();

        Intent next = Screens.started(phone, VerificationSmsActivity.class);
        assertNotNull("the phone screen did not open the SMS screen", next);
        // saved and sent in national form, with the trunk prefix
        String sent = PrefsStore.getPhoneNumber().replaceAll("\\D", "");
        assertEquals("0" + mobile, sent);

        VerificationSmsActivity sms = Robolectric.buildActivity(VerificationSmsActivity.class, next).setup().get();
        String code = TestBackend.smsCode(sent);
        assertNotNull("the SMS screen asked for no code", code);
        String wrong = code.equals("000000") ? "111111" : "000000";
        Screens.type(sms, wrong);
        PopupDialog error = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue("the wrong code was not refused", error != null && error.isShowing());
        assertEquals("verification code wrong", error.message);
        assertNull(Screens.started(sms, CreatePinActivity.class));

        error.dismiss();
        Screens.type(sms, code);
        assertNotNull("the right code did not open the PIN screen", Screens.started(sms, CreatePinActivity.class));
        assertTrue(sms.isFinishing());
    }
}
