/*
 * Chooses the app Locale by matching a saved or device language against the language catalogue,
 * then persists the chosen server code and display name. getLocale reports English until
 * updateLocale has run.
 */
package com.bravelia.mobi.module.core.language;

import android.text.TextUtils;

import com.bravelia.mobi.module.core.settings.PrefsStore;

import java.util.List;
import java.util.Locale;

public class LocaleManager {

    private Locale locale;
    private static LocaleManager instance;

    private LocaleManager() {
        locale = Locale.ENGLISH;
    }

    public static LocaleManager getInstance() {
        if (instance == null) {
            synchronized (LocaleManager.class) {
                if (instance == null)
                    instance = new LocaleManager();
            }
        }
        return instance;
    }

    public void updateLocale(Locale l) {
        // Cleared so that a null after the loop means no catalogue entry matched.
        locale = null;
        String saveLanguage = getSavedServerCode();
        String languageName = "";
        // A saved server code wins over the device locale. With nothing saved, a device Locale of
        // "en_US" gives "en_US" as the text to match.
        String sysLanguage = TextUtils.isEmpty(saveLanguage) ? l.toString() : saveLanguage;
        List<LanguageBean> languages = LanguageLoader.getInstance().getLanguages();
        for (LanguageBean language :
                languages) {
            // Substring match ignoring case, so "en_us" matches a code of "EN". The loop does not
            // break, so the last matching entry in the list wins.
            if (sysLanguage.toLowerCase().contains(language.getToSeverCode().toLowerCase())) {
                locale = new Locale(language.getLocalCode(), language.getLocalConfigCode());
                sysLanguage = language.getToSeverCode();
                languageName = language.getLanguageName();
            }
        }
        // With no match, the passed locale is kept but "EN" / "English" is recorded as the saved
        // language.
        if (locale == null) {
            locale = l;
            sysLanguage = "EN";
            languageName = "English";
        }
        // Persists on every call, even when the result equals what was already saved.
        saveLanguage(sysLanguage, languageName);
    }

    public String getSavedServerCode() {
        return PrefsStore.getLanguage();
    }

    public String getSavedLanguageName() {
        return PrefsStore.getLanguageName();
    }

    public Locale getLocale() {
        return locale;
    }

    public void saveLanguage(String toSeverCode, String languageName) {
        PrefsStore.setLanguage(toSeverCode);
        PrefsStore.setLanguageName(languageName);
    }
}
