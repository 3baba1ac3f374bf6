/*
 * Builds the wallet rows and turns row and button clicks into view navigation. loadWallets fetches
 * the accounts, passes them with the currency codes through CoinListHelper.retainCoins, turns each
 * account into a WalletItem and stores the action, wallet group and send data for later clicks.
 * onWalletClicked maps the clicked item back to its account through itemWalletMap and picks a
 * screen from the stored action and the currency's market kind. loadWallets must run first: before
 * it, clicks find no items and onAddWalletClicked has no group.
 */
package com.bravelia.mobi.module.core.wallet;

import com.bravelia.mobi.api.phone.AccountHelper;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.module.core.settings.CoinListHelper;
import com.bravelia.mobi.module.core.types.CurrencyGroup;
import com.bravelia.mobi.module.core.types.TransferAction;
import com.bravelia.mobi.module.transaction.send.SendCurrencyData;
import com.bravelia.mobi.module.transaction.send.SendUIType;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.util.WalletUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletPresenter extends BasePresenter<WalletContract.View2> implements WalletContract.Presenter {

    /**
     * Links each displayed item to the account it was built from; it is cleared and rebuilt
     * together with items on every load.
     */
    private Map<WalletItem, Profile> itemWalletMap = new HashMap<>();

    /**
     * Holds rows in the order given to showWallets, so a clicked position indexes straight into
     * this list.
     */
    private List<WalletItem> items = new ArrayList<>();
    private TransferAction walletItemAction;

    private CurrencyGroup walletType;

    private SendCurrencyData sendAmountBean;

    private List<Profile> wallets;

    public WalletPresenter(WalletContract.View2 view) {
        super(view);
    }

    @Override
    public void loadWallets(TransferAction action, CurrencyGroup uiType, SendCurrencyData sendAmountBean, List<String> coinList) {
        List<Profile> list = AccountHelper.getAccounts();
        CoinListHelper.retainCoins(list,coinList);
        walletItemAction = action;
        walletType = uiType;
        this.sendAmountBean = sendAmountBean;
        wallets = list;
        items.clear();
        itemWalletMap.clear();
        int size = CollectionUtils.size(wallets);
        for(int n = 0; n < size; n++){
            Profile profile = wallets.get(n);
            // A row's currency code is taken from the profile's avatar field; onWalletClicked
            // reads it from the same field.
            String currencyCode = profile.getAvatar();
            WalletItem walletItem = new WalletItem();
            walletItem.setCurrencyCode(currencyCode);
            walletItem.setBalance(CurrencyMath.formatAmount(profile));
            walletItem.setUnit(WalletUtils.getUnitLabel(currencyCode));
            AppSettings appSettings = MarketUtil.getMarket(currencyCode);
            // When MarketUtil has no settings for a code, the item gets an empty icon URL and
            // hasCard false, so the adapter hides the card icon for that row.
            walletItem.setIconUrl(appSettings == null ? "" : appSettings.getIcon());
            walletItem.setHasCard(appSettings == null ? false : appSettings.isEnabled());
            // items is cleared before the loop, so calling loadWallets twice lists each wallet
            // once.
            items.add(walletItem);
            itemWalletMap.put(walletItem, profile);
        }
        getView().showWallets(items);

    }


    @Override
    public void onWalletClicked(int position) {

        // Only positions inside the current items list are handled; a larger one, such as a click
        // before any load, does nothing.
        if (position < items.size()){
            WalletItem item = items.get(position);
            String currencyCode = itemWalletMap.get(item).getAvatar();


            // Clicks do nothing when no action was stored or CoinListHelper.hasCoin rejects the
            // code.
            if (walletItemAction != null && CoinListHelper.hasCoin(currencyCode)) {


                boolean isFiatMarket = MarketUtil.isFiatPair(currencyCode);
                boolean isBtcMarket = MarketUtil.isBtcMarket(currencyCode);

                // For example, with SEND_MOBILE and a code for which isFiatPair is true, the
                // shared sendAmountBean gets that code and TYPE_CRYPTO_TO_PHONE_NUMBER before
                // openSendPage; SEND_ADDRESS acts only on fiat-pair codes, and codes matching
                // neither market kind only log a warning.
                switch (walletItemAction) {
                    case SEND:
                        getView().trackEvent("C301");
                        if (isFiatMarket){
                            getView().openCryptoSend(currencyCode, false);
                        }else if (isBtcMarket){
                            getView().openFiatSend(currencyCode, false);
                        }else{
                            Logger.warn("WalletItemPresenter", "walletItemClicked currency code not handle, " + walletItemAction);
                        }
                        break;
                    case SEND_M_CONTACTS:
                        // The bean stored in loadWallets is changed through its setters before
                        // being passed on, so the caller's object carries the chosen code and send
                        // type.
                        sendAmountBean.setCurrencyCode(currencyCode);
                        if (isFiatMarket){
                            sendAmountBean.setSendUIType(SendUIType.TYPE_CRYPTO_TO_M_CONTACT);
                            getView().openSendPage(sendAmountBean);
                        }else if (isBtcMarket){
                            sendAmountBean.setSendUIType(SendUIType.TYPE_FIAT_TO_M_CONTACT);
                            getView().openSendPage(sendAmountBean);
                        }else{
                            Logger.warn("WalletItemPresenter", "walletItemClicked currency code not handle, " + walletItemAction);
                        }
                        break;
                    case SEND_MOBILE:
                        sendAmountBean.setCurrencyCode(currencyCode);
                        if (isFiatMarket){
                            sendAmountBean.setSendUIType(SendUIType.TYPE_CRYPTO_TO_PHONE_NUMBER);
                            getView().openSendPage(sendAmountBean);
                        }else if (isBtcMarket){
                            sendAmountBean.setSendUIType(SendUIType.TYPE_FIAT_TO_PHONE_NUMBER);
                            getView().openSendPage(sendAmountBean);
                        }else{
                            Logger.warn("WalletItemPresenter", "walletItemClicked currency code not handle, " + walletItemAction);
                        }
                        break;
                    case SEND_ADDRESS:
                        sendAmountBean.setCurrencyCode(currencyCode);
                        if (isFiatMarket){
                            sendAmountBean.setSendUIType(SendUIType.TYPE_CRYPTO_TO_ADDRESS);
                            getView().openSendPage(sendAmountBean);
                        }
                        break;
                    case DISPLAY_AND_TO_DETAIL:
                        getView().openDetail(currencyCode);
                        break;
                }
            }
        }

    }

    @Override
    public void onAddWalletClicked() {
        // With no group stored, or a group other than FIAT and CRYPTO, the add button has no
        // effect.
        if (walletType != null){
            switch (walletType) {
                case FIAT:
                    getView().onAddWalletClicked();
                    break;
                case CRYPTO:
                    getView().openAddCryptoWallet();
                    break;

            }
        }
    }

    @Override
    public void onMoreClicked() {
        getView().openMoreWallets();
    }
}
