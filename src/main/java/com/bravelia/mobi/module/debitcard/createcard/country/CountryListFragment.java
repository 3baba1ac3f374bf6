/*
 * Lists the countries a card can be ordered for, as an indexed and searchable list inside the
 * card-order flow. onListReady loads the countries through enterSearch inside an Observable. It
 * wraps each one and groups the wrappers into sections keyed by region code, then hands the
 * SectionedList to the base class for display. Tapping a supported country posts it as a sticky
 * EventBus event and moves the flow to page 2. The top bar offers search and back navigation
 * through the hosting activity.
 */
package com.bravelia.mobi.module.debitcard.createcard.country;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.api.phone.CoinInfoLoader;
import com.bravelia.mobi.base.ui.widget.SearchFragment;
import com.bravelia.mobi.data.access.CardCountryRepository;
import com.bravelia.mobi.data.model.Message2;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.module.debitcard.createcard.CreateCradOrderActivity;
import com.bravelia.mobi.module.debitcard.createcard.OrderNavigator;
import com.bravelia.mobi.module.debitcard.createcard.PresenterHolder;
import com.bravelia.mobi.rx.SchedulerTransformer;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.widget.easyrecyclerview.EasyIndexRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.SectionHelper;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.SectionedList;
import com.bravelia.mobi.widget.easyrecyclerview.decoration.IndexDecoration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CountryListFragment extends SearchFragment {
    /**
     * Set in onRecyclerViewReady; the back button checks it for null because the top bar can be
     * reset before then.
     */
    private OrderNavigator orderView;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return updateSearchMode();
    }

    @Override
    protected void onRecyclerViewReady(EasyIndexRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);

        // The hosting activity must be a CreateCradOrderActivity, or this cast throws.
        orderView = (CreateCradOrderActivity) activity;

        recyclerView.addItemDecoration(new IndexDecoration(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setEmptyView(R.layout.shared_empty_page_layout);
        recyclerView.getRecyclerView().setHasFixedSize(true);

        ((CountryListAdapter) getAdapter()).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                com.bravelia.mobi.module.debitcard.createcard.country.Country wrapper = ((CountryListAdapter) getAdapter()).getItem(position);
                Country country = wrapper.getParent();
                // Taps on unsupported countries do nothing. A supported country is posted sticky
                // so the page shown next can still receive it after it subscribes.
                if (country != null) {
                    if (country.isSupported()) {
                        PresenterHolder number = new PresenterHolder();
                        number.setPresenter(country);
                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(number);
                        orderView.showPage(2,null);
                    }
                }
            }
        });
    }

    /**
     * The only adapter this fragment creates; createAdapter and the casts in the click listener
     * depend on it being a CountryListAdapter.
     */
    protected CountryListAdapter updateSearchMode() {
        return new CountryListAdapter(getActivity());
    }

    @Override
    protected void onListReady() {
        reset();
        addSubscription(Observable.create(new Observable.OnSubscribe<SectionedList<com.bravelia.mobi.module.debitcard.createcard.country.Country>>() {
            @Override
            public void call(Subscriber<? super SectionedList<com.bravelia.mobi.module.debitcard.createcard.country.Country>> subscriber) {
                List<com.bravelia.mobi.module.debitcard.createcard.country.Country> filteredContacts = enterSearch();

                SectionedList<com.bravelia.mobi.module.debitcard.createcard.country.Country> sectionedList = new SectionedList<>();
                List<com.bravelia.mobi.module.debitcard.createcard.country.Country> items = new ArrayList();
                LinkedHashMap<String, Integer> indexes = new LinkedHashMap();

                int count = CollectionUtils.size(filteredContacts);
                // Section positions are item indexes: with region codes A, A, B at 0, 1, 2, the
                // section keys are added with positions 0, 1 and 2 in that order. LinkedHashMap
                // keeps the keys in insertion order.
                for (int i = 0; i < count; i++) {
                    com.bravelia.mobi.module.debitcard.createcard.country.Country country = filteredContacts.get(i);
                    SectionHelper.addSection(indexes, country.getRegionCode(), i);
                    // Wraps each loaded country, because the adapter, the click handler and
                    // getSearchText all read through getParent.
                    items.add(new com.bravelia.mobi.module.debitcard.createcard.country.Country(country));
                }

                sectionedList.setSections(indexes);
                sectionedList.setItems(items);

                subscriber.onNext(sectionedList);
                subscriber.onCompleted();
            }
        }).compose(new SchedulerTransformer()).subscribe(new BaseSubscriber<SectionedList<com.bravelia.mobi.module.debitcard.createcard.country.Country>>() {
            @Override
            public void onNext(SectionedList<com.bravelia.mobi.module.debitcard.createcard.country.Country> data) {
                showSections(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                release();
            }

            public void showSections(SectionedList<com.bravelia.mobi.module.debitcard.createcard.country.Country> sections) {
                release();
                setPagedData(sections);
            }
        }));
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();

        if (topBar != null) {
            // The search icon switches the list into search mode, which filters by each item's
            // search text.
            topBar.setRightItem(R.drawable.search_icon, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startSearch();
                }
            });
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.card_order_view_text_country), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(orderView != null){
                        orderView.goBack();
                    }
                }
            });
        }

    }

    /**
     * Builds one Country per loaded record that has profile details, so records with none are
     * dropped. With no loaded records it returns an empty list. Profile fields fill the country
     * fields: nickname gives the name, gender the dial code, status the region code used for
     * sections, and isRead whether the country is supported.
     */
    public List<com.bravelia.mobi.module.debitcard.createcard.country.Country> enterSearch() {

        List<Message2> data = CardCountryRepository.loadCardCountries();
        List<com.bravelia.mobi.module.debitcard.createcard.country.Country> countryList = new ArrayList<>();

        if (CollectionUtils.size(data) > 0) {
            for (Message2 country : data) {

                UserProfile userProfile = CoinInfoLoader.getCoinDetail(country.getContent());
                if (userProfile != null) {
                    com.bravelia.mobi.module.debitcard.createcard.country.Country item = new com.bravelia.mobi.module.debitcard.createcard.country.Country();
                    item.setAlias(userProfile.getAvatarUrl());
                    item.setIcon(userProfile.getCountryCode());
                    item.setSupported(country.isRead());
                    item.setCountryCode(country.getContent());
                    item.setRegionCode(userProfile.getStatus());
                    item.setName(userProfile.getMobile());
                    item.setCountryName(userProfile.getNickname());
                    item.setDialCode(userProfile.getGender());
                    countryList.add(item);
                }
            }
        }
        return countryList;
    }

}
