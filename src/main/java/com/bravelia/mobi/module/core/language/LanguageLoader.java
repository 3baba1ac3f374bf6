/*
 * Loads the language catalogue from the "language.json" asset into a shared singleton and reads
 * the raw text of per-language localization assets. getLanguages parses the catalogue once and
 * caches the list. readLocalization returns file text unparsed, and LocalizationManager parses it
 * and stores it in private storage.
 */
package com.bravelia.mobi.module.core.language;

import android.content.res.AssetManager;

import com.bravelia.mobi.MobiApplication;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LanguageLoader {

    /**
     * Double-checked locking: volatile makes the fully constructed instance visible to threads
     * that skip the synchronized block.
     */
    private static volatile LanguageLoader instance = null;
    public List<LanguageBean> languages;

    public LanguageLoader() {
        languages = new ArrayList<>();
    }

    public static LanguageLoader getInstance() {
        if (instance == null) {
            synchronized (LanguageLoader.class) {
                if (instance == null)
                    instance = new LanguageLoader();
            }
        }
        return instance;
    }

    public List<LanguageBean> getLanguages() {
        // Re-reads when the cached list is null (a failed read) or empty (an empty array), so the
        // cache only sticks after a non-empty result.
        if (languages == null || (languages != null && languages.size() <= 0)) {
            languages = readLanguageList();
        }
        return languages;
    }

    /**
     * Returns null when the asset cannot be opened or read, because the IOException is caught and
     * only printed.
     */
    private List<LanguageBean> readLanguageList() {
        AssetManager assetManager = MobiApplication.getInstance().getAssets();
        List<LanguageBean> languages = null;
        try {
            InputStream stream = assetManager.open("language.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuffer buffer = new StringBuffer();
            String line = "";

            // readLine drops line breaks, so the lines are joined without separators; JSON parsing
            // does not depend on them.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            reader.close();
            stream.close();

            Gson gson = new Gson();
            LanguageList list = gson.fromJson(buffer.toString(), LanguageList.class);
            languages = list.getLanguage();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return languages;
    }

    /**
     * Returns the whole asset text, or null on IOException. For example, key "EN" opens
     * "Localization_en.json".
     */
    public String readLocalization(String localizationKey) {
        AssetManager assetManager = MobiApplication.getInstance().getAssets();
        String localization = null;
        try {
            InputStream stream = assetManager.open("Localization_" + localizationKey.toLowerCase() + ".json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuffer buffer = new StringBuffer();
            String line = "";

            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            reader.close();
            stream.close();
            localization = buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return localization;
    }
}
