package com.bravelia.mobi.module.assets.edit;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.module.core.types.CurrencyFilter;
import com.bravelia.mobi.module.core.types.CurrencyType;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.SectionedList;

import java.util.List;

/**
 * Contract for accounts management
 */

public class WalletEditContract {

    /**
     * View side of the wallet editor; reset and release come from BaseView and bracket every
     * asynchronous operation.
     */
    interface View2 extends ActionListener, BaseView {

        /**
         * Tell user that no wallets of that kind exist
         */
        void showNoWallets();

        /**
         * Sets whether the sort action is shown besides search
         */
        void setActionsVisible(boolean isVisible);

        /**
         * Redirects user to add wallets screen
         * @param type <@link CurrencyType> type of wallets
         */
        void openAddWallet(CurrencyType type);

        /**
         * Shows loaded items
         *
         */
        void showWallets(SectionedList<WalletItem> sectioned);

        /**
         * Updates one item
         *
         * @param position position in list
         */
        void refreshItem(int position);

        /**
         * Publishes selection changes
         *
         * @param selectedTags selected ones
         * @param excludedTags excluded ones
         */
        void publishSelection(List<String> selectedTags , List<String> excludedTags);

        /**
         * Action to be executed when wallet is selected
         *
         * @param code wallet's code
         * @param address wallet's address, 0 for if no address available
         */
        void onWalletSelected(String code , String address);

        /**
         * Finishers the flow
         */
        void finish();
    }

    /**
     * The presenter keeps the item list and selection state; the view only renders and forwards
     * events.
     */
    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2> {

        /**
         *  Fetches accounts to display
         *
         * @param editorType tells what kind of accounts are being showed
         * @param preselectedTags pre-selected accounts
         */
        void start(CurrencyFilter editorType,List<String> preselectedTags);

        /**
         * Handles back button and published the changes
         */
        void onBackPressed();

        /**
         * Handles refresh of list
         */
        void onRefresh();

        /**
         * Responds to the result of a wallet deletion
         *
         * @param success status
         */
        void onBalanceFetched(boolean success);

        /**
         * Handles check status change
         *
         * @param isChecked if was checked
         * @param pos position of item at the moment
         * @param item corresponding currency item
         */
        void onWalletCheckChanged(boolean isChecked , int pos , WalletItem item);

        /**
         * Opens the screen for adding wallets, if any can be added
         */
        void onAddClicked();
    }
}
