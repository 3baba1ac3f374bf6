/*
 * Defines the two halves of the assets screen's view–presenter pair. The view exposes rendering,
 * navigation and analytics hooks. The presenter receives lifecycle, refresh, tab, login and
 * selection events from the view and answers by calling those hooks back. It also supplies the
 * crypto and fiat code lists that the view's pages display.
 */
package com.bravelia.mobi.module.assets;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.module.core.types.CurrencyType;

import java.util.ArrayList;

public interface AssetsContract  {

    interface AssetsView extends ActionListener, BaseView {

        void showBalance(String unit, String balance);

        void navigateToCurrencyDetail(String currencyCode);

        void showWebLogin();

        void hideWebLogin();

        void stopRefresh();

        void showPages();

        /**
         * The two lists and the mode are handed unchanged by the implementing fragment to
         * ActivityNavigator.openSendChooser.
         */
        void openTransactionPicker(ArrayList<String> currencyCode1, ArrayList<String> currencyCode2, CurrencyType currencyMode);

        void navigateToWalletSetting();

        void navigateToWalletDetail();

        void navigateToReceive(String currencyCode);

        void trackLoginState(boolean isLogin);

    }

    interface AssetsPresenter extends Presenter<AssetsView> {

        ArrayList<String> getCryptoWallets();

        ArrayList<String> getFiatWallets();

        void loadAssetList();

        void cancelAssetLoad();

        void refreshAll();

        void onCurrencyCodeChanged(String currencyCode);

        void onLoginStateChanged(boolean isLogin);

        void onTabSelected(CurrencyType type);

        void showAssetType();

        void showWalletEditor();

        void pickDefaultCurrency();

        void onRefreshRequested();
    }
}
