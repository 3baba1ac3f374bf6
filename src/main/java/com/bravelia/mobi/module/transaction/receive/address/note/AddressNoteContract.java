/*
 * Pairs the address-note screen's presenter, which loads a currency and handles the show-address
 * and remind-again actions, with the view that renders the warning, the dialog and the currency
 * switch.
 */
package com.bravelia.mobi.module.transaction.receive.address.note;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;

public interface AddressNoteContract {
    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2> {
        void loadCurrency(String currencyCode);

        void showAddress();

        void remindAgain();
    }

    interface View2 extends ActionListener, BaseView {
        void showWarning(String currencyCode, boolean missingFullName);

        void showDialog();

        void openCurrency(String currencyCode);
    }
}
