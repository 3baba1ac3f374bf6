/*
 * Lets the appeal fragment ask its host activity to show the reason list.
 */
package com.bravelia.mtm.module.orderappeal;

import com.bravelia.mobi.data.model.CurrencyAmount;

import java.util.List;

public interface AppealNavigator {
    void navigateToOrders(List<CurrencyAmount> data, int index);
}
