/*
 * Drives LockManager through a real activity's pause, stop, restart and resume. The time of going
 * to the background is written into PrefsStore, so no test has to wait. The lock index picks a
 * delay: 0 is off, 1 is at once, 2 is one minute and 3 is five minutes. Resume starts LockActivity
 * once the time away exceeds the delay. The index is stored per signed-in account.
 */
package com.bravelia.mobi.module.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.usercenter.about.AboutActivity;
import com.bravelia.mobi.module.usercenter.setting.lock.LockActivity;
import com.bravelia.mobi.testing.TestBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The auto-lock: the app's activity lifecycle drives LockManager with the user's chosen delay. */
@RunWith(RobolectricTestRunner.class)
public class LockManagerTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Before
    public void signIn() {
        TestBackend.signIn();
        // A lock left by an earlier test would start LockActivity on the first resume; unlocking
        // makes each test start unlocked.
        LockManager.getInstance().unlock();
    }

    /**
     * Writes the background timestamp as if the app had left that many milliseconds ago; tests
     * call it between stop and restart, so resume reads this value.
     */
    private static void movedToBackgroundAgo(long millis) {
        PrefsStore.putLong("key_last_lock_time", System.currentTimeMillis() - millis);
    }

    @Test
    public void comingBackAfterTheDelayOpensTheLockScreen() {
        LockManager lockManager = LockManager.getInstance();
        // A new account locks after one minute.
        assertEquals(2, lockManager.getLockIndex());

        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity activity = controller.get();
        // Drops whatever setup started, so the next started activity can only come from the
        // resume.
        shadowOf(activity).clearNextStartedActivities();

        // Back within the minute: no lock.
        controller.pause().stop();
        // 30 s is under the 60 s delay, so nothing starts.
        movedToBackgroundAgo(30 * 1000);
        controller.restart().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Back after more than a minute: the lock screen opens.
        controller.pause().stop();
        // 61 s is over the 60 s delay, so the resume opens LockActivity.
        movedToBackgroundAgo(61 * 1000);
        controller.restart().resume();
        Intent lock = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        // Unlocks so that the lock does not carry into other tests.
        lockManager.unlock();
    }

    @Test
    public void disabledAutoLockNeverLocks() {
        LockManager lockManager = LockManager.getInstance();
        lockManager.setLockIndex(0);
        assertFalse(lockManager.isAutoLockEnabled());

        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        shadowOf(controller.get()).clearNextStartedActivities();
        controller.pause().stop();
        // A whole day away, and with index 0 there is still no lock.
        movedToBackgroundAgo(24 * 3600 * 1000L);
        controller.restart().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void lockChoicesMapToTheirDelaysAndBelongToTheAccount() {
        LockManager lockManager = LockManager.getInstance();
        String[] items = lockManager.getLockItems();
        assertEquals(4, items.length);

        lockManager.setLockIndex(1);
        assertTrue(lockManager.isAutoLockEnabled());
        // Index 1 locks with no delay at all, yet counts as enabled.
        assertEquals(0, lockManager.getLockDelayMillis());
        assertEquals(items[1], lockManager.getLockIndexText());
        lockManager.setLockIndex(3);
        assertEquals(5 * 60 * 1000, lockManager.getLockDelayMillis());
        // items[3] is the five-minute label, matching 300000 ms.
        assertTrue(items[3].startsWith("5 "));
        // A choice out of range disables the lock rather than failing.
        lockManager.setLockIndex(4);
        assertEquals(0, lockManager.getLockIndex());
        // -1000 ms is the delay reported for the disabled lock.
        assertEquals(-1000, lockManager.getLockDelayMillis());

        // Another account on the same phone keeps its own choice.
        TestBackend.signIn();
        // The new account starts at index 2, even though the previous one was left at 0.
        assertEquals(2, lockManager.getLockIndex());
    }
}
