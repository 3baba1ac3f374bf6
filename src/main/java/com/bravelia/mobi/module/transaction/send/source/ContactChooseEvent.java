/*
 * Immutable event carrying one SourceType, fixed at construction, that tells whether the fiat or
 * the crypto send flow asked for a phone recipient.
 */
package com.bravelia.mobi.module.transaction.send.source;

/**
 * Posted when the user wants to pick a phone recipient; the send entry screen answers it by
 * showing the contact picker for the given flow.
 */
public class ContactChooseEvent {

    public enum SourceType {
        FROM_FIAT,
        FROM_CRYPTO
    }

    private final SourceType sourceType;

    public ContactChooseEvent(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public SourceType getSourceType() {
        return sourceType;
    }
}
