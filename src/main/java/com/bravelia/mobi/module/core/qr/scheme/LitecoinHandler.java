/*
 * Adds Litecoin to the QrDataHandler chain. Text is accepted when any scheme equals litecoin:
 * ignoring case, any token parameter is ltc, and the address passes isValidVersionA. The matched
 * address becomes an LtcItem.
 */
package com.bravelia.mobi.module.core.qr.scheme;

import com.bravelia.mobi.util.AddressValidator;
import com.bravelia.mobi.module.core.qr.result.CoinItem;
import com.bravelia.mobi.module.core.qr.result.LtcItem;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.util.StringUtils;

public class LitecoinHandler extends QrDataHandler {
    @Override
    protected CoinItem create(QrPayload payload, String contentAfterColon) {
        return createResult(payload, contentAfterColon);
    }

    @Override
    protected String getScheme() {
        return "litecoin:";
    }

    @Override
    protected boolean isValidToken(String upperCaseToken) {
        // The base class passes the token value lowercased, so the comparison ignoring case
        // accepts ltc however it was written.
        return StringUtils.equalsIgnoreCase(upperCaseToken, "ltc");
    }

    @Override
    protected boolean isValidAddress(String address) {
        // A bare address without a scheme or token is taken here only if this check accepts it.
        return AddressValidator.isValidVersionA(address);
    }

    protected LtcItem createResult(QrPayload payload, String address){
        return new LtcItem(payload, address);
    }
}
