package com.bravelia.mobi.module.core.qr.scheme;

import com.bravelia.mobi.util.AddressValidator;
import com.bravelia.mobi.module.core.qr.result.CoinItem;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.qr.result.XrpItem;
import com.bravelia.mobi.util.StringUtils;

/**
 * Handles ripple: QR content, matched case-insensitively, with token xrp. A destinationTag pair
 * becomes the item's address, which the scan readers take as the tag.
 */
public class RippleHandler extends QrDataHandler{
    @Override
    protected CoinItem create(QrPayload payload, String contentAfterColon) {
        return createResult(payload, contentAfterColon);
    }

    @Override
    protected String getScheme() {
        return "ripple:";
    }


    @Override
    protected boolean isValidToken(String upperCaseToken) {
        return StringUtils.equalsIgnoreCase(upperCaseToken, "xrp");
    }

    @Override
    protected boolean isValidAddress(String address) {
        // This uses its own validator, so a bare ripple address is not checked by the other
        // handlers' address rules.
        return AddressValidator.isValidAltVersion(address);
    }
    protected XrpItem createResult(QrPayload payload, String address){
        return new XrpItem(payload, address);
    }
}
