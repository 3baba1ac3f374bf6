/*
 * Callback contract that carries an OrderAction to whatever handles it.
 */
package com.bravelia.mtm.module.orderdetail;

public interface OrderActionListener {
    void handleAction(OrderAction action);
}
