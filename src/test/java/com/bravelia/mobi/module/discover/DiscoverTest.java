/*
 * Hosts DiscoverFragment in a BaseActivity subclass against a started TestBackend and signs in. It
 * then checks that the OTC market, rewards and game entries show, and that the visa card entry
 * starts VisaCardActivity.
 */
package com.bravelia.mobi.module.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.module.verification.Screens;
import com.bravelia.mobi.module.visacard.VisaCardActivity;
import com.bravelia.mobi.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The discover tab: the entries the account may use, and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    /** Hosts the discover tab the way MainActivity's tabs host it: in a BaseActivity. */
    public static class TabHost extends BaseActivity {
        /**
         * The host supplies the discover tab as its content fragment, so the tab runs inside the
         * same BaseActivity type as in the app.
         */
        @Override
        protected Fragment createContentFragment() {
            return new DiscoverFragment();
        }
    }

    /**
     * Started once, before any test in the class. Each test still signs in itself.
     */
    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void theTabShowsTheAllowedEntriesAndOpensTheCards() {
        TestBackend.signIn();
        TabHost tab = Robolectric.buildActivity(TabHost.class).setup().get();
        // Each message names the failure the check catches: that entry's layout is not VISIBLE.
        assertEquals("the OTC market entry is hidden", View.VISIBLE, tab.findViewById(R.id.rl_mobi_mtm_layout).getVisibility());
        assertEquals("the rewards entry is hidden", View.VISIBLE, tab.findViewById(R.id.rl_mobi_candy_layout).getVisibility());
        assertEquals("the game entry is hidden", View.VISIBLE, tab.findViewById(R.id.rl_bet_game_layout).getVisibility());

        tab.findViewById(R.id.rl_mobi_visa_card_layout).performClick();
        assertNotNull(Screens.started(tab, VisaCardActivity.class));
    }
}
