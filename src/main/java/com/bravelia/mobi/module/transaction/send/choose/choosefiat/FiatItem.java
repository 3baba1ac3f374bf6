/*
 * Holds one fiat row, with the code set from the market icon and the name from the market name by
 * ChooseFiatPresenter. It has no equals or hashCode, so maps compare items by identity.
 */
package com.bravelia.mobi.module.transaction.send.choose.choosefiat;

import com.bravelia.mobi.base.ui.widget.Searchable;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;

public class FiatItem implements Searchable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getSearchText() {
        String key = CurrencyLabels.currencyKey(name);
        CharSequence translate = LocalizationManager.getInstance().translate(key);
        return name + translate.toString();
    }
}
