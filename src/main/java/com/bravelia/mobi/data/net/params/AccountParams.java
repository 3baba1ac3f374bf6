/*
 * Assembles the request parameters for account endpoints: profile edits, username, display name,
 * language, device registration, feedback and the avatar upload. Device and feedback parameters
 * are signed. Their fields go into a separate map, HashUtils.hashParams is computed over exactly
 * that map, and the result is added beside them as hash, so the hash never covers itself.
 */
package com.bravelia.mobi.data.net.params;

import com.bravelia.mobi.data.net.FormBuilder;
import com.bravelia.mobi.util.HashUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountParams {

    public static Map<String, String> profileParams(String nickName,
                                                    String firstName,
                                                    String lastName,
                                                    String birthday,
                                                    String address,
                                                    String city,
                                                    String country,
                                                    String zipCode,
                                                    boolean isAllowEmpty) {
        FormBuilder builder = FormBuilder.create();
        // nickname is sent only when non-null. The remaining fields follow putOptional: with
        // isAllowEmpty true an empty string is kept, which lets a caller clear a field, while
        // false drops it. For example, firstName "" is sent only when isAllowEmpty is true.
        if (nickName != null) {
            builder.putOptional("nickname", nickName, isAllowEmpty);
        }
        builder.putOptional("firstname", firstName, isAllowEmpty)
                .putOptional("lastname", lastName, isAllowEmpty)
                .putOptional("birthday", birthday, isAllowEmpty)
                .putOptional("address", address, isAllowEmpty)
                .putOptional("city", city, isAllowEmpty)
                .putOptional("country", country, isAllowEmpty)
                .putOptional("zipCode", zipCode, isAllowEmpty);
        return builder.build();
    }

    public static Map<String, String> usernameParams(String username) {
        FormBuilder builder = FormBuilder.create()
                .put("username", username);
        return builder.build();
    }

    public static Map<String, String> deviceParams(String cid, String platform) {
        final Map<String, String> signParams = new HashMap<>();
        signParams.put("cid", cid);
        signParams.put("platform", platform);
        // putAll copies the signed entries unchanged, including a null cid or platform, because
        // only put filters out nulls.
        return FormBuilder.create()
                .putAll(signParams)
                .put("hash", HashUtils.hashParams(signParams))
                .build();
    }

    public static MultipartBody.Part avatarPart(File file) {
        // Sends the file as the multipart field file, named after the file on disk, with an
        // image/jpg type.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part avatarPart = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return avatarPart;
    }

    public static Map<String, String> displayNameParams(String displayName) {
        FormBuilder builder = FormBuilder.create()
                .put("name", displayName);
        return builder.build();
    }

    /**
     * {
     * "opinions" : "test",
     * "systemversion": "6.0",
     * "mobilemodel": "mi6"
     * }
     */
    public static Map<String, String> feedbackParams(String opinion, String systemVersion, String mobileModel) {
        JSONObject jo = new JSONObject();
        // If a put throws, the trace is printed and the fields set so far are still serialized and
        // signed.
        try {
            jo.put("Q001", "");
            jo.put("Q002", "");
            jo.put("opinions", opinion);
            jo.put("systemversion", systemVersion);
            jo.put("mobilemodel", mobileModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> signParams = new HashMap<>();
        // The whole JSON object travels as one string field, and that string is what gets hashed.
        signParams.put("feedback", jo.toString());
        return FormBuilder.create()
                .putAll(signParams)
                .put("hash", HashUtils.hashParams(signParams)).build();
    }

    public static Map<String, String> languageParams(String preferredLanguage) {
        FormBuilder builder = FormBuilder.create()
                .put("language", preferredLanguage);
        return builder.build();
    }
}
