/*
 * Adds Dash to the QrDataHandler chain. Text is accepted when any scheme equals dash: ignoring
 * case, any token parameter is dash, and the address passes isValidVersionC. The result is a
 * DashItem holding that address.
 */
package com.bravelia.mobi.module.core.qr.scheme;

import com.bravelia.mobi.util.AddressValidator;
import com.bravelia.mobi.module.core.qr.result.CoinItem;
import com.bravelia.mobi.module.core.qr.result.DashItem;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.util.StringUtils;

public class DashHandler extends QrDataHandler {
    @Override
    protected CoinItem create(QrPayload payload, String contentAfterColon) {
        return createResult(payload, contentAfterColon);
    }

    @Override
    protected String getScheme() {
        return "dash:";
    }


    @Override
    protected boolean isValidToken(String upperCaseToken) {
        // The base class passes the token value lowercased, so the comparison ignoring case admits
        // any spelling of dash.
        return StringUtils.equalsIgnoreCase(upperCaseToken, "dash");
    }

    @Override
    protected boolean isValidAddress(String address) {
        // A bare address without a scheme or token reaches create only when this check accepts it.
        return AddressValidator.isValidVersionC(address);
    }
    protected DashItem createResult(QrPayload payload, String address){
        return new DashItem(payload, address);
    }
}
