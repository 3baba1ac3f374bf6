/*
 * Carries no data; a subscriber to RefreshCardListEvent can tell this cause apart by checking for
 * this subtype.
 */
package com.bravelia.mobi.module.debitcard.common;

/**
 * Posted when the user's card data may have changed (KYC submitted, transactions refreshed); as a
 * RefreshCardListEvent it makes the card pager reload.
 */
public class DebitCardRefreshEvent extends RefreshCardListEvent {

    public DebitCardRefreshEvent() {
    }
}
