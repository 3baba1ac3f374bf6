/*
 * Wraps a JSONObject that callers fill through chained puts, then serializes it into an OkHttp
 * request body with the application/json media type.
 */
package com.bravelia.mobi.data.net;

import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBody {
    private JSONObject json;

    private JsonBody() {
        json = new JSONObject();
    }

    public static JsonBody create() {
        return new JsonBody();
    }

    /**
     * Tests value.toString(), so any object that prints as an empty string is skipped as well.
     */
    public JsonBody putNonEmpty(String key, Object value) throws JSONException {
        if (value == null || TextUtils.isEmpty(value.toString())) {
            return this;
        }
        json.put(key, value);
        return this;
    }

    public JsonBody put(String key, Object value) throws JSONException {
        if (value == null) {
            return this;
        }
        json.put(key, value);
        return this;
    }

    /**
     * Has no null check; org.json's put removes the key when given null.
     */
    public JsonBody putArray(String key, JSONArray jsonArray) throws JSONException {
        json.put(key, jsonArray);
        return this;
    }


    /**
     * Serializes the current contents on each call, so puts made afterwards are not in an earlier
     * body.
     */
    public RequestBody toRequestBody() {
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }
}
