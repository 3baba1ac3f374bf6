/*
 * Pairs the hidden-wallet picker's presenter, which builds items from currency codes and reacts to
 * a selection, with the view that lists the items and opens a currency's address note.
 */
package com.bravelia.mobi.module.transaction.receive.hidewallet;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.module.transaction.receive.ReceiveItem;

import java.util.List;

public interface HideWalletContract {
    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2> {
        void loadWallets(List<String> hideableCurrencies);

        void onWalletSelected(ReceiveItem item, int itemPosition);
    }

    interface View2 extends ActionListener, BaseView {
        void showWallets(List<ReceiveItem> wallets);

        void openAddressNote(String currencyCode);
    }
}
