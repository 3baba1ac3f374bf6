/*
 * Checks LocalizationManager and the LocalizedStrings helpers against language files written
 * straight into app storage. The first test sets the saved language and app version, writes CN and
 * EN files, and loads them through loadFromServer. It then reads translated and formatted resource
 * strings. The second test fills the {0} and {1} placeholders directly and through a resource.
 */
package com.bravelia.mobi.module.core.localization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.DeviceInfo;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.util.FileUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The texts that the screens show in the chosen language, from the language file the app keeps. */
@RunWith(RobolectricTestRunner.class)
public class LocalizationManagerTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void theCurrentLanguagesFileTranslatesTheScreensTexts() {
        Context context = RuntimeEnvironment.getApplication();
        // As the update service leaves it: the file of the chosen language, for this app version.
        PrefsStore.setLanguage("CN");
        PrefsStore.setAppVersion(DeviceInfo.getAppVersion());
        FileUtils.writeTextFile("CN.json", "{\"version\":\"8\",\"localization\":{"
                + "\"Send\":\"发送\","
                + "\"By continuing you agree to the {0} and the {1}\":\"继续即表示同意{0}和{1}\"}}", context);
        // The EN file gives Send a different text, so getting the CN text back proves that the
        // saved language picks the file.
        FileUtils.writeTextFile("EN.json", "{\"version\":\"8\",\"localization\":{\"Send\":\"Send now\"}}", context);

        // A one-element array lets the anonymous callback hand back its result; the assertion
        // right after expects onResult to have run before loadFromServer returns.
        final boolean[] loaded = new boolean[1];
        LocalizationManager.getInstance().loadFromServer(new LocalizationManager.LoadCallback() {
            @Override
            public void onResult(boolean success) {
                loaded[0] = success;
            }
        });
        assertTrue(loaded[0]);

        LocalizationManager manager = LocalizationManager.getInstance();
        assertEquals("发送", manager.translate("Send").toString());
        // A text that the file lacks stays as it is.
        assertEquals("Receive", manager.translate("Receive").toString());
        // The resource string is looked up in the CN file, then {0} and {1} are filled in order
        // from the arguments.
        assertEquals("继续即表示同意条款和隐私政策",
                LocalizedStrings.getFormatted(context, R.string.login_view_text_agreement, "条款", "隐私政策"));
        // indexOfArg searches the translated text: seven characters come before {0}, so it sits at
        // index 7.
        assertEquals(7, LocalizedStrings.indexOfArg(context, R.string.login_view_text_agreement, "{0}"));
    }

    @Test
    public void placeholdersAreFilledOneByOne() {
        assertEquals("Use 3 to {1} letters", LocalizedStrings.fillArg0("Use {0} to {1} letters", "3"));
        assertEquals("Use {0} to 20 letters", LocalizedStrings.fillArg1("Use {0} to {1} letters", "20"));
        // A null argument makes fillArg0 return an empty string for the whole text, not just drop
        // the placeholder.
        assertEquals("", LocalizedStrings.fillArg0("Use {0}", null));
        TestBackend.launch();
        // Through getString a null second argument leaves {1} in place, unlike fillArg0 with null.
        assertEquals("Use 3 to {1} letters, digits or underscores",
                LocalizedStrings.getString(RuntimeEnvironment.getApplication(), R.string.me_profile_mobiID_view_text_limit, "3", null));
    }
}
