/*
 * Implements SendLabelProvider by looking up localized strings through the LocalizationManager
 * singleton, converting each returned CharSequence to a String on every call. formatAddress
 * instead defers to CurrencyUnitManager.
 */
package com.bravelia.mobi.module.transaction.send.currency;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;

public class SendLabelProviderImpl implements SendLabelProvider {

    @Override
    public String formatAddress(String address) {
        // The address string is handed unchanged to getUnitLabel; the result is whatever unit
        // label that manager returns for it.
        return CurrencyUnitManager.getInstance().getUnitLabel(address);
    }

    @Override
    public String getNetworkFeeLabel() {
        // The lookup runs on each call, so the text follows the current localization.
        return LocalizationManager.getInstance().getLocalizedString(R.string.global_text_network_fee).toString();
    }


    @Override
    public String getTotalLabel() {
        return LocalizationManager.getInstance().getLocalizedString(R.string.send_popup_label_total).toString();
    }


    @Override
    public String getAutoConvertLabel() {
        return LocalizationManager.getInstance().getLocalizedString(R.string.send_amount_view_text_autoconvert_amount).toString();
    }

    @Override
    public String getIncludedLabel() {
        return LocalizationManager.getInstance().getLocalizedString(R.string.send_amount_view_text_included).toString();
    }

}
