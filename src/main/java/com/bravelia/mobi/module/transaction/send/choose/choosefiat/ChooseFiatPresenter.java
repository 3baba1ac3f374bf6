/*
 * Builds the fiat list from MarketUtil's markets after CoinConfigHelper.removeType5 is applied to
 * them. Each market becomes a FiatItem with the market name as its name and the market icon as its
 * code, and gets a section index entry. All of this runs inside one Observable whose threading
 * comes from SchedulerTransformer. The view is reset before the load and released on success or
 * error. itemsByFiat maps each item back to its market, so a click can turn into the market name.
 */
package com.bravelia.mobi.module.transaction.send.choose.choosefiat;

import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.module.core.settings.CoinConfigHelper;
import com.bravelia.mobi.rx.SchedulerTransformer;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.SectionHelper;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.SectionedList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class ChooseFiatPresenter extends BasePresenter<ChooseFiatContract.View2> implements ChooseFiatContract.Presenter {

    /**
     * FiatItem has no equals or hashCode, so keys match by identity. Entries are added on every
     * load and not removed here, so items from an earlier load still resolve.
     */
    private Map<FiatItem, AppSettings> itemsByFiat = new HashMap<>();
    private List<FiatItem> items = new ArrayList<>();

    public ChooseFiatPresenter(ChooseFiatContract.View2 v) {
        super(v);
    }

    @Override
    public void loadFiats() {
        getView().reset();
        addSubscription(Observable.create(new Observable.OnSubscribe<SectionedList<FiatItem>>() {

            @Override
            public void call(Subscriber<? super SectionedList<FiatItem>> subscriber) {
                List<AppSettings> markets = MarketUtil.getMarkets();
                CoinConfigHelper.removeType5(markets);
                SectionedList<FiatItem> sectionedList = new SectionedList<>();
                LinkedHashMap<String, Integer> indexMap = new LinkedHashMap<>();
                List<FiatItem> loaded = new ArrayList<>();
                // If CollectionUtils.size reports zero, the view receives an empty sectioned list.
                for (int i=0,size = CollectionUtils.size(markets); i<size; i++) {
                    AppSettings fiat = markets.get(i);

                    // The section points at index i, which equals the item's position in loaded
                    // because every market adds exactly one item.
                    SectionHelper.addSection(indexMap,fiat.getName(),i);

                    String name = fiat.getName();
                    FiatItem item = new FiatItem();
                    item.setName(name);
                    item.setCode(fiat == null ? "" : fiat.getIcon());
                    // Each load fills a fresh list, so loading again does not duplicate markets.
                    loaded.add(item);
                    itemsByFiat.put(item, fiat);
                }
                sectionedList.setSections(indexMap);
                // The field is replaced whole rather than appended to.
                items = loaded;
                sectionedList.setItems(loaded);
                subscriber.onNext(sectionedList);
                subscriber.onCompleted();
            }
        })
                .compose(new SchedulerTransformer())
                .subscribe(new BaseSubscriber<SectionedList<FiatItem>>() {
                    @Override
                    public void onNext(SectionedList<FiatItem> items) {
                        onItemsLoaded(items);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // After the base error handling, release ends the reset state begun in
                        // loadFiats.
                        super.onError(e);
                        getView().release();
                    }

                    public void onItemsLoaded(SectionedList<FiatItem> items) {
                        getView().release();
                        getView().showItems(items);
                    }
                }));
    }

    @Override
    public void onItemClick(FiatItem item) {
        // The item must come from a load of this presenter, or the lookup finds no market; the
        // code sent to the view is the market name, which also equals the item's name.
        AppSettings fiat = itemsByFiat.get(item);

        String code = fiat.getName();
        getView().showToast(code);
    }
}
