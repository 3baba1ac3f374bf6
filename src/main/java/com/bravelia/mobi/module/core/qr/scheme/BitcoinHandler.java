/*
 * Adds Bitcoin to the QrDataHandler chain. Text is accepted when any scheme equals bitcoin:
 * ignoring case, any token parameter is btc, and isValidAddress accepts the address. A BtcItem is
 * then built around it.
 */
package com.bravelia.mobi.module.core.qr.scheme;

import com.bravelia.mobi.util.AddressValidator;
import com.bravelia.mobi.module.core.qr.result.BtcItem;
import com.bravelia.mobi.module.core.qr.result.CoinItem;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.util.StringUtils;

public class BitcoinHandler extends QrDataHandler{
    @Override
    protected CoinItem create(QrPayload payload, String contentAfterColon) {
        return createResult(payload, contentAfterColon);
    }

    @Override
    protected String getScheme() {
        return "bitcoin:";
    }

    @Override
    protected boolean isValidToken(String upperCaseToken) {
        // The base class passes the token value lowercased, so the case-insensitive compare
        // accepts btc in any case.
        return StringUtils.equalsIgnoreCase(upperCaseToken, "btc");
    }

    @Override
    protected boolean isValidAddress(String address) {
        // BitcoinCashHandler and TetherHandler use the same check, so the scheme or token is what
        // separates them.
        return AddressValidator.isValidAddress(address);
    }

    protected BtcItem createResult(QrPayload payload, String address){
        return new BtcItem(payload, address);
    }
}
