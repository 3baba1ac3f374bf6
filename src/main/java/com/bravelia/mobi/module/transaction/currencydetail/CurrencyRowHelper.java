/*
 * Maps one MenuItem2 config entry to the parts of an action button (title, icon resource, subtitle
 * and "new" mark) and records a click so that the mark can be cleared.
 */
package com.bravelia.mobi.module.transaction.currencydetail;

import com.bravelia.mobi.data.model.MenuItem2;

/**
 * Turns a currency config entry into an action button of the currency detail.
 */
public interface CurrencyRowHelper {

    String getTitle(MenuItem2 source);

    /**
     * Whether the row still carries its "new" mark.
     */
    boolean isAvailable(MenuItem2 source);

    int getIconRes(MenuItem2 source);

    String getSubtitle(MenuItem2 source);

    /**
     * The row was opened; its "new" mark goes away for good.
     */
    void onRowClick(MenuItem2 source);
}
