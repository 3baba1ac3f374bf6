/*
 * Accepts iban: text, or a bare address, for eth or any coin that CoinConfigHelper reports as
 * tradable, and stores a hex address in a PlainCoinItem. handle records the raw text before
 * delegating, because isValidAddress and createResult read it to decide whether the address needs
 * conversion from IBAN form.
 */
package com.bravelia.mobi.module.core.qr.scheme;

import com.bravelia.mobi.util.AddressValidator;
import com.bravelia.mobi.module.core.qr.result.CoinItem;
import com.bravelia.mobi.module.core.qr.result.PlainCoinItem;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.settings.CoinConfigHelper;
import com.bravelia.mobi.util.StringUtils;

public class IbanHandler extends QrDataHandler {

    private String uri;

    @Override
    public QrPayload handle(String uri) {
        // This must come before super.handle, since the checks it triggers read the field. The
        // field holds only the latest call's text.
        this.uri = uri;
        return super.handle(uri);
    }

    @Override
    protected CoinItem create(QrPayload payload, String contentAfterColon) {
        return createResult(payload, contentAfterColon);
    }

    @Override
    protected String getScheme() {
        return "iban:";
    }


    @Override
    protected boolean isValidToken(String upperCaseToken) {
        // The base class passes the token value lowercased, and that value is what the
        // tradable-coin lookup receives.
        return StringUtils.equalsIgnoreCase(upperCaseToken, "eth") || CoinConfigHelper.isCoinTradable(upperCaseToken);
    }

    @Override
    protected boolean isValidAddress(String address) {

        // startsWith is case-sensitive, whereas the base scheme check ignores case. So IBAN: text
        // passes the scheme test but its address is checked here without conversion.
        boolean isScheme = uri != null && uri.startsWith(getScheme());

        String hexAddr = isScheme ? AddressValidator.fromIbanAddress(address) : address;

        return AddressValidator.isHexAddress(hexAddr);
    }

    protected PlainCoinItem createResult(QrPayload payload, String address) {
        boolean isScheme = uri != null && uri.startsWith(getScheme());
        // The conversion is repeated so that the item stores the hex form, not the IBAN form the
        // check started from.
        String hexAddr = isScheme ? AddressValidator.fromIbanAddress(address) : address;
        return new PlainCoinItem(payload, hexAddr);
    }

}
