/*
 * Reads the phone's contacts through an RxJava chain, then sends all of their numbers to
 * SearchListRequest in one request and stores the upload time in PrefsStore. onStartCommand builds
 * the chain. readContacts gathers the batches that ContactsReader delivers. searchUsers flattens
 * them into two parallel lists. The request object is made once in onCreate and reused by every
 * start. Each start stops the service by its own startId once its chain ends.
 */
package com.bravelia.mobi.module.core.contacts;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.api.SearchListRequest;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.rx.SchedulerTransformer;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Looks up which numbers of the phone's address book belong to app users, so that the contact
 * screens can show them. Started once the contacts permission is granted; stops itself when the
 * lookup has been handed on.
 */
public class ContactsService extends Service {

    private SearchListRequest searchRequest;

    @Override
    public void onCreate() {
        super.onCreate();
        searchRequest = new SearchListRequest();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Each start command runs its own chain. stopSelf(startId) stops the service only when
        // startId is the latest start, so an older chain that finishes does not cut a newer one
        // short.
        Observable.fromCallable(new Callable<List<PhoneContact>>() {
            @Override
            public List<PhoneContact> call() {
                return readContacts();
            }
        })
                .compose(new SchedulerTransformer<List<PhoneContact>>())
                .subscribe(new BaseSubscriber<List<PhoneContact>>() {
                    @Override
                    public void onNext(List<PhoneContact> contacts) {
                        searchUsers(contacts);
                    }

                    @Override
                    public void onCompleted() {
                        stopSelf(startId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed read still ends this start, after BaseSubscriber has handled
                        // the error, so the service is not left running.
                        stopSelf(startId);
                    }
                });
        // After being killed, the system does not restart the service; the lookup runs again only
        // on a new start.
        return Service.START_NOT_STICKY;
    }

    private List<PhoneContact> readContacts() {
        final List<PhoneContact> contacts = new ArrayList<>();
        // The callback appends every batch it receives. The list is returned as it stands when
        // readContacts returns, so it holds only the batches delivered by then.
        new ContactsReader(this).readContacts(50, new ContactsReader.ReaderCallback() {
            @Override
            public void onBatch(List<PhoneContact> batch, int total) {
                contacts.addAll(batch);
            }

            @Override
            public void onFinished() {
            }
        });
        return contacts;
    }

    /**
     * Sends every number as a country code and number pair, the two lists kept parallel.
     */
    private void searchUsers(List<PhoneContact> contacts) {
        List<String> countryCodes = new ArrayList<>();
        List<String> mobiles = new ArrayList<>();
        for (PhoneContact contact : contacts) {
            // Index i walks the numbers of one contact, so a contact with two numbers adds two
            // entries at matching positions in both lists, e.g. codes [c0, c1] and mobiles [m0,
            // m1].
            for (int i = 0, size = CollectionUtils.size(contact.getMobiles()); i < size; i++) {
                countryCodes.add(contact.countryCodeAt(i));
                mobiles.add(contact.mobileAt(i));
            }
        }
        // No request is sent when no contact has a number, but the upload time below is still
        // stored.
        if (CollectionUtils.isNotEmpty(mobiles)) {
            searchRequest.execute(SearchListRequest.SearchListParams.of(countryCodes, mobiles, false), null);
        }
        PrefsStore.setUploadContactsTime(System.currentTimeMillis());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
