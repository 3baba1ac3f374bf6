/*
 * Builds the currency list in the background and turns a tapped item into one of three outcomes.
 * initialize stores the current currency and the mode. loadCurrencies filters the market list,
 * wraps each remaining market in a CurrencyItem, records which market each item came from in
 * itemCurrencies, and hands a SectionedList to the view. onCurrencySelected uses that map to close
 * the screen, return the code to the caller, or save it as the default through currencyUseCase.
 * destroy cancels any pending request.
 */
package com.bravelia.mobi.module.usercenter.setting.currency;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.api.UnbindNameRequest;
import com.bravelia.mobi.api.phone.AccountHelper;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.Settings2;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.usercenter.setting.SettingItem;
import com.bravelia.mobi.rx.SchedulerTransformer;
import com.bravelia.mobi.util.WalletUtils;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.SectionHelper;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.SectionedList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class CurrencyPresenter extends BasePresenter<CurrencyContract.View2> implements CurrencyContract.Presenter {

    private UnbindNameRequest currencyUseCase = new UnbindNameRequest();

    private String currentCurrency;
    /**
     * Both collections are rebuilt on every load and shared with onCurrencySelected. The map is
     * keyed by the same item objects placed in the list, so the adapter's items find their market.
     */
    private List<CurrencyItem> currencyItems = new ArrayList<>();
    private Map<CurrencyItem, AppSettings> itemCurrencies = new HashMap<>();
    private boolean autoConvertMode;

    public CurrencyPresenter(CurrencyContract.View2 view) {
        super(view);
    }

    /**
     * Each outcome first releases the view; success reports the saved currency, and failure
     * forwards the error code and message to dispatchEvent.
     */
    private void setDefaultCurrency(final String currency) {
        UseCase.Callback<Settings2> callback = new UseCase.Callback<Settings2>() {
            @Override
            public void onSuccess(Settings2 p) {
                getView().release();
                getView().onCurrencySaved(currency);
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().dispatchEvent(code, message);
            }
        };
        UnbindNameRequest.UnbindNameParams param = new UnbindNameRequest.UnbindNameParams(currency);
        currencyUseCase.execute(param, callback);
    }

    @Override
    public void initialize(String currentCurrency, boolean autoConvertMode) {
        this.currentCurrency = currentCurrency;
        this.autoConvertMode = autoConvertMode;
    }

    @Override
    public void loadCurrencies() {
        // Paired with release in both onLoaded and onError.
        getView().reset();
        addSubscription(Observable.create(new Observable.OnSubscribe<SectionedList<CurrencyItem>>() {
            @Override
            public void call(Subscriber<? super SectionedList<CurrencyItem>> subscriber) {
                // Cleared first so that a reload does not append to or keep entries from an
                // earlier run.
                currencyItems.clear();
                itemCurrencies.clear();

                List<AppSettings> currencies = MarketUtil.getMarkets();

                AppSettings btcAppSettings = null;

                // remove the unresolved market
                if (currencies != null) {
                    for (Iterator<AppSettings> iterator = currencies.iterator(); iterator.hasNext(); ) {
                        AppSettings market = iterator.next();
                        String currency2 = market.getName();

                        // if in "auto convert" mode, should ensure that the account has one
                        if (autoConvertMode && AccountHelper.getAccount(currency2) == null) {
                            // Auto-convert mode drops every market for which AccountHelper returns
                            // no account.
                            iterator.remove();
                        } else {
                            // BTC itself is kept in normal mode; in "auto convert" mode it is moved to the top
                            if (MarketUtil.isBtc(currency2)) {
                                if (!autoConvertMode) {
                                    continue;
                                }
                                btcAppSettings = market;
                            }
                            // remove the none-BTC market
                            if (!MarketUtil.isBtcMarket(currency2)) {
                                // Any other market survives only if isBtcMarket accepts its name.
                                // For example, in default-wallet mode, BTC plus two markets of
                                // which one passes leaves two entries.
                                iterator.remove();
                            }
                        }
                    }
                    // make convert to BTC into top
                    if (autoConvertMode && btcAppSettings != null) {
                        // The remembered BTC entry is inserted at index 0, only in auto-convert
                        // mode and only if the loop saw one that passed the account check.
                        currencies.add(0, btcAppSettings);
                    }

                }


                SectionedList<CurrencyItem> result = new SectionedList<>();
                LinkedHashMap<String, Integer> sectionIndexes = new LinkedHashMap<>();
                int len = CollectionUtils.size(currencies);
                // Each surviving market becomes one item and one section entry, keyed by its name
                // at position i, keeping list order.
                for (int i = 0; i < len; i++) {
                    AppSettings rateItem = currencies.get(i);
                    String section = rateItem.getName();
                    SectionHelper.addSection(sectionIndexes, section, i);
                    CurrencyItem item = new CurrencyItem();
                    String key = rateItem.getName();
                    // The title holds the currency key and the subtitle holds the entry label;
                    // CurrencyItem searches on the subtitle plus the translated key.
                    item.setTitle(CurrencyLabels.currencyKey(key));
                    item.setSubtitle(WalletUtils.getEntryLabel(key));
                    // Only the market whose name equals currentCurrency is checked; a null name or
                    // a null current currency checks nothing.
                    item.setChecked(key != null && key.equals(currentCurrency));
                    item.setHasIcon(true);
                    item.setIconUrl(rateItem == null ? "" : rateItem.getIcon());
                    currencyItems.add(item);
                    itemCurrencies.put(item, rateItem);
                }

                len = CollectionUtils.size(currencyItems);
                // The last row hides its divider; an empty list skips this step.
                if (len > 0) {
                    currencyItems.get(len - 1).setHideDivider(true);
                }

                result.setSections(sectionIndexes);
                result.setItems(currencyItems);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).compose(new SchedulerTransformer<SectionedList<CurrencyItem>>())
                .subscribe(new BaseSubscriber<SectionedList<CurrencyItem>>() {
                    @Override
                    public void onNext(SectionedList<CurrencyItem> items) {
                        onLoaded(items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the base subscriber handles the error and the view is
                        // released, with no list shown.
                        super.onError(e);
                        getView().release();
                    }

                    public void onLoaded(SectionedList<CurrencyItem> items) {
                        getView().release();
                        getView().showCurrencies(items);
                    }
                }));
    }

    @Override
    public void onCurrencySelected(SettingItem item) {
        // Items not built by the latest load map to null and are ignored.
        AppSettings currency = itemCurrencies.get(item);
        if (currency != null) {
            // Picking the current currency just closes the screen. Auto-convert mode hands the
            // code back without saving. Otherwise the code is saved as the default and the view
            // closes on success.
            if (currentCurrency != null && currentCurrency.equals(currency.getName())) {
                getView().finishScreen();
            } else if (autoConvertMode) {
                getView().returnSelectedCurrency(currency.getName());
            } else {
                setDefaultCurrency(currency.getName());
            }
        }
    }

    @Override
    public void destroy() {
        // Cancels any pending save request after the base teardown.
        super.destroy();
        currencyUseCase.cancel();
    }
}
