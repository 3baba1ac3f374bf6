/*
 * Wraps one Document as a quote, storing the given reference and returning it unchanged.
 */
package com.bravelia.mtm.module.core.holder;

import com.bravelia.mobi.data.model.Document;

public class QuoteHolder {

    private Document quote;

    public QuoteHolder(Document quote) {
        this.quote = quote;
    }

    public Document getQuote() {
        return quote;
    }
}
