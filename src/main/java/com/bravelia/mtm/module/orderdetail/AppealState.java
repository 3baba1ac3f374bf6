/*
 * Appeal outcome of an order, worked out by OrderDetailHelper from the document and wallet id.
 */
package com.bravelia.mtm.module.orderdetail;

public enum AppealState {
    NONE,
    APPEAL_SUCCESS,
    APPEAL_FAIL,
    NORMAL
}
