/*
 * Drives the advert manager's "post" flow on a Robolectric activity against TestBackend and
 * reports which screen or dialog a buy or sell choice leads to. The backend starts once per class
 * and a user is signed in before each test. choose() builds the activity on the my-adverts tab,
 * opens the post page, taps the given side and returns the next activity it started, or null when
 * nothing was started. The second test first sets a user name through BatchRequest, so the check
 * gets past the name and stops at the terms.
 */
package com.bravelia.mtm.module.core.chooseadv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.BatchRequest;
import com.bravelia.mobi.module.usercenter.personal.PersonalInformationActivity;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mtm.module.advmanager.AdvManagerActivity;
import com.bravelia.mtm.module.advmanager.AdvTab;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** "Post an advert" in the OTC advert manager: choose buy or sell, after the account checks. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAdvFragmentTest {

    /**
     * Set by choose(), so that the dialog checks that follow refer to the same activity instance.
     */
    private AdvManagerActivity activity;

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Before
    public void signIn() {
        TestBackend.signIn();
    }

    private Intent choose(int side) {
        activity = Robolectric.buildActivity(AdvManagerActivity.class,
                AdvManagerActivity.createIntent(RuntimeEnvironment.getApplication(), AdvTab.MY_ADV)).setup().get();
        // Drops whatever setup() queued, so the intent read at the end can only come from the side
        // tap.
        shadowOf(activity).clearNextStartedActivities();
        // As the "post" button of my adverts does.
        activity.openPage("GB", "gbp", "btc");
        // Runs the work that openPage posted to the main looper before the side view is looked up
        // and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(side).performClick();
        // Lets the account checks that the tap triggers finish; when they end in a dialog instead
        // of a new screen, the queue stays empty and choose() returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void anAccountWithoutAUserNameIsSentToSetItUp() {
        Intent next = choose(R.id.ll_seller_layout);
        assertEquals(PersonalInformationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNamedAccountThatMayNotPostYetIsToldWhy() {
        // The user name as the edit-ID screen sets it; the OTC terms are not accepted yet.
        TestBackend.call(new BatchRequest(), new BatchRequest.BatchParams("trader" + TestBackend.newMobile()));
        // A null intent means the refusal started no screen; the reason is read from the latest
        // dialog instead.
        assertNull(choose(R.id.ll_buyer_layout));
        PopupDialog dialog = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("accept the OTC terms first", dialog.message);
    }
}
