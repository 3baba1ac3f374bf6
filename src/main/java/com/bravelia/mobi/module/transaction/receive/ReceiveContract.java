/*
 * Pairs the receive screen's view and presenter. ReceiveFragment implements View2 and forwards
 * taps, limit-dialog dismissal and wallet-select events to the Presenter. ReceivePresenter
 * implements the Presenter and decides what the view shows, marks and scrolls to.
 */
package com.bravelia.mobi.module.transaction.receive;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;

import java.util.List;

public interface ReceiveContract {

    interface View2 extends BaseView, ActionListener {

        void showContent();

        void hideContent();

        void showItems(List<ReceiveItem> itemList);

        void updateItem(ReceiveItem item, int index);

        /**
         * When snap is true, the item is aligned to the list's start; otherwise it is scrolled
         * just into view.
         */
        void scrollToItem(int index, boolean snap);

        void showReceiveLimit(String code, String amount);

        void dismissReceiveLimit();

        void showAddressesResult(List<String> addressList);

        void showAddressFragment(String currencyCode);

        void showCurrencyDetail(ReceiveItem.ReceiveItemType type, String code);

    }

    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2> {

        void initWithCurrency(String currency, ReceiveUiType uiType);

        void onItemSelected(ReceiveItem item, int index);

        void onWalletSelected(String walletCode);

        void onLimitDismissed();

    }

}
