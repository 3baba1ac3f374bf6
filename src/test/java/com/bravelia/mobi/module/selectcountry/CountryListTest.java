/*
 * Opens the phone screen with the backend's country and dial code stored, then opens the country
 * list from it and picks a row. The list's result intent is handed back to the phone screen by
 * hand through receiveResult, because each activity is built separately. The test checks the dial
 * code shown before and after, and the country code stored.
 */
package com.bravelia.mobi.module.selectcountry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.verification.Screens;
import com.bravelia.mobi.module.verification.verificationphone.VerificationPhoneActivity;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The country list that the phone screen opens, and the chosen country back on the phone screen. */
@RunWith(RobolectricTestRunner.class)
public class CountryListTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void aCountryPickedFromTheListSetsThePhoneScreensDialCode() {
        // The launch state, the loaded countries and the stored dial and country codes decide what
        // the phone screen shows first: +44.
        TestBackend.launch();
        Screens.loadCountries();
        PrefsStore.setMobiCode(TestBackend.DIAL_CODE);
        PrefsStore.setCountryCode(TestBackend.COUNTRY);
        // Both permissions are granted before the phone screen is built, so it starts with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS);
        VerificationPhoneActivity phone = Robolectric.buildActivity(VerificationPhoneActivity.class).setup().get();
        // Running the main looper's posted work fills the country code view before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("+44", ((TextView) phone.findViewById(R.id.country_code)).getText().toString());

        AppScreens.assertShows(phone.findViewById(R.id.select_country));
        phone.findViewById(R.id.select_country).performClick();
        // The list is started for a result. The request keeps the intent that receiveResult has to
        // be given later.
        ShadowActivity.IntentForResult request = shadowOf(phone).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(SelectCountryActivity.class.getName(), request.intent.getComponent().getClassName());

        SelectCountryActivity list = Robolectric.buildActivity(SelectCountryActivity.class, request.intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Five rows, one per seeded country. Row 1 is the DE entry, as the checks below show.
        assertEquals("all seeded countries are listed", 5, Screens.findList(list.getWindow().getDecorView()).getAdapter().getItemCount());
        Screens.clickRow(list, 1);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        Intent chosen = shadowOf(list).getResultIntent();
        // Passing request.intent back routes the result to the phone screen's onActivityResult.
        // The screen then shows +49, and DE is stored as the country code.
        shadowOf(phone).receiveResult(request.intent, Activity.RESULT_OK, chosen);
        assertEquals("+49", ((TextView) phone.findViewById(R.id.country_code)).getText().toString());
        assertEquals("DE", PrefsStore.getCountryCode());
    }
}
