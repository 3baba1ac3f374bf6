/*
 * Callback through which a parent fragment receives the tapped coin code.
 */
package com.bravelia.mobi.module.transaction.receive2.search;

public interface SearchItemListener {

    void onItemSelected(String code);

}
