/*
 * Adds Bitcoin Gold to the QrDataHandler chain. Text is accepted when any scheme equals
 * bitcoingold: ignoring case, any token parameter is btg, and the address passes isValidVersionB.
 * The matched address is wrapped in a BtgItem.
 */
package com.bravelia.mobi.module.core.qr.scheme;

import com.bravelia.mobi.util.AddressValidator;
import com.bravelia.mobi.module.core.qr.result.BtgItem;
import com.bravelia.mobi.module.core.qr.result.CoinItem;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.util.StringUtils;

public class BitcoinGoldHandler extends QrDataHandler {
    @Override
    protected CoinItem create(QrPayload payload, String contentAfterColon) {
        return createResult(payload, contentAfterColon);
    }

    @Override
    protected String getScheme() {
        return "bitcoingold:";
    }

    @Override
    protected boolean isValidToken(String upperCaseToken) {
        // The base class passes the token value lowercased, and the comparison ignores case, so
        // BTG and btg both pass.
        return StringUtils.equalsIgnoreCase(upperCaseToken, "btg");
    }

    @Override
    protected boolean isValidAddress(String address) {
        // A bare address without a scheme or token is claimed here only if this check succeeds.
        return AddressValidator.isValidVersionB(address);
    }
    protected BtgItem createResult(QrPayload payload, String address){
        return new BtgItem(payload, address);
    }
}
