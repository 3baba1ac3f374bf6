/*
 * Pairs the wallet-picker view, which shows profiles with the current code marked and reports the
 * picked code, with a presenter that loads a filtered list and turns a tapped position into a
 * code.
 */
package com.bravelia.mobi.module.chooseWallet;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.Profile;

import java.util.List;

public interface  ChooseWalletContract {

    interface ChooseWalletView extends ActionListener, BaseView {
        void showWallets(List<Profile> profiles, String currentWalletCode);
        void onWalletSelected(String code);
    }

    interface ChooseWalletPresenter extends Presenter<ChooseWalletView> {
        /**
         * The filter names match ChooseWalletFragment.ListType one for one, and the fragment maps
         * them with a switch.
         */
        enum WalletFilter {
            NORMAL,
            FIAT,
            CRYPTO,
            CRYPTO_ETH_ALL,
            CRYPTO_BTC_ALL
        }

        void loadWallets(WalletFilter walletFilter, boolean convertibleRequired, String currencyCode, String excludeCurrencyCode);

        void selectWallet(int position);

    }
}
