/*
 * Reduces a URL or a bare host to its lower-case host, for comparison.
 */
package com.bravelia.mobi.util;

import android.net.Uri;

import java.util.Locale;

/**
 * Reduces a web address to the host that the app's checks compare.
 */
public class TextNormalizer {

    /**
     * The lower-case host of a URL, "https://Wallet.example/a" giving "wallet.example"; a text
     * without a scheme is read as a host and path. Null or a text without a host gives "".
     */
    public static String normalize(String url) {
        if (StringUtils.isBlank(url)) {
            return "";
        }
        String text = url.trim();
        Uri uri = Uri.parse(text.contains("://") ? text : "http://" + text);
        String host = uri.getHost();
        return host == null ? "" : host.toLowerCase(Locale.ENGLISH);
    }
}
