/*
 * Checks the analytics screen views by reading what the app logs under the "FA" tag. The log is
 * cleared, a screen is built and set up, and the messages logged during that setup are searched
 * for the screen's id and group.
 */
package com.bravelia.mobi.plugin.googleAnalytic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravelia.mobi.module.usercenter.about.AboutActivity;
import com.bravelia.mobi.module.usercenter.setting.lock.LockActivity;
import com.bravelia.mobi.testing.TestBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Screen views as the analytics receive them: each tracked screen under its own id and group. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Before
    public void signIn() {
        TestBackend.signIn();
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        // Only the message text is kept; a screen's id, group and event name are all matched as
        // substrings of it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void openingAScreenLogsItsScreenId() {
        // Clearing first leaves only AboutActivity's events, so exactly one screen view is
        // expected.
        ShadowLog.clear();
        Robolectric.buildActivity(AboutActivity.class).setup();
        List<String> events = events();
        assertEquals(events.toString(), 1, events.size());
        String event = events.get(0);
        assertTrue(event, event.contains("S720") && event.contains("ScreenSettings") && event.contains("select_content"));

        ShadowLog.clear();
        // The log is cleared again, so AboutActivity's event cannot satisfy the check on
        // LockActivity.
        Robolectric.buildActivity(LockActivity.class).setup();
        assertTrue(events().toString(), events().toString().contains("S007"));
    }
}
