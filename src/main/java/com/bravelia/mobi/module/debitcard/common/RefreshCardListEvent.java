package com.bravelia.mobi.module.debitcard.common;

/**
 * Bus event asking the card pager to reload the profile and the card list.
 */
public class RefreshCardListEvent {

    public RefreshCardListEvent() {
    }
}
