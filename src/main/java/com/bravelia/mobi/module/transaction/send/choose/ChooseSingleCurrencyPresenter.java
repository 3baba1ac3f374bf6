/*
 * Holds one list of currency codes for ChooseFragment. setCodes seeds it, and updateSelection adds
 * excluded codes and removes selected ones. fetch loads the list for the default coin; on success
 * or error it prunes codes that are missing from CoinListHelper's avatar values and tells the view
 * to show its fragment. The view then reads the list back through getSelectedCodes, and destroy
 * cancels the request.
 */
package com.bravelia.mobi.module.transaction.send.choose;

import android.text.TextUtils;

import com.bravelia.mobi.api.FilteredListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.module.core.settings.CoinListHelper;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择币种界面展示
 */

public class ChooseSingleCurrencyPresenter extends BasePresenter<ChooseContract.View2> implements ChooseContract.Presenter {

    private FilteredListRequest fetcher;

    /**
     * Mutated in place and shared by reference through getSelectedCodes.
     */
    private List<String> codes;

    public ChooseSingleCurrencyPresenter(ChooseContract.View2 view) {
        super(view);
        this.fetcher = new FilteredListRequest();
        this.codes = new ArrayList<>();
    }

    /**
     * Appends, so a second call duplicates codes; null or empty input is ignored.
     */
    @Override
    public void setCodes(List<String> codes) {
        if (CollectionUtils.isNotEmpty(codes)) {
            this.codes.addAll(codes);
        }
    }

    /**
     * For example, with codes [A], exclude [B, A] gives [A, B] because A is already present, and
     * select [A] then leaves [B].
     */
    @Override
    public void updateSelection(List<String> excludeCodes, List<String> selectCodes) {
        if (CollectionUtils.isNotEmpty(excludeCodes)) {
            for (String code : excludeCodes) {
                boolean contain = false;
                for (String contain_code : this.codes) {
                    contain |= TextUtils.equals(code, contain_code);
                }
                if (!contain) {
                    this.codes.add(code);
                }
            }
        }

        if (CollectionUtils.isNotEmpty(selectCodes)) {
            for (String code : selectCodes) {
                boolean contain = false;
                for (String contain_code : this.codes) {
                    contain |= TextUtils.equals(code, contain_code);
                }
                if (contain) {
                    // Only the first occurrence is removed.
                    this.codes.remove(code);
                }
            }
        }
    }

    @Override
    public void fetch() {
        // The reset here pairs with the release in each callback, so the view leaves its reset
        // state whatever the outcome.
        getView().reset();
        String current_coin_code = AccountHelper.getDefaultCoin();

        fetcher.setPaused(false);
        fetcher.loadList(FilteredListRequest.FetchParams.withFlag(false, current_coin_code),
                new UseCase.Callback<List<Profile>>() {
                    @Override
                    public void onSuccess(List<Profile> result) {
                        getView().release();

                        // Pruning runs before showFragment, so the embedded fragment never
                        // receives a code that is absent from the coin list.
                        removeUnavailableCodes();
                        getView().showFragment();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                        getView().release();

                        removeUnavailableCodes();
                        getView().showFragment();
                    }
                });
    }

    /**
     * Returns the live list; ChooseFragment copies it before passing it on or saving it.
     */
    @Override
    public List<String> getSelectedCodes() {
        return this.codes;
    }

    /**
     * For example, with avatars {A, B}, codes [A, C] become [A]; with no coins, every code is
     * removed.
     */
    private void removeUnavailableCodes() {

        List<Profile> allCoins = CoinListHelper.getAllCoins();

        Map<String, String> symbolMap = new HashMap<>();
        int size = CollectionUtils.size(allCoins);
        for (int i = 0; i < size; i++) {
            symbolMap.put(allCoins.get(i).getAvatar(), "");
        }

        Iterator<String> iterator = codes.iterator();
        while (iterator.hasNext()) {
            String symbol = iterator.next();
            if (!symbolMap.containsKey(symbol)) {
                iterator.remove();
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        fetcher.cancel();
    }
}
