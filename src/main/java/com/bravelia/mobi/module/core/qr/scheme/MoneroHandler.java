package com.bravelia.mobi.module.core.qr.scheme;

import com.bravelia.mobi.util.AddressValidator;
import com.bravelia.mobi.module.core.qr.result.CoinItem;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.qr.result.XmrItem;
import com.bravelia.mobi.util.StringUtils;

/**
 * Handles monero: QR content, matched case-insensitively, with token xmr. A paymentID pair becomes
 * the item's address, which the scan readers take as the tag.
 */
public class MoneroHandler extends QrDataHandler {
    @Override
    protected CoinItem create(QrPayload payload, String contentAfterColon) {
        return createResult(payload, contentAfterColon);
    }

    @Override
    protected String getScheme() {
        return "monero:";
    }


    @Override
    protected boolean isValidToken(String upperCaseToken) {
        return StringUtils.equalsIgnoreCase(upperCaseToken, "xmr");
    }

    @Override
    protected boolean isValidAddress(String address) {
        // This uses its own validator, so a bare monero address is not checked by the other
        // handlers' address rules.
        return AddressValidator.isValidCheckedBase58Long(address);
    }

    protected XmrItem createResult(QrPayload payload, String address){
        return new XmrItem(payload, address);
    }
}
