/*
 * A currency row in the settings list that also supplies the text used to filter the list by
 * search.
 */
package com.bravelia.mobi.module.usercenter.setting.currency;

import com.bravelia.mobi.base.ui.widget.Searchable;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.usercenter.setting.SettingItem;

public class CurrencyItem extends SettingItem implements Searchable {

    @Override
    public String getSearchText() {
        String symbol = getSubtitle();
        // Search text is the subtitle followed directly by the translated currency label, with no
        // separator, so a query can match either part.
        String title = symbol + LocalizationManager.getInstance().translate((CharSequence) CurrencyLabels.currencyKey(symbol)).toString();
        return title;
    }
}
