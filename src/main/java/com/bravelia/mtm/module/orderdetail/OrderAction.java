package com.bravelia.mtm.module.orderdetail;

/**
 * Actions the presenter handles in onOrderAction.
 */
public enum OrderAction {
    ORDER_CANCEL,
    ORDER_PAY,
    ORDER_CONFIRM_DEPOSIT,
    ORDER_APPEAL,
    ORDER_TIMEOUT,
    ORDER_APPEAL_UPLOAD
}
