/*
 * Keeps an in-memory map from default-language resource text to translated text, filled from a
 * JSON file in app-private storage. That file is refreshed from the bundled asset when the stored
 * app version differs from the running one or the file is empty. translate triggers reload lazily
 * on first use. loadFromServer repeats the same file choice inside an Observable and merges the
 * result. The update service calls it after downloading a newer file for the current language.
 * Keys are resource text, not resource ids.
 */
package com.bravelia.mobi.module.core.localization;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.common.DeviceInfo;
import com.bravelia.mobi.module.core.language.LanguageLoader;
import com.bravelia.mobi.module.core.language.LocaleManager;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.rx.SchedulerTransformer;
import com.bravelia.mobi.util.FileUtils;
import com.bravelia.mobi.util.Logger;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class LocalizationManager {
    public final String TAG = LocalizationManager.class.getName();
    private static volatile LocalizationManager instance = null;
    /**
     * Parsed entries are merged with putAll: later files overwrite equal keys, and keys absent
     * from a later file stay from earlier ones.
     */
    private Map<CharSequence, CharSequence> localizedStrings = new HashMap<>();

    public LocalizationManager() {
    }

    public static LocalizationManager getInstance() {
        if (instance == null) {
            synchronized (LocalizationManager.class) {
                if (instance == null)
                    instance = new LocalizationManager();
            }
        }
        return instance;
    }

    /**
     * Resolves the resource text in the app's current configuration, then uses that text as the
     * lookup key in translate.
     */
    public CharSequence getLocalizedString(int resId) {
        return translate(MobiApplication.getInstance().getString(resId));
    }

    /**
     * getText, getLocalizedText, getString and getString3 all route to getLocalizedString; the
     * String variants only add toString.
     */
    public CharSequence getText(int resId) {
        return getLocalizedString(resId);
    }

    public CharSequence getLocalizedText(int resId) {
        return getLocalizedString(resId);
    }

    public String getString(int resId) {
        return getLocalizedString(resId).toString();
    }

    public String getString3(int resId) {
        return getString(resId);
    }

    public CharSequence translate(CharSequence text) {
        // Double-checked so that only one thread runs reload. While the map stays empty, for
        // instance when the file parses to nothing, every call re-reads the file.
        if (localizedStrings == null || (localizedStrings != null && localizedStrings.size() <= 0)) {
            synchronized (this) {
                if (localizedStrings == null || (localizedStrings != null && localizedStrings.size() <= 0)) {
                    reload();
                    Logger.debug(TAG, "----------> reload success");
                }
            }
        }

        // Lookup uses equals and hashCode, so the text must equal a key exactly, including case
        // and whitespace.
        if (localizedStrings.containsKey(text)) {
            return localizedStrings.get(text);
        }

        // In case we didn't find a translated string, return it as-is.
        return text;
    }

    /**
     * For a saved code "en", the private file is "EN.json" and the asset is
     * "Localization_en.json".
     */
    private void reload() {
        String currLanguage = PrefsStore.getLanguage();
        String fileName = currLanguage.toUpperCase() + ".json";
        String localizationStr = FileUtils.readTextFile(fileName, MobiApplication.getInstance());
        // True when the stored app version differs from the running one, or when the private file
        // is empty. With the same version and a non-empty file, the private file is used as is.
        boolean isAssets = !(DeviceInfo.getAppVersion().equals(PrefsStore.getAppVersion()) && !TextUtils.isEmpty(localizationStr));
        if (isAssets) {
            localizationStr = LanguageLoader.getInstance().readLocalization(currLanguage);
            if (!TextUtils.isEmpty(localizationStr))
                FileUtils.writeTextFile(fileName, localizationStr, MobiApplication.getInstance());

            // Re-read from the private file after writing, so the parsed text is whatever storage
            // holds.
            localizationStr = FileUtils.readTextFile(fileName, MobiApplication.getInstance());
            Logger.debug(TAG, "----------> assets ----> private file");
        } else {
            Logger.debug(TAG, "----------> private file");
        }
        parseLocalization(localizationStr);
    }

    /**
     * Runs the same file choice as reload inside an Observable composed with SchedulerTransformer,
     * then merges the emitted text through parseLocalization. The callback may be null; it
     * receives true on completion and false on error.
     */
    public void loadFromServer(final LoadCallback callback) {
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emitLocalization((Subscriber) o);
            }

            public void emitLocalization(Subscriber<? super String> subscriber) {
                // getSavedServerCode returns PrefsStore.getLanguage, the same value reload reads.
                String currLanguage = LocaleManager.getInstance().getSavedServerCode();
                String fileName = currLanguage.toUpperCase() + ".json";
                String localizationStr = FileUtils.readTextFile(fileName, MobiApplication.getInstance());
                boolean isAssets = !(DeviceInfo.getAppVersion().equals(PrefsStore.getAppVersion()) && !TextUtils.isEmpty(localizationStr));
                if (isAssets) {
                    localizationStr = LanguageLoader.getInstance().readLocalization(currLanguage);
                    if (!TextUtils.isEmpty(localizationStr))
                        FileUtils.writeTextFile(fileName, localizationStr, MobiApplication.getInstance());

                    localizationStr = FileUtils.readTextFile(fileName, MobiApplication.getInstance());
                    subscriber.onNext(localizationStr);
                    subscriber.onCompleted();
                    Logger.debug(TAG, "----------> assets ----> private file");
                } else {
                    subscriber.onNext(localizationStr);
                    subscriber.onCompleted();
                    Logger.debug(TAG, "----------> private file");
                }
            }
        }).compose(new SchedulerTransformer()).subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                handleContent((String) o);
            }

            // Parse errors are caught inside parseLocalization, so they still end here and report
            // true.
            @Override
            public void onCompleted() {
                Logger.debug(TAG, "----------> onCompleted");
                if (callback != null)
                    callback.onResult(true);
            }

            @Override
            public void onError(Throwable e) {
                Logger.debug(TAG, "----------> onError" + e.getMessage());
                if (callback != null)
                    callback.onResult(false);
            }

            public void handleContent(String content) {
                parseLocalization(content);
            }
        });
    }

    /**
     * Expects an object of the form {"localization": {"source text": "translated text", ...}}.
     * Null content, invalid JSON or a missing "localization" key throw and are caught, leaving the
     * map unchanged.
     */
    public void parseLocalization(String content) {
        try {
            JSONObject jsonObj = new JSONObject(content);
            JSONObject localizations = jsonObj.getJSONObject("localization");
            if (localizations != null) {
                Gson gson = new Gson();
                // localizedStrings.getClass() is HashMap, so Gson builds a HashMap whose keys are
                // the JSON property names as Strings.
                Map<CharSequence, CharSequence> tmp = gson.fromJson(localizations.toString(), localizedStrings.getClass());
                if (tmp != null)
                    localizedStrings.putAll(tmp);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts UpDataLocalizationService, which checks stored file versions against the server and
     * downloads newer files.
     */
    public void startUpdateService(Context context) {
        Intent i = new Intent(context, UpDataLocalizationService.class);
        context.startService(i);
    }


    /**
     * Receives the outcome of loadFromServer.
     */
    public interface LoadCallback {
        void onResult(boolean success);
    }
}
