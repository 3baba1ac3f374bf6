/*
 * Kinds of payment change carried by PaymentUpdateEvent; only UPDATE and DELETE are posted here.
 */
package com.bravelia.mtm.module.userinfo.updatepayment;

public enum  PaymentEditMode{
    CREATE,
    UPDATE,
    DELETE
}
