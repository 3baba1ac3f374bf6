/*
 * Builds LaunchActivity against a started TestBackend and reads the next started screen with
 * Screens.started. A launch with no one signed in goes to the phone screen, and a signed-in launch
 * goes to MainActivity. A stored splash notice holds the launcher until its skip label is pressed.
 */
package com.bravelia.mobi.module.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.bravelia.mobi.data.access.CountryRepository;
import com.bravelia.mobi.data.access.DatabaseManager;
import com.bravelia.mobi.R;
import com.bravelia.mobi.module.main.MainActivity;
import com.bravelia.mobi.module.verification.Screens;
import com.bravelia.mobi.module.verification.verificationphone.VerificationPhoneActivity;
import com.bravelia.mobi.module.welcome.LaunchActivity;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher's notice screen: where it sends a signed-out and a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class LaunchNoticeTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void aSignedOutUserIsSentToThePhoneScreenAndASignedInOneToTheMainScreen() {
        // With no one signed in, the launcher starts VerificationPhoneActivity and finishes
        // itself. It has also loaded the country list by then.
        TestBackend.launch();
        LaunchActivity signedOut = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertNotNull(Screens.started(signedOut, VerificationPhoneActivity.class));
        assertTrue(signedOut.isFinishing());
        // The phone screen that follows finds the countries that the launcher loaded.
        assertEquals("44", CountryRepository.findCountryByCode("GB").getGender() + "");

        TestBackend.signIn();
        // no splash notice stored, as on a new install (the database outlives a test in this JVM)
        DatabaseManager.getInstance().newSession().getNoticeDao().deleteAll();
        LaunchActivity signedIn = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertNotNull(Screens.started(signedIn, MainActivity.class));
    }

    @Test
    public void aSplashNoticeLoadedByTheMainScreenShowsAtLaunchAndCanBeSkipped() {
        // preloadNotices stores a splash notice before the launch, so the launcher shows it
        // instead of moving on. The skip label shows and tv_time is white. Only the click starts
        // MainActivity and finishes the launcher.
        TestBackend.signIn();
        NoticePreloader.preloadNotices(0, 10);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertNull("the splash notice was skipped", Screens.started(launch, MainActivity.class));
        AppScreens.assertShows(launch.findViewById(R.id.tv_jump));
        assertEquals(Color.WHITE, ((TextView) launch.findViewById(R.id.tv_time)).getCurrentTextColor());
        launch.findViewById(R.id.tv_jump).performClick();
        assertNotNull(Screens.started(launch, MainActivity.class));
        assertTrue(launch.isFinishing());
    }
}
