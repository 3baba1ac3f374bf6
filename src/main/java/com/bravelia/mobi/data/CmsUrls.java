/*
 * Builds content-page addresses by adding the given locale as the lang query parameter to fixed
 * CMS base addresses.
 */
package com.bravelia.mobi.data;

public class CmsUrls {

    public static String getC2cUrl(String locale) {
        return String.format("%s?lang=%s", "https://cms.wallet.example/c2c", locale);
    }

    public static String getOtcTermsUrl(String locale) {
        return String.format("%s?lang=%s", "https://cms.wallet.example/pages/otcterms", locale);
    }

}
