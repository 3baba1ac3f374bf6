/*
 * Stores one Country reference as given, null until setPresenter runs, with no checks.
 */
package com.bravelia.mobi.module.debitcard.createcard;

import com.bravelia.mobi.module.debitcard.createcard.country.Country;

/**
 * Sticky bus event carrying the country picked on the country list to the order form.
 */
public class PresenterHolder {
    private Country presenter;

    public Country getPresenter() {
        return presenter;
    }

    public void setPresenter(Country presenter) {
        this.presenter = presenter;
    }
}
