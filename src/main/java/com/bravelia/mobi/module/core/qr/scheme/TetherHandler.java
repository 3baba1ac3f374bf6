/*
 * Adds Tether to the QrDataHandler chain. Text is accepted when any scheme equals tether: ignoring
 * case, any token parameter is usdt, and isValidAddress accepts the address. A UsdtItem is then
 * built around it.
 */
package com.bravelia.mobi.module.core.qr.scheme;

import com.bravelia.mobi.util.AddressValidator;
import com.bravelia.mobi.module.core.qr.result.CoinItem;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.qr.result.UsdtItem;
import com.bravelia.mobi.util.StringUtils;

public class TetherHandler extends QrDataHandler {
    @Override
    protected CoinItem create(QrPayload payload, String contentAfterColon) {
        return createResult(payload, contentAfterColon);
    }

    @Override
    protected String getScheme() {
        return "tether:";
    }


    @Override
    protected boolean isValidToken(String upperCaseToken) {
        // The base class passes the token value lowercased, and the compare ignores case, so usdt
        // passes in any case.
        return StringUtils.equalsIgnoreCase(upperCaseToken, "usdt");
    }

    @Override
    protected boolean isValidAddress(String address) {
        // BitcoinHandler and BitcoinCashHandler use this same validator, so a bare address is not
        // told apart by this check.
        return AddressValidator.isValidAddress(address);
    }

    protected UsdtItem createResult(QrPayload payload, String address){
        return new UsdtItem(payload, address);
    }
}
