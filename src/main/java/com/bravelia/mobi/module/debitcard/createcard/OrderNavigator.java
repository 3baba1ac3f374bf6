/*
 * CreateCradOrderActivity implements this over a PageHost, and its goBack finishes the activity
 * once the first page is reached.
 */
package com.bravelia.mobi.module.debitcard.createcard;

import android.os.Bundle;

/**
 * Moves between the pages of the card order flow and keeps the order they fill in.
 */
public interface OrderNavigator {
    /**
     * Pages: 0 guide, 1 country list, 2 order form, 3 confirm, 4 finish, 5 country list opened
     * from the form.
     */
    void showPage(int index, Bundle args);

    void goBack();

    CardOrderData getOrderData();

    void setOrderData(CardOrderData orderData);
}
