/*
 * Pairs a view and a presenter for the wallet list. The presenter loads wallets and handles
 * clicks, then calls back into View2 to show items or to open send, detail, add-wallet or
 * more-wallets screens.
 */
package com.bravelia.mobi.module.core.wallet;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.module.core.types.CurrencyGroup;
import com.bravelia.mobi.module.core.types.TransferAction;
import com.bravelia.mobi.module.transaction.send.SendCurrencyData;

import java.util.List;

public interface WalletContract {

    interface View2 extends ActionListener, BaseView {

        void showWallets(List<WalletItem> walletItems);

        void openSendPage(SendCurrencyData data);

        void openCryptoSend(String currencyCode, boolean finish);

        void openFiatSend(String currencyCode, boolean finish);

        void trackEvent(String eventName);

        void onAddWalletClicked();

        void openAddCryptoWallet();

        void openMoreWallets();

        void openDetail(String currencyCode);

    }


    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2> {

        /**
         * The currency code list is used to narrow the accounts shown; sendAmountBean is kept and
         * filled in later when a wallet is clicked for some send actions.
         */
        void loadWallets(TransferAction transferAction, CurrencyGroup uiType, SendCurrencyData sendAmountBean, List<String> currencyCodeList);

        /**
         * position indexes the wallet list that the presenter built in its last load.
         */
        void onWalletClicked(int position);

        void onAddWalletClicked();

        void onMoreClicked();
    }
}
