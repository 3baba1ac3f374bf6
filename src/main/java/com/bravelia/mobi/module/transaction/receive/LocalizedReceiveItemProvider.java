/*
 * Supplies the localized title and drawable for the fiat and more entries of the receive list.
 * Crypto entries get neither, a null title and icon 0, since their name and icon come from market
 * data instead.
 */
package com.bravelia.mobi.module.transaction.receive;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.localization.LocalizationManager;

public class LocalizedReceiveItemProvider implements ReceiveItemProvider {

    private LocalizationManager strings;

    public LocalizedReceiveItemProvider() {
        strings = LocalizationManager.getInstance();
    }

    @Override
    public String getTitle(ReceiveItem.ReceiveItemType type) {
        // Resolved on each call through LocalizationManager and converted with toString; CRYPTO
        // leaves it null.
        String strTitle = null;
        switch (type) {
            case CRYPTO:
                break;
            case FIAT:
                strTitle = strings.getLocalizedString(R.string.assets_view_tab_fiat).toString();
                break;
            case MORE:
                strTitle = strings.getLocalizedString(R.string.receive_view_button_more).toString();
                break;
        }

        return strTitle;
    }

    @Override
    public int getIconRes(ReceiveItem.ReceiveItemType type) {
        // CRYPTO keeps 0; the presenter only asks for FIAT and MORE.
        int iconResId = 0;
        switch (type) {
            case CRYPTO:
                break;
            case FIAT:
                iconResId = R.drawable.icon_receive_fiat_currency;
                break;
            case MORE:
                iconResId = R.drawable.icon_receive_more;
                break;
        }
        return iconResId;
    }
}
