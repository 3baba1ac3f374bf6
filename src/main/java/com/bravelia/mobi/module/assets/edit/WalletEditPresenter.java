/*
 * Drives the wallet editor. It builds rows from the filtered market settings and the stored
 * accounts, turns switch toggles into enable and disable requests, and reports which wallets
 * changed when the user leaves. start filters the market list by editor type and calls loadItems,
 * which builds a SectionedList and swaps it into items and itemAssets only on delivery. Each
 * request is bracketed by view reset and release and ends by refreshing the affected row, so a
 * failed toggle shows the item's stored state again. The first build records the enabled codes in
 * selectedCodes, and onBackPressed diffs the final checked rows against them.
 */
package com.bravelia.mobi.module.assets.edit;

import android.text.TextUtils;

import com.bravelia.mobi.api.BalanceService;
import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.api.FilteredListRequest;
import com.bravelia.mobi.api.ItemListRequest;
import com.bravelia.mobi.api.ShareUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.AccountHelper;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.Credential;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.module.core.settings.CoinConfigHelper;
import com.bravelia.mobi.module.core.settings.CoinListHelper;
import com.bravelia.mobi.module.core.types.CurrencyFilter;
import com.bravelia.mobi.module.core.types.CurrencyType;
import com.bravelia.mobi.rx.SchedulerTransformer;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.SectionHelper;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.SectionedList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Presenter to update states for wallet editor
 */

public class WalletEditPresenter extends BasePresenter<WalletEditContract.View2> implements WalletEditContract.Presenter {

    /**
     * True until the first list build runs; only that build records the baseline of enabled codes.
     */
    private boolean firstLoad = true;
    /**
     * Maps each wallet row to its market settings. Keys compare by identity because WalletItem
     * does not override equals, and add-more rows are never put here.
     */
    private Map<WalletItem, AppSettings> itemAssets = new HashMap<>();
    private List<WalletItem> items = new ArrayList<>();
    /**
     * Codes enabled at the first load: the baseline onBackPressed diffs against. Later reloads
     * leave it unchanged.
     */
    private List<String> selectedCodes = new ArrayList<>();
    /**
     * Market list filtered in start; loadItems reads it to build rows.
     */
    private List<AppSettings> assets = new ArrayList<>();
    private ItemListRequest cryptoService = new ItemListRequest();
    private ShareUseCase fiatService = new ShareUseCase();
    private BalanceService balanceService = new BalanceService();
    private FilteredListRequest walletService;
    /**
     * Set by each completed toggle or refresh; without it onBackPressed publishes nothing.
     */
    private boolean hasChanges;
    /**
     * Row whose disable was handed to the editor screen; onBalanceFetched completes it when the
     * deletion event arrives.
     */
    private WalletItem pendingItem;
    private int pendingPosition;
    private CurrencyFilter editorType;

    public WalletEditPresenter(WalletEditContract.View2 view) {
        super(view);
    }

    @Override
    public void start(CurrencyFilter editorType , List<String> tags) {
        getView().reset();
        this.editorType = editorType;
        assets = MarketUtil.getMarkets();
        // ALL_CRYPTO and ALL_FIAT show the add action. DYNAMIC keeps only the passed tags and
        // hides that action, and onAddClicked has no DYNAMIC branch either.
        switch (editorType) {
            case ALL_CRYPTO:
                CoinConfigHelper.keepOnlyType5(assets);
                getView().setActionsVisible(true);
                break;
            case ALL_FIAT:
                CoinConfigHelper.removeType5(assets);
                getView().setActionsVisible(true);
                break;
            case DYNAMIC:
                CoinConfigHelper.retainCoins(assets , tags);
                getView().setActionsVisible(false);
                break;
        }
        loadItems();
    }

