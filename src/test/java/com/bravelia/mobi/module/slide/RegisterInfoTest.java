/*
 * Walks a signed-in user through the three pages of the first-run pager on the test backend. The
 * name page unlocks its continue link, the currency page follows, and the contacts page's skip
 * opens the main screen. After each click the main looper is idled, so that posted page changes
 * and saves are done before the asserts read them.
 */
package com.bravelia.mobi.module.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.main.MainActivity;
import com.bravelia.mobi.module.verification.Screens;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The first-run profile (name, currencies, contacts) that the confirmed PIN opens. */
@RunWith(RobolectricTestRunner.class)
public class RegisterInfoTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void aNewUserNamesThemselvesPicksCurrenciesAndGoesOnToTheMainScreen() {
        // Sign in and load the countries first, because setup() runs the activity's whole
        // create-to-resume cycle in one call and whatever the pages read at start must already be
        // there.
        TestBackend.signIn();
        Screens.loadCountries();
        RegisterInfoActivity setup = Robolectric.buildActivity(RegisterInfoActivity.class,
                RegisterInfoActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ViewPager pages = setup.findViewById(R.id.vp_pager);
        EditText name = setup.findViewById(R.id.et_slider_setname_name);
        View next = setup.findViewById(R.id.tv_slider_setname_continue);
        assertEquals("a nameless user could go on", View.INVISIBLE, next.getVisibility());
        AppScreens.assertShows(setup.findViewById(R.id.rl_slider_setname_image));

        // 26 letters plus 7 digits make 33 characters. The screen answers with its too-long toast
        // and keeps continue hidden.
        name.setText("abcdefghijklmnopqrstuvwxyz0123456");
        assertEquals(setup.getString(R.string.card_order_view_error_long), ShadowToast.getTextOfLatestToast());
        assertEquals("a 33-character name could go on", View.INVISIBLE, next.getVisibility());

        name.setText("Ada");
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        // The page change and the saved name are posted, so they show only after the looper has
        // run.
        ShadowLooper.idleMainLooper();
        assertEquals("Ada", PrefsStore.getUserName());
        assertEquals(1, pages.getCurrentItem());

        setup.findViewById(R.id.tv_slider_setcurrency_continue).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pages.getCurrentItem());

        // The last page's skip ends the flow; the main screen is checked through Screens.started
        // rather than as a running activity.
        setup.findViewById(R.id.tv_slider_access_contacts_skip).performClick();
        assertNotNull(Screens.started(setup, MainActivity.class));
    }
}
