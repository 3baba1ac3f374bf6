/*
 * Fetches the remote URL configuration through the host API service and converts it to a
 * PayloadEntity. When that entity reports success and carries a JSON object, it pushes the service
 * base URLs it holds into ApiManager. ApiManager is updated as a side effect before the entity
 * reaches subscribers. The loader is a lazily created singleton with no state of its own.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.model.PayloadEntity;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.data.net.resp.RespJsonElement;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

public class UrlConfigLoader {

    private static UrlConfigLoader instance;
    private UrlConfigLoader() {

    }

    public static UrlConfigLoader getInstance() {
        if (instance == null) {
            synchronized (UrlConfigLoader.class) {
                if (instance == null) {
                    instance = new UrlConfigLoader();
                }
            }
        }
        return instance;
    }

    public Observable<PayloadEntity> loadUrlConfig() {
        //loads url.json and applies the service urls it holds; errors give null
        return ApiManager.getHostApiService()
                .getHostJson(ApiManager.urlConfigUrl)
                .map(new Func1<JsonElement, PayloadEntity>() {
                    @Override
                    public PayloadEntity call(JsonElement jsonElement) {
                        // Both the mapping and applyDefaults run here, so applyUrlConfig and
                        // subscribers see the entity after defaults are applied.
                        PayloadEntity resp = ResponseMapper.toJsonResult(RespJsonElement.fromJsonElement(jsonElement));
                        ResponseMapper.applyDefaults(resp);
                        return resp;
                    }
                })
                .doOnNext(new Action1<PayloadEntity>() {
                    @Override
                    public void call(PayloadEntity payloadEntity) {
                        applyUrlConfig(payloadEntity);
                    }
                })
                .onErrorReturn(new Func1<Throwable, PayloadEntity>() {
                    @Override
                    public PayloadEntity call(Throwable error) {
                        return null;
                    }
                });
    }

    private void applyUrlConfig(PayloadEntity data) {
        // Nothing changes unless the response exists and isRetOk() holds; otherwise every service
        // keeps its current URL.
        if (data == null || !data.isRetOk()) {
            return;
        }

        JsonElement element = data.getPayload();
        // A missing payload, or one that is not a JSON object such as an array, leaves every
        // service untouched; the check also guards the JsonObject cast, which would otherwise
        // throw ClassCastException.
        if (element != null && element.isJsonObject()) {
            JsonObject newJson = (JsonObject) element;
            // staticurl is read once and shared by the api, mtm and bft updates, while the notice
            // service takes only opurl; every key is read with the same empty default.
            String staticUrl = ValueParser.getJsonString(newJson, "staticurl", "");
            ApiManager.updateApiService(ValueParser.getJsonString(newJson, "apiurl", ""), staticUrl);
            ApiManager.updateMtmApiService(ValueParser.getJsonString(newJson, "mtmurl", ""), staticUrl);
            ApiManager.updateNoticeService(ValueParser.getJsonString(newJson, "opurl", ""));
            ApiManager.updateMbbApiService(ValueParser.getJsonString(newJson, "bfturl", ""), staticUrl);
        }
    }
}
