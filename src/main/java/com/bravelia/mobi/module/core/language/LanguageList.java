/*
 * Gson target for the language catalogue; Gson maps by field name, so the JSON array key must be
 * "languagelist".
 */
package com.bravelia.mobi.module.core.language;

import java.util.List;

public class LanguageList {
    private List<LanguageBean> languagelist;

    public List<LanguageBean> getLanguage() {
        return languagelist;
    }

    public void setLanguage(List<LanguageBean> languages) {
        this.languagelist = languages;
    }
}
