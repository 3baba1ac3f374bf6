package com.bravelia.mobi.module.core.currency;

import android.text.TextUtils;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.util.StringUtils;

public class CurrencyLabels {

    private static String toTokenCode(String token){
        // The value is lower-cased and then upper-cased, so the key always comes out upper case,
        // for example "eth" gives "ETH".
        return AccountHelper.toLowerSafe(token).toUpperCase();
    }

    public static String currencyKey(String token) {
        // Builds the localization key, for example "btc" gives "CURRENCY_BTC".
        return "CURRENCY_" + toTokenCode(token);
    }

    public static String getNameKey(String token) {
        return currencyKey(token);
    }

    /**
     * getCurrencyName
     *
     * @param tokenCode eth / btc
     * @return get localized name
     */
    public static String getCurrencyName(String tokenCode) {
        String key = currencyKey(tokenCode);
        // The key is cast to CharSequence to pick the translate overload that takes a
        // CharSequence.
        String localizedName = LocalizationManager.getInstance().translate((CharSequence) key).toString();
        return LocalizedStrings.getFormattedString(MobiApplication.getInstance(), R.string.global_currency_name_address, localizedName);
    }

    public static String wrapInParens(String name) {
        // Empty or null gives "" instead of "()".
        return TextUtils.isEmpty(name) ? "" : String.format("(%s)", name);
    }

    /**
     * toUpper
     * @param lower eth / btc
     * @return upper case
     */
    public static String toUpper(String lower) {
        return lower != null ? lower.toUpperCase() : "";
    }

    /***
     * getTagLabel
     *
     * @param tokenCode eth / btc
     * @return paymentID / destination tag, or an empty string for other currencies
     */
    public static String getTagLabel(String tokenCode){
        final LocalizationManager localizationManager = LocalizationManager.getInstance();
        // Only xrp and xmr have a tag or ID label, and the match ignores case.
        if(StringUtils.equalsIgnoreCase(tokenCode, "xrp")){
            return localizationManager.getText(R.string.global_text_tag).toString();
        }
        if(StringUtils.equalsIgnoreCase(tokenCode, "xmr")){
            return localizationManager.getText(R.string.global_text_payment_id).toString();
        }
        return "";
    }



    /**
     * getTagHint
     *
     * @param tokenCode eth / btc
     * @return get localized string as hint, for example: enter paymentID / enter destination tag
     */
    public static String getTagHint(final String tokenCode) {
        // For currencies with no label, the hint is still formatted, using an empty label.
        String tagLabel = getTagLabel(tokenCode);
        return LocalizedStrings.getFormattedString(MobiApplication.getInstance(), R.string.send_view_enter_tag, tagLabel);
    }
}
