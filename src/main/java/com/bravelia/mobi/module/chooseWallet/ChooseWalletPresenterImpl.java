/*
 * Builds the filtered wallet list and turns a tapped position into a wallet code. loadWallets
 * fetches the accounts, applies the type filter, then the optional convertibility filter, then
 * drops one excluded entry, and keeps the result in wallets. selectWallet indexes into that same
 * list, so it works only after loadWallets has run.
 */
package com.bravelia.mobi.module.chooseWallet;

import com.bravelia.mobi.api.phone.AccountHelper;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.module.core.settings.CoinListHelper;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.List;

public class ChooseWalletPresenterImpl extends BasePresenter<ChooseWalletContract.ChooseWalletView> implements ChooseWalletContract.ChooseWalletPresenter {

    /**
     * The same list the view shows; positions passed to selectWallet refer to it.
     */
    private List<Profile> wallets;

    public ChooseWalletPresenterImpl(ChooseWalletContract.ChooseWalletView view) {
        super(view);
    }

    @Override
    public void loadWallets(WalletFilter walletFilter, final boolean convertibleRequired, String currencyCode, String excludeCurrencyCode) {

        wallets = AccountHelper.getAccounts();
        switch (walletFilter) {
            case NORMAL:
                break;
            case FIAT:
                CoinListHelper.removeTokenCoins(wallets);
                break;
            case CRYPTO:
                CoinListHelper.removeNonTokenCoins(wallets);
                break;
            case CRYPTO_ETH_ALL:
                CoinListHelper.removeNonEthereum(wallets);
                break;
            case CRYPTO_BTC_ALL:
                CoinListHelper.removeNonBtcFamily(wallets);
                break;
        }

        if(convertibleRequired) {
            CoinListHelper.removeNonBitcoinChain(wallets);
        }

        // Drop the first wallet (from the end) matching the excluded currency
        for(int i = CollectionUtils.size(wallets) - 1; i >= 0; i--) {
            // Example: codes [BTC, ETH, ETH] with ETH excluded lose only index 2, leaving [BTC,
            // ETH].
            if(wallets.get(i).getAvatar().equals(excludeCurrencyCode)) {
                wallets.remove(i);
                break;
            }
        }
        getView().showWallets(wallets, currencyCode);
    }

    @Override
    public void selectWallet(int position) {
        String walletCode = wallets.get(position).getAvatar();
        getView().onWalletSelected(walletCode);
    }
}
