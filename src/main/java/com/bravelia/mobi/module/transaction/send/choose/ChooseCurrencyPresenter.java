/*
 * Keeps two lists of currency codes, crypto and fiat, for a tabbed chooser, plus a current
 * currency type that decides which tab the view shows. initCodes seeds the lists and the type, and
 * updateSelection adds or removes codes from filter input. getSelectedCodes runs a list request
 * for the default coin; on success or failure alike, it drops every code missing from
 * CoinListHelper's avatar values and asks the view to refresh its pages. Both lists are handed out
 * by reference, so callers see later pruning, and destroy cancels the pending request.
 */
package com.bravelia.mobi.module.transaction.send.choose;

import android.text.TextUtils;

import com.bravelia.mobi.api.FilteredListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.module.core.settings.CoinConfigHelper;
import com.bravelia.mobi.module.core.settings.CoinListHelper;
import com.bravelia.mobi.module.core.types.CurrencyType;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChooseCurrencyPresenter extends BasePresenter<ChooseCurrencyContracts.ChooseCurrencyView> implements ChooseCurrencyContracts.Presenter {

    /**
     * One request object serves every load; it is unpaused before each load and cancelled in
     * destroy.
     */
    private FilteredListRequest fetcher;

    private List<String> cryptoCodes;
    private List<String> fiatCodes;

    /**
     * Null until initCodes or changeType runs; while null, fetch shows no tab and the tracking
     * calls receive false.
     */
    private CurrencyType currencyType;

    public ChooseCurrencyPresenter(ChooseCurrencyContracts.ChooseCurrencyView view) {
        super(view);
        this.fetcher = new FilteredListRequest();
        this.cryptoCodes = new ArrayList<>();
        this.fiatCodes = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so a second call can duplicate codes; null or empty input
     * leaves a list unchanged.
     */
    @Override
    public void initCodes(CurrencyType currencyType, List<String> cryptoList, List<String> fiatList) {
        this.currencyType = currencyType;
        if (CollectionUtils.isNotEmpty(cryptoList)) {
            this.cryptoCodes.addAll(cryptoList);
        }
        if (CollectionUtils.isNotEmpty(fiatList)) {
            this.fiatCodes.addAll(fiatList);
        }
    }

    @Override
    public void fetch() {
        // Only CRYPTO and FIAT select a tab; any other value, including null, leaves the view
        // untouched.
        if (this.currencyType == CurrencyType.CRYPTO) {
            getView().showCryptoTab();
        } else if (this.currencyType == CurrencyType.FIAT) {
            getView().showFiatTab();
        }
    }

    /**
     * Excluded codes are added to their list when absent, and selected codes are removed when
     * present. For example, if the crypto list is empty and isTokenCoin("A") holds, exclude ["A"]
     * gives ["A"], and a later select ["A"] empties it again.
     */
    @Override
    public void updateSelection(List<String> excludeCodes, List<String> selectCodes) {
        if (CollectionUtils.isNotEmpty(excludeCodes)) {
            for (String code : excludeCodes) {
                List<String> codes = null;
                // isTokenCoin is checked first, so a code passing both checks lands in the crypto
                // list; codes passing neither are ignored.
                if (CoinConfigHelper.isTokenCoin(code)) {
                    codes = cryptoCodes;
                } else if (CoinConfigHelper.isSupportedCoin(code)) {
                    codes = fiatCodes;
                } else {
                    continue;
                }

                boolean contain = false;
                // The scan visits the whole list; TextUtils.equals also treats two null codes as
                // equal.
                for (String contain_code : codes) {
                    contain |= TextUtils.equals(code, contain_code);
                }
                if (!contain) {
                    codes.add(code);
                }
            }
        }

        if (CollectionUtils.isNotEmpty(selectCodes)) {
            for (String code : selectCodes) {
                List<String> codes = null;
                if (CoinConfigHelper.isTokenCoin(code)) {
                    codes = cryptoCodes;
                } else if (CoinConfigHelper.isSupportedCoin(code)) {
                    codes = fiatCodes;
                } else {
                    continue;
                }
                boolean contain = false;
                for (String contain_code : codes) {
                    contain |= TextUtils.equals(code, contain_code);
                }
                if (contain) {
                    // remove(Object) drops only the first match, so a duplicate left by initCodes
                    // survives.
                    codes.remove(code);
                }
            }
        }
    }

    /**
     * Returns nothing: it resets the view, loads the list for the default coin, and lets the
     * callbacks below prune the codes and refresh the pages.
     */
    @Override
    public void getSelectedCodes() {
        getView().reset();
        String current_coin_code = AccountHelper.getDefaultCoin();

        fetcher.setPaused(false);
        fetcher.loadList(FilteredListRequest.FetchParams.withFlag(false, current_coin_code),
                new UseCase.Callback<List<Profile>>() {
                    @Override
                    public void onSuccess(List<Profile> result) {
                        // The loaded result is not read; pruning uses CoinListHelper.getAllCoins()
                        // instead, so success and error take identical steps and always release
                        // the view.
                        getView().release();

                        removeUnavailableCodes();
                        getView().refreshPages();
                        // Passes true only when the current type is CRYPTO.
                        getView().trackCurrencyType(currencyType == CurrencyType.CRYPTO);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        getView().release();

                        removeUnavailableCodes();
                        getView().refreshPages();
                        getView().trackCurrencyType(currencyType == CurrencyType.CRYPTO);
                    }
                });
    }

    /**
     * Returns the live list, not a copy, so the caller sees any later pruning.
     */
    @Override
    public List<String> getCryptoCodes() {
        return this.cryptoCodes;
    }

    @Override
    public List<String> getFiatCodes() {
        return this.fiatCodes;
    }

    /**
     * onToggleChanged receives true only for FIAT, and trackCurrencyType receives true only for
     * CRYPTO; any other type sends false to both.
     */
    @Override
    public void changeType(CurrencyType currencyType) {
        this.currencyType = currencyType;
        getView().onToggleChanged(this.currencyType == CurrencyType.FIAT);
        getView().trackCurrencyType(this.currencyType == CurrencyType.CRYPTO);
    }

    /**
     * Navigates only while FIAT is the current type.
     */
    @Override
    public void onFiatVisible() {
        if (currencyType == CurrencyType.FIAT) {
            getView().navigateToCurrencySettings();
        }
    }

    /**
     * The map is used as a set of avatar values, and removal goes through the iterator so the
     * lists can shrink while they are being walked. For example, with avatars {A, B}, crypto [A,
     * C] becomes [A] and fiat [B, D] becomes [B]; if no coins are available, both lists end up
     * empty.
     */
    private void removeUnavailableCodes() {
        List<Profile> allCoins = CoinListHelper.getAllCoins();
        Map<String, String> symbolMap = new HashMap<>();
        int size = CollectionUtils.size(allCoins);
        for (int i = 0; i < size; i++) {
            symbolMap.put(allCoins.get(i).getAvatar(), "");
        }

        Iterator<String> iterator = cryptoCodes.iterator();
        while (iterator.hasNext()) {
            String symbol = iterator.next();
            if (!symbolMap.containsKey(symbol)) {
                iterator.remove();
            }
        }

        iterator = fiatCodes.iterator();
        while (iterator.hasNext()) {
            String symbol = iterator.next();
            if (!symbolMap.containsKey(symbol)) {
                iterator.remove();
            }
        }
    }

    /**
     * Cancels any load still in flight, in addition to the base cleanup.
     */
    @Override
    public void destroy() {
        super.destroy();
        fetcher.cancel();
    }
}
