/*
 * Opens the wallet editor for a currency code and a balance string.
 */
package com.bravelia.mobi.module.assets.edit;

public interface EditorNavigator {
    void showEditor(String currencyCode, String balance);
}
