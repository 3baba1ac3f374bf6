/*
 * Runs UpDataLocalizationService once, as the home screen starts it for a signed-in user, and
 * checks the language files it leaves on disk and the texts LocalizationManager then serves. The
 * assertions follow startCommand directly, so the fetching and writing must be done by the time
 * that call returns.
 */
package com.bravelia.mobi.module.core.localization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravelia.mobi.common.DeviceInfo;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.util.FileUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language files that the home screen's update service fetches when the server has newer ones. */
@RunWith(RobolectricTestRunner.class)
public class UpDataLocalizationServiceTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void newerLanguageFilesAreFetchedAndTheCurrentOneIsUsed() {
        TestBackend.signIn();

        // The home screen stores the app's version before it starts the service.
        PrefsStore.setAppVersion(DeviceInfo.getAppVersion());
        // startCommand(0, 1) calls onStartCommand with no flags and start id 1.
        Robolectric.buildService(UpDataLocalizationService.class).create().startCommand(0, 1);

        // Every language of the list gets the server's file; the current one (EN) is read at once.
        String english = FileUtils.readTextFile("EN.json", RuntimeEnvironment.getApplication());
        // The file's text is the failure message, so a failed check shows what was written.
        assertTrue(english, english.contains("\"version\":\"7\""));
        assertTrue(FileUtils.readTextFile("CN.json", RuntimeEnvironment.getApplication()).contains("button_send"));
        // Reading button_receive right away shows that the current language's file was loaded into
        // the manager, not only stored.
        assertEquals("Receive", LocalizationManager.getInstance().translate("button_receive").toString());
    }
}