    private void loadItems() {
        final List<WalletItem> items = new ArrayList<>();
        final Map<WalletItem, AppSettings> itemAssets = new HashMap<>();
        addSubscription(Observable.create(new Observable.OnSubscribe<SectionedList<WalletItem>>() {
            @Override
            public void call(Subscriber<? super SectionedList<WalletItem>> subscriber) {
                // Lists are built locally off the main thread and published to the shared fields
                // only on delivery, so the view keeps the old list until then.
                items.clear();
                itemAssets.clear();
                // Indexing the assets by name lets each account be matched once. Matched entries
                // are removed, so what remains afterwards are assets with no listed account.
                Map<String, AppSettings> assets_data = new HashMap<>();
                int size = CollectionUtils.size(assets);
                for (int i1 = 0; i1 < size; i1++) {
                    AppSettings item = assets.get(i1);
                    assets_data.put(item.getName(), item);
                }
                List<Profile> items_data = AccountHelper.getAccounts();
                LinkedHashMap<String, Integer> sectioned = new LinkedHashMap<>();
                int sections = 0;
                List<WalletItem> positions_special = new ArrayList<>();
                List<WalletItem> positions_first = new ArrayList<>();
                int count = CollectionUtils.size(items_data);
                for (int index = 0; index < count; index++) {
                    Profile item = items_data.get(index);
                    String key = item.getAvatar();
                    // Accounts whose avatar does not name a filtered asset produce no row.
                    if (assets_data.containsKey(key)) {

                        AppSettings asset = assets_data.get(key);
                        WalletItem walletItem = new WalletItem(WalletItem.WalletItemType.NORMAL);
                        walletItem.setName(key);
                        walletItem.setCode(asset.getIcon());
                        walletItem.setDivider(true);
                        // Usable accounts start checked and come first. Other accounts appear only
                        // if CoinListHelper accepts them, and they are placed after the usable
                        // ones.
                        boolean hasAccount = AccountHelper.isAccountUsable(key);
                        if (hasAccount) {
                            walletItem.setChecked(true);
                            if (firstLoad) {
                                selectedCodes.add(key);
                            }
                            positions_special.add(walletItem);
                        } else {
                            boolean isValid = CoinListHelper.isCoinValid(item);
                            if (!isValid) {
                                // An invalid account is dropped before it is counted or mapped,
                                // and its asset stays in assets_data. The loop below therefore
                                // lists it again as a plain unchecked row.
                                continue;
                            }
                            positions_first.add(walletItem);
                        }
                        // sections counts the rows added so far, so it equals the index the next
                        // row will take in items.
                        sections++;
                        walletItem.setAlias(CurrencyMath.formatAmount(item, true));
                        itemAssets.put(walletItem, asset);
                        assets_data.remove(key);
                    }
                }
                // Cleared inside the build, so a rebuild triggered by onRefresh never adds to
                // selectedCodes again.
                firstLoad = false;
                items.addAll(positions_special);
                items.addAll(positions_first);
                int len = assets_data.size();

                // An add-more row goes between account rows and unlinked assets only when both
                // exist, and the row above it loses its divider. For example, two account rows and
                // three leftover assets give rows 0 and 1, the add-more row at 2, and sections
                // ends at 3.
                if (len > 0) {
                    int last = CollectionUtils.size(items);
                    if (last > 0) {
                        items.get(last - 1).setDivider(false);
                        WalletItem item_temp = new WalletItem(WalletItem.WalletItemType.MORE_WALLET);
                        items.add(item_temp);
                        sections++;
                    }
                }

                int len_full = CollectionUtils.size(assets);
                // Walks the full asset list instead of the leftover map, so unlinked assets keep
                // the market order.
                for (int index = 0; index < len_full; index++) {
                    AppSettings item = assets.get(index);
                    String key = item.getName();
                    if (assets_data.containsKey(key)) {
                        WalletItem newItem = new WalletItem(WalletItem.WalletItemType.NORMAL);
                        // Only the last asset of the full list starts without a divider; the check
                        // uses its index in assets, not in items.
                        newItem.setDivider(index < len_full - 1);
                        newItem.setName(key);
                        newItem.setCode(item == null ? "" : item.getIcon());
                        String sortingKey = item.getName();
                        // addSection receives the row's future index. When it returns true, the
                        // previous row's divider is cleared so no line sits above the start of the
                        // section.
                        if (SectionHelper.addSection(sectioned, sortingKey, sections++)) {
                            int lastSize = CollectionUtils.size(items);
                            if (lastSize > 0) {
                                items.get(lastSize - 1).setDivider(false);
                            }
                        }
                        items.add(newItem);
                        itemAssets.put(newItem, item);
                    }
                }
                SectionedList<WalletItem> sectionedList = new SectionedList<>();
                sectionedList.setSections(sectioned);
                sectionedList.setItems(items);
                subscriber.onNext(sectionedList);
                subscriber.onCompleted();
            }
        }).compose(new SchedulerTransformer()).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                onLoaded((SectionedList<WalletItem>) o);
            }

            @Override
            public void onError(Throwable e) {
                // On error the view is still released and the previous list stays in place.
                super.onError(e);
                getView().release();
            }

            public void onLoaded(SectionedList<WalletItem> sectionedList) {
                // The new lists replace the fields before showWallets, so toggles on the new rows
                // find their entries in itemAssets.
                WalletEditPresenter.this.items = items;
                WalletEditPresenter.this.itemAssets = itemAssets;
                getView().release();
                getView().showWallets(sectionedList);
            }
        }));
    }


    @Override
    public void onWalletCheckChanged(boolean isChecked, final int position, final WalletItem item) {
        // This early return makes rebinding harmless, because setChecked during a bind reports the
        // value the item already holds.
        if (item.isChecked() == isChecked) {
            return;
        }
        if (!itemAssets.containsKey(item)) {
            return;
        }
        final String coinName = itemAssets.get(item).getName();
        // Enabling requests the single coin's list. The item is marked checked only on success, so
        // on error refreshItem rebinds the switch to off.
        if(isChecked) {
            getView().reset();
            cryptoService.loadList(ItemListRequest.withSingle(coinName), new UseCase.Callback<List<Profile>>() {
                @Override
                public void onSuccess(List<Profile> profiles) {
                    getView().release();
                    item.setChecked(true);
                    Profile profile=AccountHelper.getAccount(coinName);
                    item.setAlias(CurrencyMath.formatAmount(profile, true));
                    getView().refreshItem(position);
                    hasChanges = true;
                }

                @Override
                public void onError(int code, String message) {
                    getView().refreshItem(position);
                    getView().release();
                    getView().dispatchEvent(code, message);
                }
            });
        }else{

            // Disabling splits three ways. Fiat pairs are disabled directly. BTC-market coins that
            // pass isCoinValid are sent to the editor through onWalletSelected. Other BTC-market
            // coins are disabled directly.
            if(MarketUtil.isFiatPair(coinName)){
                loadBalance(item , coinName , position);
            }else if(MarketUtil.isBtcMarket(coinName)){
                Profile account=AccountHelper.getAccount(coinName);
                boolean isSPV=CoinListHelper.isCoinValid(account);
                if(isSPV){
                    // The item stays checked while it is pending, so this refresh shows the switch
                    // on again until onBalanceFetched clears it.
                    pendingItem = item;
                    pendingPosition = position;
                    getView().refreshItem(position);
                    getView().reset();
                    BalanceService.RateRequest param=new BalanceService.RateRequest(coinName,"btc",true);
                    balanceService.execute(param, new UseCase.Callback<Credential>() {
                        @Override
                        public void onSuccess(Credential credential) {
                            getView().release();
                            // A null credential yields the address "0", the value the contract
                            // documents for a missing address.
                            getView().onWalletSelected(coinName,credential!=null?credential.getAccount():"0");
                        }

                        @Override
                        public void onError(int code, String message) {
                            getView().release();
                            getView().dispatchEvent(code, message);
                        }
                    });
                }else{
                    loadBalance(item , coinName , position);
                }
            }
        }

    }

    /**
     * Sends the disable request for one coin. On success the row is unchecked and shows the
     * account's refreshed balance; on error the row is rebound to its still-checked state and the
     * error is dispatched.
     */
    private void loadBalance(final WalletItem item,final String coinName,final int position){

        getView().reset();
        fiatService.execute(ShareUseCase.ShareParams.create(coinName), new UseCase.Callback<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity credential) {
                getView().release();
                item.setChecked(false);
                Profile profile= AccountHelper.getAccount(coinName);
                item.setAlias(CurrencyMath.formatAmount(profile, true));
                getView().refreshItem(position);
                hasChanges = true;
            }

            @Override
            public void onError(int code, String message) {
                getView().refreshItem(position);
                getView().release();
                getView().dispatchEvent(code, message);
            }
        });
    }


    /**
     * Returns the entries of left that equal no entry of right, in left's order, keeping
     * duplicates from left. A null list on either side gives an empty result. For example, left
     * [a, b, c] and right [b] give [a, c].
     */
    private List<String> difference(List<String> left, List<String> right) {
        List<String> diff = new ArrayList<>();
        if (left == null) {
            return diff;
        }
        if (right == null) {
            return diff;
        }
        for (String item : left) {
            boolean shouldAdd = true;
            for (String item2 : right) {
                shouldAdd &= !TextUtils.equals(item, item2);
            }
            if (shouldAdd) {
                diff.add(item);
            }
        }
        return diff;
    }

    @Override
    public void onBackPressed() {
        // Without changes nothing is published and the screen just finishes.
        if (hasChanges) {
            List<String> selectedCodes = new ArrayList<>();
            for (WalletItem entry : items) {
                if (entry.isChecked()) {
                    // Only checked rows are looked up, and add-more rows are never checked, so
                    // each lookup here finds a mapping.
                    selectedCodes.add(itemAssets.get(entry).getName());
                }
            }
            // For example, a baseline of [btc, eth] and checked rows [eth, ltc] give [ltc] as
            // newly selected and [btc] as newly unselected.
            List<String> newlySelectedCodes = difference(selectedCodes, this.selectedCodes);
            List<String> newlyUnselectedCodes = difference(this.selectedCodes, selectedCodes);
            getView().publishSelection(newlySelectedCodes , newlyUnselectedCodes);
        }
        getView().finish();
    }

    @Override
    public void onBalanceFetched(boolean success) {
        // Acts only after a disable was handed to the editor. Success shows the account's balance;
        // failure shows a zero amount formatted for the coin.
        if (pendingItem != null) {
            hasChanges = true;
            pendingItem.setChecked(false);
            String code = null;
            Profile account = null;
            AppSettings settings = itemAssets.get(pendingItem);
            if (settings != null) {
                code = settings.getName();
                account = AccountHelper.getAccount(code);
            }
            if (success) {
                pendingItem.setAlias(CurrencyMath.formatAmount(account, true));
            } else {
                // If the item has no mapping, code is still null here and formatValue receives
                // that null.
                pendingItem.setAlias(CurrencyMath.formatValue("0", code, true));
            }
            getView().refreshItem(pendingPosition);
        }
    }

    @Override
    public void onAddClicked() {
         // Each editor type checks its own coin list first, and an empty list shows a notice
         // instead of opening the add screen. DYNAMIC matches no branch and does nothing.
         if (editorType == CurrencyFilter.ALL_CRYPTO && CollectionUtils.isEmpty(CoinListHelper.getTokenCoins())) {
            getView().showNoWallets();
        }else if(editorType == CurrencyFilter.ALL_CRYPTO){
            getView().openAddWallet(CurrencyType.CRYPTO);
        } else if (editorType == CurrencyFilter.ALL_FIAT && CollectionUtils.isEmpty(CoinListHelper.getChainCoins())) {
            getView().showNoWallets();
        }else if (editorType == CurrencyFilter.ALL_FIAT) {
            getView().openAddWallet(CurrencyType.FIAT);
        }
    }

    @Override
    public void onRefresh() {
        getView().reset();
        // Created on the first refresh and reused afterwards.
        if (walletService == null) {
            walletService = new FilteredListRequest();
        }
        walletService.execute(FilteredListRequest.FetchParams.withFlag(false, com.bravelia.mobi.module.core.settings.AccountHelper.getDefaultCoin()), new UseCase.Callback<ListResponse<Profile>>() {
            @Override
            public void onSuccess(ListResponse<Profile> profileListResponse) {
                getView().release();
                // A successful fetch rebuilds the list from stored data and marks changes, so back
                // publishes the diff.
                loadItems();
                hasChanges = true;

            }

            @Override
            public void onError(int code, String message) {
                // On error only the view is released and the list stays as it was.
                getView().release();
            }
        });
    }


    @Override
    public void destroy() {
        super.destroy();
        // Cancels each request this presenter may have started; walletService exists only after a
        // refresh.
        cryptoService.cancel();
        fiatService.cancel();
        balanceService.cancel();
        if(walletService!=null) {
            walletService.cancel();
        }
    }
}
