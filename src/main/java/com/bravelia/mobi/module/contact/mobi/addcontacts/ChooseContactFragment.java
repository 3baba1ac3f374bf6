/*
 * Shows the phone's contacts in an indexed, searchable list and returns the chosen number to the
 * calling activity. initView reads the showAddButton flag, then enterSearch asks for the contacts
 * permission. Once permission is granted, exitSearch streams contacts in batches of 50 from
 * ContactsReader, builds section headers for each batch and appends it to the list. Clicking a
 * contact either selects its single number directly or opens ChoosePhoneDialog to pick among its
 * numbers. selectPhoneNumber then sets RESULT_OK with name, country code and national number
 * extras and finishes the host, and onDestroy dismisses the dialog, unsubscribes and stops the
 * reader.
 */
package com.bravelia.mobi.module.contact.mobi.addcontacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.base.ui.widget.IndexedSearchFragment;
import com.bravelia.mobi.module.core.contacts.ContactsReader;
import com.bravelia.mobi.module.core.contacts.PhoneContact;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.permission.PermissionHelper;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.rx.SchedulerTransformer;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.PhoneUtils;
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
import rx.Subscription;

/**
 * Fragment to provide for choose the contact
 */

public class ChooseContactFragment extends IndexedSearchFragment {
    /**
     * Read from the "extra_key_data" argument and handed to each PhoneContactAdapter this fragment
     * creates.
     */
    private boolean showAddButton;
    /**
     * Kept as a field so that selectPhoneNumber and onDestroy can dismiss it if it is still
     * showing.
     */
    private ChoosePhoneDialog choiceDialog;
    /**
     * Held so that onDestroy can stop the reader.
     */
    private ContactsReader contactsLoader;
    /**
     * Held so that onDestroy can unsubscribe from the loading stream.
     */
    private Subscription subscription;

