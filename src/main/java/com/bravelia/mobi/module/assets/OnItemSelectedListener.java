/*
 * Receives the currency code chosen by the user.
 */
package com.bravelia.mobi.module.assets;

public interface OnItemSelectedListener {
    void onItemSelected(String currencyCode);
}
