/*
 * Pairs the credential returned by OrderActionTask with the edit mode; UpdatePaymentFragment posts
 * it as a sticky EventBus event after an update or delete succeeds.
 */
package com.bravelia.mtm.module.userinfo.updatepayment;

import com.bravelia.mobi.data.model.Credential2;

public class PaymentUpdateEvent {

    private Credential2 credential;
    private PaymentEditMode mode;

    public PaymentUpdateEvent(Credential2 credential, PaymentEditMode mode) {
        this.credential = credential;
        this.mode = mode;
    }

    public Credential2 getCredential() {
        return credential;
    }

    public PaymentEditMode getMode() {
        return mode;
    }
}