    /**
     * Stores the flag in the arguments bundle under "extra_key_data", the same key that
     * MePhoneContactActivity uses for its intent extra.
     */
    public static Fragment newInstance(boolean showAddButton) {
        Fragment fragment = new ChooseContactFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_key_data", showAddButton);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns a new adapter that carries the current showAddButton value; createAdapter delegates
     * here.
     */
    protected PhoneContactAdapter updateSearchMode() {
        return new PhoneContactAdapter(getActivity(), showAddButton);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return updateSearchMode();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without arguments the flag keeps its default of false.
        if (arguments != null)
            showAddButton = arguments.getBoolean("extra_key_data");
        // Loading starts only through the permission request, and nothing is read until the
        // request reports that access was granted.
        enterSearch();
    }

    private void enterSearch() {
        PermissionHelper.Builder.forActivity(getActivity())
                .setAlwaysRequest(true)
                .setTitleResId(R.string.system_text_contact)
                .build()
                .requestPermissions(new String[]{"android.permission.READ_CONTACTS"})
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object data) {
                        onPermissionResult((Boolean) data);
                    }

                    // A denied result does nothing, so the list stays empty.
                    public void onPermissionResult(Boolean granted) {
                        if (granted) {
                            exitSearch();
                        }
                    }
                });
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            topBar.setLeftItem(
                    R.drawable.icon_white_back,
                    getString(R.string.send_choose_contact_view_text_title),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishHost();
                        }
                    });

            // The right-hand search icon calls startSearch.
            topBar.setRightItem(
                    R.drawable.search_icon,
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startSearch();
                        }
                    });
        }
    }

    @Override
    protected void onRecyclerViewReady(EasyIndexRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);

        recyclerView.addItemDecoration(new IndexDecoration(getActivity()));
        recyclerView.setEmptyView(R.layout.shared_empty_page_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.getRecyclerView().setHasFixedSize(true);
        ((PhoneContactAdapter) getAdapter()).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter's listener already subtracts the header rows, so the position
                // indexes straight into the adapter's items.
                PhoneContact item = (PhoneContact) ((PhoneContactAdapter) getAdapter()).getItem(position);
                onContactClicked(item);
            }
        });
    }

    private void onContactClicked(final PhoneContact contact) {
        // A contact with exactly one number returns it at once; any other count opens the dialog
        // with one row per number, and the selected row position indexes the same contact's
        // numbers.
        int size = CollectionUtils.size(contact.getMobiles());
        if (size == 1) {
            selectPhoneNumber(contact, 0);
        } else {
            List<com.bravelia.mobi.module.contact.mobi.addcontacts.ContactItem> contactList = new ArrayList<com.bravelia.mobi.module.contact.mobi.addcontacts.ContactItem>();
            for (int i = 0; i < size; i++) {
                com.bravelia.mobi.module.contact.mobi.addcontacts.ContactItem newItem =
                        new com.bravelia.mobi.module.contact.mobi.addcontacts.ContactItem();
                newItem.setCountryCode(contact.countryCodeAt(i));
                newItem.setPhoneNumber(contact.mobileAt(i));
                // The row text is the raw number at that index, while the country code and the
                // mobile feed the dialog's wallet lookup.
                newItem.setDisplayName(contact.rawNumberAt(i));
                contactList.add(newItem);
            }
            // Passing false as allowExisting makes numbers whose order maps to a FriendEntity show
            // in the content color and become unclickable.
            choiceDialog = new ChoosePhoneDialog(getContext(), contactList, false);
            choiceDialog.setOnPhoneSelectListener(new ChoosePhoneDialog.OnPhoneSelectListener() {
                @Override
                public void onPhoneSelected(int position) {
                    selectPhoneNumber(contact, position);
                }
            });
            choiceDialog.show();
        }
    }

    private void selectPhoneNumber(PhoneContact item, int position) {
        // The dialog is dismissed first when it is open, because a selection ends the screen.
        if (choiceDialog != null && choiceDialog.isShowing())
            choiceDialog.dismiss();
        String rawNumber = item.rawNumberAt(position);
        String countryCode = item.countryCodeAt(position);
        // The national form is computed with the contact's own code before the fallback below, so
        // an empty code is passed to toNationalNumber as it is.
        String number = PhoneUtils.toNationalNumber(rawNumber, countryCode);
        // When the contact has no country code, the code stored in PrefsStore is sent instead.
        if (TextUtils.isEmpty(countryCode))
            countryCode = PrefsStore.getCountryCode();
        // AddContactFragment reads these three keys in onActivityResult.
        Intent date = new Intent();
        date.putExtra("extra_key_send_name", item.getAlias());
        date.putExtra("extra_key_send_code", countryCode);
        date.putExtra("extra_key_send_number", number);
        activity.setResult(Activity.RESULT_OK, date);
        finishHost();
    }

    private void exitSearch() {
        // reset() runs before loading; each batch and the error path call release().
        reset();
        contactsLoader = new ContactsReader(getActivity());
        // Wraps the callback-based reader in an Observable so that batches pass through
        // SchedulerTransformer to the subscriber below.
        subscription = Observable.create(
                new Observable.OnSubscribe<SectionedList<PhoneContact>>() {
                    @Override
                    public void call(Subscriber<? super SectionedList<PhoneContact>> subscriber) {
                        subscribeContacts(subscriber);
                    }

                    public void subscribeContacts(final Subscriber<? super SectionedList<PhoneContact>> subscriber) {
                        // Contacts are delivered in batches of 50
                        contactsLoader.readContacts(50, new ContactsReader.ReaderCallback() {
                            @Override
                            public void onBatch(List<PhoneContact> contacts, int total) {
                                // Each batch becomes its own SectionedList, whose headers map sort
                                // keys to positions counted across all batches.
                                SectionedList<PhoneContact> sectionList = new SectionedList<PhoneContact>();
                                LinkedHashMap<String, Integer> headers = new LinkedHashMap<String, Integer>();

                                if (CollectionUtils.isNotEmpty(contacts)) {
                                    int batchSize = contacts.size();
                                    // With total at 100 and a batch of 50, the first item gets
                                    // position 50 and the last gets 99.
                                    for (int index = 0; index < batchSize; index++) {
                                        PhoneContact item = contacts.get(index);
                                        // Position of the contact among all contacts read so far
                                        SectionHelper.addSection(headers, item.getSortKey(), total - batchSize + index);
                                    }
                                }

                                // An empty or null batch still emits a list, just with no headers.
                                sectionList.setData(contacts);
                                sectionList.setSections(headers);
                                subscriber.onNext(sectionList);
                            }

                            @Override
                            public void onFinished() {
                                subscriber.onCompleted();
                            }
                        });
                    }
                })
                .compose(new SchedulerTransformer())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object data) {
                        onSections((SectionedList<PhoneContact>) data);
                    }

                    // For a SecurityException the message is replaced by the localized
                    // system_text_contact string; any other error keeps its own message, and both
                    // go to dispatchEvent with code 0.
                    @Override
                    public void onError(Throwable error) {
                        release();
                        String errorString = error.getMessage();
                        if (error instanceof SecurityException) {
                            errorString = LocalizationManager.getInstance().getLocalizedString(R.string.system_text_contact).toString();
                        }

                        dispatchEvent(0, errorString);
                    }

                    // Each batch releases and then appends, so the list grows as batches arrive.
                    public void onSections(SectionedList<PhoneContact> sections) {
                        release();
                        appendPagedData(sections);
                    }
                });
    }

    /**
     * Each cleanup step is guarded, because without permission the dialog, the subscription and
     * the reader may never have been created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (choiceDialog != null && choiceDialog.isShowing())
            choiceDialog.dismiss();

        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();

        if (contactsLoader != null)
            contactsLoader.stop();
    }
}
