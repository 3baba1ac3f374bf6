/*
 * Carries no data; a subscriber can tell it from a plain DebitCardPlaceholder by its type.
 */
package com.bravelia.mobi.module.debitcard.common;

/**
 * Posted once the KYC documents are uploaded; as a DebitCardPlaceholder it also reaches the card
 * order form waiting for the KYC result.
 */
public class KycSubmittedEvent extends DebitCardPlaceholder {

    public KycSubmittedEvent() {
    }
}
