package com.bravelia.mobi.module.core.language;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The build's resource package carries no assets, so LanguageLoader finds no language.json and
 * BaseActivity.onCreate (LocaleManager.updateLocale) fails. This gives LanguageLoader the list from
 * src/main/assets/language.json, parsed as LanguageLoader parses it, before an activity starts.
 */
public final class LanguageAssets {

    private LanguageAssets() {
    }

    public static void install() {
        try (Reader reader = Files.newBufferedReader(Paths.get("src/main/assets/language.json"), StandardCharsets.UTF_8)) {
            LanguageLoader.getInstance().languages = new Gson().fromJson(reader, LanguageList.class).getLanguage();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
