/*
 * Serializable value object for one selectable language, filled by Gson from the language
 * catalogue asset. Its fields give the Locale parts, the display name, the server code and the key
 * naming the bundled localization asset.
 */
package com.bravelia.mobi.module.core.language;

import java.io.Serializable;

public class LanguageBean implements Serializable {

    private String languageName;
    private String localCode;
    private String localConfigCode;
    /**
     * Server code. LocaleManager matches it against locale strings and saves it as the current
     * language, and stored translation files are named "<code>.json" after it.
     */
    private String toSeverCode;
    /**
     * Key of the bundled localization asset, lowercased by LanguageLoader.readLocalization to
     * build "Localization_<key>.json".
     */
    private String localizationKey;

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getLocalCode() {
        return localCode;
    }

    public void setLocalCode(String localCode) {
        this.localCode = localCode;
    }

    public String getLocalConfigCode() {
        return localConfigCode;
    }

    public void setLocalConfigCode(String localConfigCode) {
        this.localConfigCode = localConfigCode;
    }

    public String getToSeverCode() {
        return toSeverCode;
    }

    public void setToSeverCode(String toSeverCode) {
        this.toSeverCode = toSeverCode;
    }

    public void setLocalizationKey(String localizationKey) {
        this.localizationKey = localizationKey;
    }

    public String getLocalizationKey() {
        return localizationKey;
    }
}
