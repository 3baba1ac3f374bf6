/*
 * Carries no data and is told apart by type; KycSubmittedEvent extends it.
 */
package com.bravelia.mobi.module.debitcard.common;

/**
 * Bus event telling the card order form that the KYC step has finished.
 */
public class DebitCardPlaceholder {

    public DebitCardPlaceholder() {
    }
}
