/*
 * Adds Zcash to the QrDataHandler chain. Text is accepted when any scheme equals zcash: ignoring
 * case, any token parameter is zec, and hasValidPrefixPair accepts the address. The result is a
 * ZecItem.
 */
package com.bravelia.mobi.module.core.qr.scheme;

import com.bravelia.mobi.util.AddressValidator;
import com.bravelia.mobi.module.core.qr.result.CoinItem;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.qr.result.ZecItem;
import com.bravelia.mobi.util.StringUtils;

public class ZcashHandler extends QrDataHandler {
    @Override
    protected CoinItem create(QrPayload payload, String contentAfterColon) {
        return createResult(payload, contentAfterColon);
    }

    @Override
    protected String getScheme() {
        return "zcash:";
    }


    @Override
    protected boolean isValidToken(String upperCaseToken) {
        // The base class passes the token value lowercased, so the case-insensitive compare
        // accepts zec in any spelling.
        return StringUtils.equalsIgnoreCase(upperCaseToken, "zec");
    }

    @Override
    protected boolean isValidAddress(String address) {
        // A bare address without a scheme or token is claimed here only if this check passes.
        return AddressValidator.hasValidPrefixPair(address);
    }
    protected ZecItem createResult(QrPayload payload, String address){
        return new ZecItem(payload, address);
    }
}
