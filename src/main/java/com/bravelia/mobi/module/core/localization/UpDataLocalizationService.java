/*
 * Reports the version of each stored language file to a server and downloads the files its reply
 * lists. onStartCommand builds a JSON map from server code to version, sends it through
 * CodeRequest, and fetches each returned entry through RawTextUseCase. Each download is saved as
 * "<key>.json" in private storage. When the key is the current language, LocalizationManager is
 * asked to re-merge its strings.
 */
package com.bravelia.mobi.module.core.localization;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bravelia.mobi.api.CodeRequest;
import com.bravelia.mobi.api.RawTextUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.common.DeviceInfo;
import com.bravelia.mobi.data.model.ItemIndex;
import com.bravelia.mobi.data.model.PagedResult;
import com.bravelia.mobi.module.core.language.LanguageBean;
import com.bravelia.mobi.module.core.language.LanguageLoader;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.rx.SchedulerTransformer;
import com.bravelia.mobi.util.FileUtils;
import com.bravelia.mobi.util.Logger;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class UpDataLocalizationService extends Service {

    private static final String TAG = UpDataLocalizationService.class.getName();

    /**
     * Set in onCreate and used when writing downloaded files.
     */
    private Context context;
    private RawTextUseCase fileDownloader;
    private CodeRequest versionChecker;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        fileDownloader = new RawTextUseCase();
        versionChecker = new CodeRequest();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkVersions(getBaseContext());
        // Returns the default start mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    public void checkVersions(final Context context){
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emitVersions((Subscriber) o);
            }

            // Collects the locally stored version of every language file as a JSON object
            public void emitVersions(Subscriber<? super String> subscriber){
                String content = "";
                JsonObject jsonObject = new JsonObject();
                // With a null or empty catalogue nothing is emitted and onCompleted is not called,
                // so no request is sent.
                List<LanguageBean> languages = LanguageLoader.getInstance().getLanguages();
                if(languages != null && languages.size() > 0){
                    for (LanguageBean language :
                            languages) {
                        try {
                            // A missing file, invalid JSON or a missing "version" key throws and
                            // is caught. Both that case and an empty version fall back to the app
                            // version plus ".0"; app version "2.3" gives "2.3.0".
                            content = FileUtils.readTextFile(language.getToSeverCode() + ".json", context);
                            JSONObject jsonObj = new JSONObject(content);
                            content = jsonObj.getString("version");
                            if(TextUtils.isEmpty(content)){
                                content = DeviceInfo.getAppVersion() + ".0";
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            content = DeviceInfo.getAppVersion() + ".0";
                        }
                        // Builds an object such as {"EN":"2.3.0","FR":"2.3.1"}, keyed by server
                        // code.
                        jsonObject.addProperty(language.getToSeverCode(), content);
                    }
                    if (jsonObject != null) {
                        subscriber.onNext(jsonObject.toString());
                        subscriber.onCompleted();
                    }
                }
            }
        }).compose(new SchedulerTransformer()).subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                handleVersions((String) o);
            }

            @Override
            public void onCompleted() {
                Logger.debug(TAG, "----------> onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Logger.debug(TAG, "----------> onError");
            }

            // The server is asked only after all local versions have been collected.
            public void handleVersions(String versions){
                Logger.debug(TAG, "----------> onNext");
                fetchLocalizations(versions);
            }
        });
    }

    private void fetchLocalizations(String versions) {
        // The whole versions JSON is passed through CodeRequest.withKey. Errors are ignored, and a
        // null or empty entry map downloads nothing.
        versionChecker.execute(CodeRequest.withKey(versions), new UseCase.Callback<ItemIndex>() {
            @Override
            public void onSuccess(ItemIndex itemIndex) {
                if(itemIndex != null && itemIndex.getEntries() != null && itemIndex.getEntries().size() > 0){
                    downloadLocalizations(itemIndex.getEntries());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Each entry key is used as the server code for the file name. Each value's getText is passed
     * to RawTextUseCase.create, and downloads run independently.
     */
    public void downloadLocalizations(final Map<String,ItemIndex.Item> entries){
        for (Map.Entry<String, ItemIndex.Item> entry : entries.entrySet()) {
            final String key = entry.getKey() + "";
            ItemIndex.Item value = entry.getValue();
            if(!TextUtils.isEmpty(key) && value != null && !TextUtils.isEmpty(value.getText())){
                fileDownloader.execute(RawTextUseCase.create(value.getText()), new UseCase.Callback<PagedResult.Wrapper<String>>() {
                    @Override
                    public void onSuccess(PagedResult.Wrapper<String> stringWrapper) {
                        String content = "";
                        if(stringWrapper != null){
                            content = stringWrapper.getData();
                        }
                        if(!TextUtils.isEmpty(content)){
                            // Overwrites any existing file for that code. The comparison with the
                            // saved language is case-sensitive. If the stored app version differs
                            // from the running one, loadFromServer rewrites this file from the
                            // bundled asset before parsing.
                            FileUtils.writeTextFile(key + ".json", content, context);
                            if(PrefsStore.getLanguage().equals(key)){
                                // reload the localization of the current language
                                LocalizationManager.getInstance().loadFromServer(null);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }
                });
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
