/*
 * Lists every country from CountryRepository in a sectioned, indexed list and returns the tapped
 * one to the calling activity. createAdapter supplies the CountryAdapter that onRecyclerViewReady
 * later casts back to attach the click handler. onListReady builds the items and the section index
 * inside an Observable and hands the result to setPagedData. The reset() before loading is matched
 * by release() on both success and error.
 */
package com.bravelia.mobi.module.selectcountry;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.base.ui.widget.SearchFragment;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.data.access.CountryRepository;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.rx.SchedulerTransformer;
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

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The click handler in onRecyclerViewReady casts getAdapter() to CountryAdapter, so this
        // must keep returning one.
        return updateSearchMode();
    }

    @Override
    protected void onRecyclerViewReady(EasyIndexRecyclerView easyIndexRecyclerView) {
        super.onRecyclerViewReady(easyIndexRecyclerView);
        easyIndexRecyclerView.addItemDecoration(new IndexDecoration(getActivity()));
        easyIndexRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        easyIndexRecyclerView.setEmptyView(R.layout.shared_empty_page_layout);
        easyIndexRecyclerView.getRecyclerView().setHasFixedSize(true);
        ((CountryAdapter) getAdapter()).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The selected UserProfile goes back under the key data with RESULT_OK before the
                // host closes.
                Intent intent = new Intent();
                intent.putExtra("data", ((CountryAdapter) getAdapter()).getItem(position).getCountry());
                activity.setResult(Activity.RESULT_OK, intent);
                finishHost();
            }
        });
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setLeftItem(R.drawable.icon_white_back
                    , getString(R.string.card_order_view_text_country), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishHost();
                        }
                    });
            // The right item has an icon but no text; tapping it starts a search.
            topBar.setRightItem(R.drawable.search_icon, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSearch();
                }
            });
        }
    }

    /**
     * Creates the adapter for the list; createAdapter goes through this method.
     */
    protected CountryAdapter updateSearchMode() {
        return new CountryAdapter(getActivity());
    }

    @Override
    protected void onListReady() {
        reset();
        addSubscription(Observable.create(new Observable.OnSubscribe<SectionedList<CountryItem>>() {
            @Override
            public void call(Subscriber<? super SectionedList<CountryItem>> subscriber) {
                // Reads all countries and builds the items and section map in one pass, then emits
                // a single SectionedList and completes.
                final List<UserProfile> countries = CountryRepository.loadCountries().getAll();
                SectionedList<CountryItem> sectionedList = new SectionedList<>();
                List<CountryItem> items = new ArrayList<>();
                LinkedHashMap<String, Integer> indexMap = new LinkedHashMap<>();
                int pos = 0;
                for (int i1 = 0, size = CollectionUtils.size(countries); i1 < size; i1++) {
                    UserProfile contact = countries.get(i1);
                    // Each country adds one section entry with its getStatus value and its
                    // position, which always equals i1. For statuses A, A, B the calls are (A, 0),
                    // (A, 1), (B, 2), and the LinkedHashMap keeps keys in first-added order.
                    SectionHelper.addSection(indexMap, contact.getStatus(), pos++);
                    items.add(new CountryItem(contact));
                }
                sectionedList.setSections(indexMap);
                sectionedList.setItems(items);
                subscriber.onNext(sectionedList);
                subscriber.onCompleted();
            }
        })
                .compose(new SchedulerTransformer<SectionedList<CountryItem>>())
                .subscribe(new BaseSubscriber<SectionedList<CountryItem>>() {
                    @Override
                    public void onNext(SectionedList<CountryItem> contacts) {
                        onLoaded(contacts);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        release();
                    }

                    // Called from onNext; it releases before handing the sections and items to
                    // setPagedData.
                    public void onLoaded(SectionedList<CountryItem> countries) {
                        release();
                        setPagedData(countries);
                    }
                }));
    }

}
