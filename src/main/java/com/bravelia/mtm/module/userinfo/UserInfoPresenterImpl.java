/*
 * Loads the current user's profile once and keeps it for later currency switches. On success,
 * loadUserInfo stores the Category, pushes the profile and trade text, rebuilds the currency list,
 * and shows the requested coin if MarketUtil knows it. Each Detail is stored under the
 * CurrencyItem made for it, so a popup pick maps straight back to its Detail. selectedCoin holds
 * the coin on display, so picking it again does nothing.
 */
package com.bravelia.mtm.module.userinfo;

import android.text.TextUtils;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Detail;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mtm.module.core.format.Formatter;
import com.bravelia.mtm.request.EnabledRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoPresenterImpl extends BasePresenter<UserInfoContract.UserInfoView>
        implements UserInfoContract.UserInfoPresenter{

    private EnabledRequest apiRequest;
    private List<CurrencyItem> currencies;
    /**
     * Only the CurrencyItem instances created in updateCurrencies find their Detail, because
     * CurrencyItem has no equals or hashCode.
     */
    private Map<CurrencyItem, Detail> currencyDetails;
    private String selectedCoin;
    /**
     * Set before updateCurrencies fills the map, so any pick that finds a Detail can also read
     * details and contacts from here.
     */
    private Category userInfo;

    public UserInfoPresenterImpl(UserInfoContract.UserInfoView userInfoView) {
        super(userInfoView);
        this.apiRequest = new EnabledRequest();
        this.currencies = new ArrayList<>();
        this.currencyDetails = new HashMap<>();
    }

    @Override
    public void loadUserInfo(final String coin) {
        // Each reset is matched by a release in both callbacks, whatever the outcome.
        getView().reset();
        apiRequest.execute(EnabledRequest.create(true), new UseCase.Callback<Category>() {
            @Override
            public void onSuccess(Category category) {
                getView().release();
                userInfo = category;
                // Fields map by position: code is the name, icon the photo, weight the status,
                // isHidden the certified flag, and sortOrder, flags, level and priority the four
                // counts in the view's order.
                getView().showUserInfo(category.getCode(), category.getIcon(),
                        category.getWeight(), category.isHidden(), category.getSortOrder(),
                        category.getFlags(), category.getLevel(), category.getPriority());
                String trade = Formatter.format(category.getColorIndex());
                String comment = Formatter.format(category.getDescription());
                getView().showTradeInfo(trade, comment);
                // The list is rebuilt even when the requested coin has no market, so the popup
                // still offers the other coins.
                updateCurrencies(category.getDetails());
                AppSettings market = MarketUtil.getMarket(coin);
                // For an unknown coin, selectedCoin stays as it was (null on the first load) and
                // no detail is shown.
                if (market != null) {
                    selectedCoin = coin;
                    getView().showCurrency(market.getIcon(), coin);
                    getView().showCurrencyDetail(category.getDetails(), category.getContacts(), coin);
                }
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().dispatchEvent(code, message);
            }
        });
    }

    private void updateCurrencies(List<Detail> currencyInfoList) {
        currencies.clear();
        currencyDetails.clear();
        int size = CollectionUtils.size(currencyInfoList);
        for (int i = 0; i < size; ++i) {
            Detail currencyInfo = currencyInfoList.get(i);
            String name = currencyInfo.getCode();
            AppSettings market = MarketUtil.getMarket(name);
            // An unknown market is skipped; the other coins are still listed.
            if (market == null) {
                continue;
            }
            CurrencyItem item = new CurrencyItem();
            item.setCode(name);
            item.setIconUrl(market.getIcon());
            currencies.add(item);
            currencyDetails.put(item, currencyInfo);
        }
        getView().showCurrencies(currencies);
    }

    @Override
    public void onCurrencySelected(CurrencyItem item) {
        Detail currencyInfo = currencyDetails.get(item);
        // A pick that is not one of the current items, such as one from a list replaced by a
        // reload, is ignored.
        if (currencyInfo == null) {
            return;
        }
        String name = currencyInfo.getCode();
        // With "btc" on display, picking "eth" updates the header and the detail, while picking
        // "btc" again changes nothing.
        if (!TextUtils.equals(selectedCoin, name)) {
            selectedCoin = name;
            getView().showCurrency(item.getIconUrl(), item.getCode());
            getView().showCurrencyDetail(userInfo.getDetails(), userInfo.getContacts(), name);
        }
    }

    @Override
    public void onTrustClick() {
        getView().trackEvent("UserInfo", "button_press", "M101");
        getView().openTrustList();
    }

    @Override
    public void onBlockClick() {
        getView().trackEvent("UserInfo", "button_press", "M102");
        getView().openBlockList();
    }

    @Override
    public void onTrustCountChanged(int count) {
        getView().showTrustCount(count);
    }

    @Override
    public void onBlockCountChanged(int count) {
        getView().showBlockCount(count);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Closes any open currency popup through the view before cancelling the request.
        getView().dismissCurrencyPopup();
        if (apiRequest != null) {
            apiRequest.cancel();
        }
    }
}
