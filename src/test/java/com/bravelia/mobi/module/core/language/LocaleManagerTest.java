/*
 * Checks how LocaleManager settles the screens' language from the phone's locale and the saved
 * choice, through the singleton and PrefsStore, which both persist between tests. Each test starts
 * with no saved language and calls updateLocale twice. The first call saves a server code and a
 * language name. The second call shows the saved choice overriding the new phone locale.
 */
package com.bravelia.mobi.module.core.language;

import static org.junit.Assert.assertEquals;

import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.testing.TestBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The language that the screens take: the saved choice, else the phone's, else English. */
@RunWith(RobolectricTestRunner.class)
public class LocaleManagerTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Before
    public void languages() {
        // Clearing the saved language makes every test a first start; without it, the choice saved
        // by one test would decide the other test's locale.
        PrefsStore.setLanguage(null);
    }

    @Test
    public void thePhonesLanguageIsTakenAndSavedOnFirstStart() {
        LocaleManager localeManager = LocaleManager.getInstance();
        localeManager.updateLocale(Locale.SIMPLIFIED_CHINESE);
        assertEquals(new Locale("zh", "CN"), localeManager.getLocale());
        assertEquals("CN", localeManager.getSavedServerCode());
        assertEquals("中文", localeManager.getSavedLanguageName());

        // Once saved, the choice wins over the phone's language.
        localeManager.updateLocale(Locale.US);
        assertEquals(new Locale("zh", "CN"), localeManager.getLocale());
    }

    @Test
    public void anUnknownLanguageKeepsThePhonesLocaleAndSavesEnglish() {
        LocaleManager localeManager = LocaleManager.getInstance();
        localeManager.updateLocale(Locale.GERMANY);
        assertEquals(Locale.GERMANY, localeManager.getLocale());
        assertEquals("EN", localeManager.getSavedServerCode());
        assertEquals("English", localeManager.getSavedLanguageName());

        // The saved code is EN from the call above, so the UK phone locale is ignored and EN maps
        // to Locale.US, not to the German locale kept by the first call.
        localeManager.updateLocale(Locale.UK);
        assertEquals(Locale.US, localeManager.getLocale());
    }
}
