/*
 * Defines how the receive-address screen and its logic talk to each other. The fragment forwards
 * clicks to the Presenter. The Presenter decides which rows, titles, popups and pages the View2
 * shows. The presenter is tied to its View2 through the generic Presenter base type.
 */
package com.bravelia.mobi.module.transaction.receive.address.detail;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.module.transaction.receive.ReceiveItem;

public interface AddressContract {

    /**
     * User actions on the view trigger these calls, except loadAddress, which the view makes after
     * binding its widgets.
     */
    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2> {
        void loadAddress(ReceiveItem.ReceiveItemType type, String currencyCode);

        void dismissLimitPopup();

        void showLimitPopup();

        void showSegwitInfo();

        void openPrivateKeyPage();

        void copyAddress();

        void copyTag();
    }

    interface View2 extends ActionListener, BaseView {
        void showWalletInfo();

        void showAddressInfo(String currencyCode, String name, String address);

        void hideAllRows();

        void showMintLimit(String formattedAmount);

        void showPrivateKeyEntry();

        void showFiatNote();

        void animateAddressCopied();

        void showLimitDialog(String currencyCode, String limit);

        void openPrivateKeyPage(String currencyCode);

        void dismissPopup();

        void hideSegwitTitles();

        void showSegwitTitle();

        void showRightTitle();

        void showGotItPopup();

        void openTransferPage();

        void showTag(String currencyCode, String tag);

        void hideTag();

        void copyToClipboard(String tag);
    }
}
