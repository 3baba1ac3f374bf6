/*
 * Adds Bitcoin Cash to the QrDataHandler chain. Text is accepted only if any scheme equals
 * bitcoincash: ignoring case, any token parameter is bcc, and the address passes
 * AddressValidator.isValidAddress. A BccItem is then built from that address.
 */
package com.bravelia.mobi.module.core.qr.scheme;

import com.bravelia.mobi.util.AddressValidator;
import com.bravelia.mobi.module.core.qr.result.BccItem;
import com.bravelia.mobi.module.core.qr.result.CoinItem;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.util.StringUtils;

public class BitcoinCashHandler extends QrDataHandler{
    @Override
    protected CoinItem create(QrPayload payload, String contentAfterColon) {
        return createResult(payload, contentAfterColon);
    }

    @Override
    protected String getScheme() {
        return "bitcoincash:";
    }

    @Override
    protected boolean isValidToken(String upperCaseToken) {
        // The base class passes the token value lowercased, so bcc matches in any case.
        return StringUtils.equalsIgnoreCase(upperCaseToken, "bcc");
    }

    @Override
    protected boolean isValidAddress(String address) {
        // BitcoinHandler and TetherHandler use this same validator, so for a bare address with no
        // scheme or token these checks alone do not tell the three apart.
        return AddressValidator.isValidAddress(address);
    }

    protected BccItem createResult(QrPayload payload, String address){
        return new BccItem(payload, address);
    }
}
