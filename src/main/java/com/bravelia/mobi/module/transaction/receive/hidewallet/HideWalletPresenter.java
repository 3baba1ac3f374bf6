/*
 * Turns hidden currency codes into selectable receive items and resolves a tapped item back to its
 * code. loadWallets keeps only fiat-pair codes, builds one item for each and records that item's
 * code in walletCurrencies, which onWalletSelected uses for lookup. If no account exists for the
 * code, the account list is loaded first, and the address note opens only on success.
 */
package com.bravelia.mobi.module.transaction.receive.hidewallet;

import com.bravelia.mobi.api.ItemListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.AccountHelper;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.module.transaction.receive.ReceiveItem;
import com.bravelia.mobi.util.WalletUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HideWalletPresenter extends BasePresenter<HideWalletContract.View2> implements HideWalletContract.Presenter {
    private ItemListRequest wallets = new ItemListRequest();
    /**
     * Keyed by the item objects passed to the view, which are the same objects the adapter returns
     * on a tap.
     */
    private Map<ReceiveItem, String> walletCurrencies = new HashMap<>();

    public HideWalletPresenter(HideWalletContract.View2 view) {
        super(view);
    }

    @Override
    public void loadWallets(List<String> hideableWallets) {
        List<ReceiveItem> data = new ArrayList<>();
        int size = CollectionUtils.size(hideableWallets);
        for (int i = 0; i < size; i++) {
            String currencyCode = hideableWallets.get(i);
            AppSettings market = MarketUtil.getMarket(currencyCode);
            // Codes that are not fiat pairs are dropped, so the list can be shorter than the
            // input; for example, three codes with one fiat pair give one row.
            if (MarketUtil.isFiatPair(currencyCode)) {
                ReceiveItem item = new ReceiveItem();
                item.setName(WalletUtils.getEntryLabel(currencyCode));
                item.setIconUrl(market.getIcon());
                item.setType(ReceiveItem.ReceiveItemType.CRYPTO);
                data.add(item);
                walletCurrencies.put(item, currencyCode);
            }
        }
        getView().showWallets(data);
    }

    @Override
    public void onWalletSelected(ReceiveItem item, int itemPosition) {
        final String walletName = walletCurrencies.get(item);
        Profile wallet = AccountHelper.getAccount(walletName);
        if (wallet == null) {
            fetchAddresses(walletName);
        } else {
            getView().openAddressNote(walletName);
        }
    }

    private void fetchAddresses(final String walletName) {
        getView().reset();
        // The request is built from the single code, and on success it only opens the note; the
        // returned list is not used here.
        wallets.loadList(ItemListRequest.withSingleNegated(walletName), new UseCase.Callback<List<Profile>>() {
            @Override
            public void onSuccess(List<Profile> result) {
                getView().release();
                getView().openAddressNote(walletName);
            }

            @Override
            public void onError(int code, String msg) {
                getView().release();
                getView().dispatchEvent(code, msg);
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        if (wallets != null)
            wallets.cancel();
    }
}
