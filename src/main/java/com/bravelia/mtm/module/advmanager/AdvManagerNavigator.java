/*
 * Actions the host activity offers child fragments: open an ad's detail, or open a page for a
 * country, fiat and crypto currency.
 */
package com.bravelia.mtm.module.advmanager;

import com.bravelia.mobi.data.model.Document;

public interface AdvManagerNavigator {
    void openAdvDetail(Document data);

    void openPage(String countryCode, String fiatCurrency, String cryptoCurrency);
}
