/*
 * Builds and drives the receive screen's currency list. loadItems splits market coins into two
 * lists. Display items hold the active accounts plus a fiat entry and a more entry. Other items
 * hold inactive accounts and coins with no account. Each crypto item's code is recorded in
 * itemCurrencyCodes. selectItem marks an item in the view and shows its detail, address note or
 * first-time limit dialog. Taps, wallet-select events and limit dismissal from the view all feed
 * back into this selection state.
 */
package com.bravelia.mobi.module.transaction.receive;

import com.bravelia.mobi.api.phone.AccountHelper;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.util.WalletUtils;
import com.bravelia.mobi.module.core.settings.CoinConfigHelper;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceivePresenter extends BasePresenter<ReceiveContract.View2> implements ReceiveContract.Presenter {

    private ReceiveItemProvider resources;

    /**
     * The last item passed to updateSelection. It may be an other item that is not shown in the
     * strip.
     */
    private ReceiveItem selectedItem;
    /**
     * The code whose first-check flag onLimitDismissed clears.
     */
    private String selectedCurrency;
    /**
     * Position of the fiat entry, equal to the number of active crypto items; new items are
     * inserted just after it.
     */
    private int fiatIndex;

    private ReceiveUiType uiType;

    private List<ReceiveItem> otherItems = new ArrayList<>();
    private List<ReceiveItem> displayItems = new ArrayList<>();

    /**
     * Only crypto items have a code; the fiat and more entries map to nothing. Keys match by
     * instance.
     */
    private Map<ReceiveItem, String> itemCurrencyCodes = new HashMap<>();

    public ReceivePresenter(ReceiveContract.View2 view) {
        super(view);

        resources = new LocalizedReceiveItemProvider();
    }

    /**
     * @param currency 进入时指定的货币，使其在最初加载时就显示详情，此外还可以滚动至这个item
     */
    @Override
    public void initWithCurrency(String currency, ReceiveUiType type) {
        uiType = type;
        // A null type leaves the screen empty, because no items are loaded.
        if (uiType != null) {
            loadItems(currency);
            if (type == ReceiveUiType.ASSET) {
                getView().showContent();
            } else {
                getView().hideContent();
            }
        }
    }

    private void loadItems(String currency) {

        int index = -1;

        List<AppSettings> coinList = MarketUtil.getMarkets();
        // coinList is filtered in place before both loops use it.
        CoinConfigHelper.keepOnlyType5(coinList);

        Map<String, AppSettings> map = new HashMap<>();
        int cCount = CollectionUtils.size(coinList);
        for (int i = 0; i < cCount; i++) {
            AppSettings coin = coinList.get(i);
            map.put(coin.getName(), coin);
        }

        List<Profile> accountList = AccountHelper.getAccounts();
        int aCount = CollectionUtils.size(accountList);
        int displayIndex = -1;
        for (int i = 0; i < aCount; i++) {

            Profile account = accountList.get(i);
            String code = account.getAvatar();
            // Only accounts whose code is still a market in the map are used. Since each code is
            // removed after use, a second account with the same code is skipped.
            if (!map.containsKey(code)) {
                continue;
            }

            AppSettings coin = map.get(code);
            String iconUrl = coin != null ? coin.getIcon() : "";

            ReceiveItem item = new ReceiveItem();
            item.setName(WalletUtils.getEntryLabel(code));
            item.setIconUrl(iconUrl);
            item.setType(ReceiveItem.ReceiveItemType.CRYPTO);
            if (AccountHelper.isAccountActive(account)) {
                displayItems.add(item);
                // currency must be non-null once any account matches.
                if (currency.equals(code)) {
                    displayIndex = displayItems.indexOf(item);
                }
            } else {
                otherItems.add(item);
                if (currency.equals(code)) {
                    index = otherItems.indexOf(item);
                }
            }

            itemCurrencyCodes.put(item, code);
            // Removing the code leaves in the map only the coins without an account, which the
            // next loop adds.
            map.remove(code);
        }

        // 将剩下没有开户的币也放入待选列表中.
        int otherCount = CollectionUtils.size(coinList);
        for (int i = 0; i < otherCount; i++) {

            AppSettings coin = coinList.get(i);
            String code = coin.getName();
            if (!map.containsKey(code)) {
                continue;
            }

            String iconUrl = coin != null ? coin.getIcon() : "";
            ReceiveItem item = new ReceiveItem();
            item.setName(WalletUtils.getEntryLabel(code));
            item.setIconUrl(iconUrl);
            item.setType(ReceiveItem.ReceiveItemType.CRYPTO);

            otherItems.add(item);
            itemCurrencyCodes.put(item, code);
        }

        ReceiveItem fiatItem = new ReceiveItem();
        fiatItem.setName(resources.getTitle(ReceiveItem.ReceiveItemType.FIAT));
        fiatItem.setIconRes(resources.getIconRes(ReceiveItem.ReceiveItemType.FIAT));
        fiatItem.setType(ReceiveItem.ReceiveItemType.FIAT);
        displayItems.add(fiatItem);

        ReceiveItem moreItem = new ReceiveItem();
        moreItem.setName(resources.getTitle(ReceiveItem.ReceiveItemType.MORE));
        moreItem.setIconRes(resources.getIconRes(ReceiveItem.ReceiveItemType.MORE));
        moreItem.setType(ReceiveItem.ReceiveItemType.MORE);
        displayItems.add(moreItem);

        // Example: three active accounts give [A, B, C, fiat, more] and fiatIndex 3.
        fiatIndex = displayItems.indexOf(fiatItem);

        getView().showItems(displayItems);

        // An inactive account matching the currency is selected directly. It is absent from
        // displayItems, so nothing in the strip is marked, but its detail is still shown.
        if (index >= 0) {
            selectItem(otherItems.get(index), false);
        } else {
            // otherItems is sorted by code only on this path; when an inactive match was found,
            // the list keeps its loaded order.
            Collections.sort(otherItems, new Comparator<ReceiveItem>() {
                @Override
                public int compare(ReceiveItem o1, ReceiveItem o2) {
                    String value1 = itemCurrencyCodes.get(o1);
                    String value2 = itemCurrencyCodes.get(o2);
                    return value1.compareTo(value2);
                }
            });

            // When MarketUtil.isBtcMarket holds for the currency, or no active account matched,
            // the fiat entry is selected.
            if (MarketUtil.isBtcMarket(currency)){
                displayIndex = fiatIndex;
            }

            displayIndex = displayIndex < 0 ? fiatIndex : displayIndex;
            selectItem(displayItems.get(displayIndex), false);
        }
    }

    private ReceiveItem findItemForCurrency(String currency) {
        ReceiveItem item = null;
        AppSettings coin = MarketUtil.getMarket(currency);
        // Only future-market coins get an item; any other currency yields null.
        if (MarketUtil.isFutureMarket(coin)) {
            item = new ReceiveItem();
            item.setName(WalletUtils.getEntryLabel(currency));
            item.setIconUrl(coin.getIcon());
            item.setType(ReceiveItem.ReceiveItemType.CRYPTO);
        }

        return item;
    }

    private void selectItem(ReceiveItem item, boolean snapTop) {

        if (item == null) return;

        // The previous item is cleared before the new one is marked. With no previous item,
        // indexOf(null) gives -1 and nothing happens. Both calls overwrite selectedItem, leaving
        // it as the new item.
        updateSelection(selectedItem, false, snapTop);
        updateSelection(item, true, snapTop);

        showSelectedItem(item);
    }

    private void updateSelection(ReceiveItem item, boolean selected, boolean snapTop) {
        selectedItem = item;
        // An item not in the strip is still recorded as selectedItem but is neither marked nor
        // scrolled to.
        int index = displayItems.indexOf(selectedItem);
        if (index != -1) {
            selectedItem.setSelected(selected);
            getView().updateItem(selectedItem, index);
            if (selected) {
                getView().scrollToItem(index, snapTop);
            }
        }
    }

    /**
     * @param item 要展示的详情item
     */
    private void showSelectedItem(ReceiveItem item) {

        String code = itemCurrencyCodes.get(item);
        Profile account = AccountHelper.getAccount(code);
        // Fiat with no account opens fiat details with an empty code; every other path needs a
        // non-null code.
        if (account == null && item.getType() == ReceiveItem.ReceiveItemType.FIAT) {

            getView().showCurrencyDetail(ReceiveItem.ReceiveItemType.FIAT, "");

        } else {
            selectedCurrency = code;

            // The limit dialog appears only while the first-check flag is set and the account's
            // limit converts to a positive int. With no account the limit is empty, so nothing
            // shows.
            if (PrefsStore.isFirstCheckReceive(code)) {

                String limit = account == null ? "" : account.getWebsite();
                int limitValue = AmountUtils.toInt(limit);
                if (limitValue > 0) {
                    String amount = CurrencyMath.formatValue(limit, code, false);
                    getView().showReceiveLimit(code, amount);
                }
            }

            // These three codes always open details, skipping the address-note check.
            if (code.equals("ltc") || code.equals("dash") || code.equals("zec")) {
                getView().showCurrencyDetail(ReceiveItem.ReceiveItemType.CRYPTO, code);
            } else {
                if (PrefsStore.isShowAddressStatus(code)) {
                    getView().showAddressFragment(code);
                } else {
                    getView().showCurrencyDetail(ReceiveItem.ReceiveItemType.CRYPTO, code);
                }

            }
        }

    }

    @Override
    public void onLimitDismissed() {
        // Clearing the flag for the current code stops the dialog from showing again for that
        // code.
        PrefsStore.setFirstCheckReceive(selectedCurrency, false);
        getView().dismissReceiveLimit();
    }

    @Override
    public void onItemSelected(ReceiveItem item, int index) {

        ReceiveItem.ReceiveItemType type = item.getType();
        if (type == ReceiveItem.ReceiveItemType.CRYPTO || type == ReceiveItem.ReceiveItemType.FIAT) {

            // Tapping the selected item again re-marks it and scrolls to it without reloading its
            // content.
            if (selectedItem == item) {
                updateSelection(item, true, false);
            } else {
                selectItem(item, false);
            }

        } else if (type == ReceiveItem.ReceiveItemType.MORE) {

            getView().scrollToItem(index, false);

            // The more entry hands the host the codes of all other items, in their current order.
            List<String> addressList = new ArrayList<>();
            for (ReceiveItem tmpItem : otherItems) {

                String code = itemCurrencyCodes.get(tmpItem);
                addressList.add(code);
            }

            getView().showAddressesResult(addressList);
        }

    }

    @Override
    public void onWalletSelected(String walletCode) {
        ReceiveItem selected = null;
        for (ReceiveItem item : displayItems) {
            String code = itemCurrencyCodes.get(item);
            if (StringUtils.equals(code, walletCode)) {
                selected = item;
                break;
            }
        }

        // When no item matched, selected is null and contains returns false, so the path below
        // runs.
        if (displayItems.contains(selected)) {
            selectItem(selected, false);
        } else {
            ReceiveItem item = findItemForCurrency(walletCode);
            if (item != null) {
                // Example: [A, B, fiat, more] with fiatIndex 2 becomes [A, B, fiat, X, more].
                // fiatIndex stays valid because the insert comes after it, and later inserts also
                // go right after fiat.
                int index = fiatIndex + 1;
                displayItems.add(index, item);
                itemCurrencyCodes.put(item, walletCode);

                getView().showItems(displayItems);

                // snapTop true scrolls the new item to the start of the strip.
                selectItem(item, true);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Dismissing here keeps the limit dialog from staying open after the presenter is torn
        // down.
        getView().dismissReceiveLimit();
    }
}
