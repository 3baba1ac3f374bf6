/*
 * Holds one row of the wallet editor list. A row is either a wallet, with its name, icon code,
 * formatted balance and switch and divider flags, or an add-more marker, depending on the type
 * fixed at construction. The presenter fills in and changes these fields, and the adapter reads
 * them on each bind.
 */
package com.bravelia.mobi.module.assets.edit;

import com.bravelia.mobi.base.ui.widget.Searchable;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;

/**
 * Uses identity equality and hashing, which the presenter's row-to-settings map relies on.
 */
public class WalletItem implements Searchable {

    private String code;//icon passed to the image loader
    private String name;//eg. "btc",
    private String alias;//formatted balance
    private boolean divider;//whether show divider
    private boolean checked;//whether this wallet is selected
    private boolean hidden;//whether the switch is hidden
    /**
     * Set only by the constructor, so a row never changes kind.
     */
    private WalletItemType type;//Wallet Item Type

    //Wallet Item Type-Normal or add more
    public static enum WalletItemType {
        NORMAL,
        MORE_WALLET
    }

    public WalletItem(WalletItemType type) {
        this.type = type;
    }

    public WalletItemType getType() {
        return type;
    }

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

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return this.alias;
    }

    public void setDivider(boolean divider) {
        this.divider = divider;
    }

    public boolean isDivider() {
        return divider;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public String getSearchText() {
        // The search text is the raw name followed by its translated label, so either form
        // matches. For name btc, the result is btc followed by the translation of its currency
        // key.
        String alias = name;
        String translatedName = LocalizationManager.getInstance().translate((CharSequence) CurrencyLabels.currencyKey(name)).toString();
          alias += translatedName;
        return alias;
    }
}
