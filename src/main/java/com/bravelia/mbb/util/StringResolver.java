/*
 * Maps a saved server code to one of three WebUrls pages: resolveText gives instructions,
 * resolveLabel terms, and resolveKey the limit page.
 */
package com.bravelia.mbb.util;

import com.bravelia.mobi.data.WebUrls;

public class StringResolver {

    public static String resolveText(String serverCode) {
        return WebUrls.getBftInstructionsUrl(serverCode);
    }

    public static String resolveLabel(String serverCode) {
        return WebUrls.getBftTermsUrl(serverCode);
    }

    public static String resolveKey(String serverCode) {
        return WebUrls.getBftLimitUrl(serverCode);
    }
}
