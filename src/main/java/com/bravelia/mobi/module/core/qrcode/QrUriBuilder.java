/*
 * Builds payment and fiat URI strings from the stored account for a currency and from the current
 * user profile. buildPaymentUri writes a coin scheme and address followed by query fields, and
 * buildFiatUri writes a fiat code from the user's name and city. Both return an empty string when
 * their required data is missing.
 */
package com.bravelia.mobi.module.core.qrcode;

import android.text.TextUtils;

import com.bravelia.mobi.api.phone.AccountHelper;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.util.StringUtils;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.module.core.settings.CoinConfigHelper;
import com.bravelia.mobi.util.AddressValidator;

public class QrUriBuilder {

    /**
     * Returns empty when no account exists for the currency; without a current user it returns
     * only the scheme and address, with no query. Example: ltc with amount 0.5, for user name a in
     * city b, gives litecoin:<address>?mobi=a_b&amount=0.5&token=ltc.
     */
    public static String buildPaymentUri(String currency, String amount) {
        Profile profile = AccountHelper.getAccount(currency);
        if (profile == null) {
            return "";
        }
        String accountDisplayName = AccountHelper.getAccountDisplayName(profile);
        StringBuffer buffer = new StringBuffer();
        String suffix = "";
        if (StringUtils.isEqual("btc", currency)) {
            buffer.append("bitcoin:").append(accountDisplayName);
        } else if (StringUtils.isEqual("bcc", currency)) {
            buffer.append("bitcoincash:").append(accountDisplayName);
        } else if (CoinConfigHelper.isEthereumCoin(currency)) {
            buffer.append("iban:").append(AddressValidator.toIbanAddress(accountDisplayName));
        } else if (StringUtils.isEqual("ltc", currency)) {
            buffer.append("litecoin:").append(accountDisplayName);
        } else if (StringUtils.isEqual("btg", currency)) {
            buffer.append("bitcoingold:").append(accountDisplayName);
        } else if (StringUtils.isEqual("dash", currency)) {
            buffer.append("dash:").append(accountDisplayName);
        } else if (StringUtils.isEqual("zec", currency)) {
            buffer.append("zcash:").append(accountDisplayName);
        } else if (StringUtils.isEqual("usdt", currency)) {
            buffer.append("tether:").append(accountDisplayName);
        } else if (StringUtils.isEqual("xrp", currency)) {
            // Only the xrp and xmr branches set suffix, which names the query key for the account
            // suffix added at the end.
            suffix = "destinationTag";
            buffer.append("ripple:").append(accountDisplayName);
        } else if (StringUtils.isEqual("xmr", currency)) {
            suffix = "paymentID";
            buffer.append("monero:").append(accountDisplayName);
        } else {
            buffer.append(accountDisplayName);
        }
        UserProfile2 myProfile = UserHelper.getCurrentUser();
        if (myProfile == null) {
            return buffer.toString();
        }
        buffer.append("?").append("mobi").append("=").append(myProfile.getName()).append("_").append(myProfile.getCity());
        if (!TextUtils.isEmpty(amount)) {
            buffer.append("&").append("amount").append("=").append(amount);
        }
        if (!TextUtils.isEmpty(currency)) {
            buffer.append("&").append("token").append("=").append(currency);
        }

        // Needs both the market check and a non-empty suffix, so the extra key is written only for
        // xrp or xmr.
        if (MarketUtil.isXrpOrXmr(currency) && StringUtils.isNotEmpty(suffix)) {
            buffer.append("&").append(suffix).append("=").append(AccountHelper.getAccountSuffix(profile));
        }
        return buffer.toString();
    }

    public static String buildFiatUri() {
        UserProfile2 myProfile = UserHelper.getCurrentUser();
        if (myProfile == null) {
            return "";
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("fiat:").append(myProfile.getName()).append("_").append(myProfile.getCity());
        return buffer.toString();
    }
}
