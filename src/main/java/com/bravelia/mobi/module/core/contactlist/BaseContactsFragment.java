/*
 * Shows the user's friends as an indexed, searchable list. onCreate makes the ContactRepository,
 * onRecyclerViewReady sets up the list view and its empty page, and onListReady loads the friends.
 * showContacts turns them into ContactItems, sorts them by a pinyin key, records section positions
 * and hands the SectionedList to setPagedData. The loading indicator stays up from the request
 * until that conversion completes or fails.
 */
package com.bravelia.mobi.module.core.contactlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.api.ContactRepository;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.widget.IndexedSearchFragment;
import com.bravelia.mobi.data.model.FriendEntity;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.contacts.ContactItem;
import com.bravelia.mobi.rx.SchedulerTransformer;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.DisplayNameUtils;
import com.bravelia.mobi.util.PhoneUtils;
import com.bravelia.mobi.util.PinyinUtils;
import com.bravelia.mobi.widget.easyrecyclerview.EasyIndexRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.SectionHelper;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.SectionedList;
import com.bravelia.mobi.widget.easyrecyclerview.decoration.IndexDecoration;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class BaseContactsFragment extends IndexedSearchFragment implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Made in onCreate, so it is null before then; onListReady and onDestroy rely on onCreate
     * having run first.
     */
    private ContactRepository presenter2;


    /**
     * Subclasses supply their own adapter by overriding newAdapter, which must return a
     * ContactsAdapter because onRecyclerViewReady casts getAdapter() to that type.
     */
    @Override protected BaseRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter2 = new ContactRepository();
    }

    @Override
    protected void onRecyclerViewReady(EasyIndexRecyclerView rv) {
        super.onRecyclerViewReady(rv);

        rv.addItemDecoration(new IndexDecoration(getActivity()));
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        initEmptyView(rv);

        // setHasFixedSize(true) tells RecyclerView that adapter changes do not alter its own size,
        // so it can skip relaying itself out on updates.
        rv.getRecyclerView().setHasFixedSize(true);
        ((ContactsAdapter) getAdapter()).setOnItemClickListener(this);
    }

    @Override
    protected void onSearchModeChanged(boolean entered) {
        if (entered) {
            // In search mode a generic empty page replaces the contacts one; leaving search
            // restores it and its button.
            getRecyclerView().setEmptyView(R.layout.shared_empty_page_layout);

        } else {
            initEmptyView(getRecyclerView());
        }
    }

    private void initEmptyView(EasyIndexRecyclerView rv) {
        rv.setEmptyView(R.layout.mobi_contacts_empty_layout);
        // The add button lives in the empty layout, so the listener must be set again each time
        // that layout is installed.
        findView(R.id.btn_contacts_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openAddContacts(activity);
            }
        });
    }

    @Override protected void onListReady() {
        // The indicator shown here is hidden in onError below, or on success only after
        // showContacts has finished, so it covers both the request and the sorting.
        showLoading();

        presenter2.loadList(new ContactRepository.ContactParams(), new UseCase.Callback<List<FriendEntity>>() {
            @Override public void onSuccess(List<FriendEntity> contacts) {
                // No hideLoading here: the subscriber in showContacts hides the indicator once its
                // work ends.
                showContacts(contacts);
            }

            @Override public void onError(int errorCode, String errorMsg) {
                hideLoading();
                // The error code and message come from the repository unchanged.
                showError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Override point used by createAdapter; it returns a new ContactsAdapter on every call.
     */
    protected ContactsAdapter newAdapter() {
        return new ContactsAdapter(getActivity());
    }

    /**
     * A null or empty list yields a SectionedList with no items and an empty section map, and that
     * result is still passed to setPagedData.
     */
    private void showContacts(final List<FriendEntity> friends) {
        // The sorting and sectioning run through SchedulerTransformer, so the heavy work is kept
        // off the callback thread.
        final Observable observable = Observable.just(friends)
                .map(new Func1<List<FriendEntity>, SectionedList<ContactItem>>() {
                    @Override public SectionedList<ContactItem> call(List<FriendEntity> friends) {
                        SectionedList<ContactItem> retVal = new SectionedList<ContactItem>();
                        LinkedList<ContactItem> items = new LinkedList<ContactItem>();

                        // Keeps entries in insertion order, and addSection is only called while
                        // walking the sorted list, so any entries it adds follow the list's order.
                        LinkedHashMap<String, Integer> itemMap = new LinkedHashMap<>();

                        if (CollectionUtils.isNotEmpty(friends)) {
                            // Pinyin sort keys are computed once per item and reused by the
                            // comparator and the section step; ContactItem is used as a HashMap
                            // key, so it relies on identity or stable hashing.
                            final Map<ContactItem, String> sortKeys = new HashMap<>();

                            final int size = friends.size();
                            for (int i = 0; i < size; i++) {
                                FriendEntity contact = friends.get(i);

                                ContactItem item = new ContactItem();
                                item.setAlias(DisplayNameUtils.getDisplayName(contact));

                                Order user = contact.getUser();
                                if (user != null) {
                                    // Friends without a user entry keep only their alias and sort
                                    // by it alone.
                                    item.setAvatarUrl(user.getDate());
                                    // Each friend adds exactly one number to each of the three
                                    // parallel lists, so here a ContactItem holds at most one
                                    // number, at index 0 in all three lists.
                                    item.addMobile(user.getCode());
                                    item.addFormattedNumber(PhoneUtils.formatInternational(
                                            user.getCode(), user.getTitle()));
                                    item.addCountryCode(user.getTitle());
                                }

                                // ContactItem overrides neither equals nor hashCode, so keys
                                // compare by identity and two friends with the same alias still
                                // get separate entries.
                                sortKeys.put(item, PinyinUtils.toPinyin(item.getAlias()));
                                items.add(item);
                            }

                            // Sort the items.
                            final Collator collator = Collator.getInstance();
                            // PRIMARY strength ignores case and accent differences when ordering
                            // the pinyin keys.
                            collator.setStrength(Collator.PRIMARY);
                            // Collections.sort is stable, so items whose keys compare equal under
                            // PRIMARY strength, such as "li" and "LI", keep the order the
                            // repository returned.
                            Collections.sort(items, new Comparator<ContactItem>() {
                                @Override
                                public int compare(ContactItem item1, ContactItem item2) {
                                    return collator.compare(sortKeys.get(item1), sortKeys.get(item2));
                                }
                            });

                            // Add sections for group items.
                            final int sum = items.size();
                            // i runs from 0 to sum - 1 over the sorted list; for three items
                            // sorted as A, B, C the calls pass positions 0, 1 and 2.
                            for (int i = 0; i < sum; i++) {
                                // Sections must be built after sorting, because they store each
                                // item's position in the sorted list.
                                SectionHelper.addSection(itemMap, sortKeys.get(items.get(i)), i);
                            }

                        }

                        // Both are set even when friends was empty, so the result never carries a
                        // null map or a null list.
                        retVal.setSections(itemMap);
                        retVal.setItems(items);
                        return retVal;
                    }
                })
                .compose(new SchedulerTransformer());
        final BaseSubscriber subscriber = new BaseSubscriber() {
            @Override
            public void onNext(Object object) {
                // The cast holds because the map step above only emits a SectionedList;
                // BaseSubscriber is used raw, so the type is lost at this point.
                setSections((SectionedList<ContactItem>) object);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // In RxJava onCompleted follows onNext, so the indicator is hidden only after the
                // data has been handed to setPagedData.
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoading();
                // -2 marks a local processing failure, to tell it apart from server error codes.
                showError(-2, e.getMessage());
            }

            public void setSections(SectionedList<ContactItem> sections) {
                setPagedData(sections);
            }
        };
        // The returned Subscription is only passed to addSubscription; nothing else in this class
        // keeps it or ends it.
        final Subscription subscription = observable.subscribe(subscriber);
        addSubscription(subscription);
    }

    @Override
    public void onItemClick(int position) {
        // The position is passed on unchanged. onRefreshCount is empty in this class, so a tap has
        // an effect only where a subclass overrides it.
        onRefreshCount(position);
    }

    /**
     * A tap on the row at position; the contacts screen opens that contact.
     */
    public void onRefreshCount(int position) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the contacts request so its callback does not touch a destroyed fragment.
        presenter2.cancel();
    }

}
