package com.bravelia.mobi.data.net.params;

import com.bravelia.mobi.data.net.FormBuilder;

import java.util.Map;

/**
 * Form parameter factory for viewport APIs.
 */
public class ViewportParams {

    /**
     * Builds language and size parameters.
     */
    public static Map<String, String> languageSizeParams(String language, String width, String height) {
        // All three values are sent as strings exactly as given.
        return FormBuilder.create()
                .put("language", language)
                .put("width", width)
                .put("height", height)
                .build();
    }
}
