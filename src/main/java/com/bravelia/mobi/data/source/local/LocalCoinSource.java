/*
 * Serves locally stored contact and transaction data from FceRateStore and TransactionStore as
 * deferred Observables. Each runs its work on subscription and completes after at most one
 * emission. fetchContacts returns the whole stored set, and fetchCredential looks up one contact
 * by its two ids. fetchTransactions asks TransactionStore for records matching an address, fbst
 * and a start and end value. The save methods write at once. fetchCredential completes without a
 * value when nothing matches.
 */
package com.bravelia.mobi.data.source.local;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.access.FceRateStore;
import com.bravelia.mobi.data.access.TransactionStore;
import com.bravelia.mobi.data.model.ConfigHint;
import com.bravelia.mobi.data.model.Contact;
import com.bravelia.mobi.data.model.ContactInfo;
import com.bravelia.mobi.data.model.Credential;
import com.bravelia.mobi.data.model.DeviceInfo;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.PayloadEntity;
import com.bravelia.mobi.data.model.Tag;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.repository.ContractApi;

import java.math.BigInteger;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class LocalCoinSource implements ContractApi {

    /**
     * Single instance, created lazily by getInstance.
     */
    private static LocalCoinSource instance;

    private LocalCoinSource() {
    }

    /**
     * The second null check inside the lock keeps two threads that both saw null from each
     * constructing an instance.
     */
    public static LocalCoinSource getInstance() {
        if (instance == null) {
            synchronized (LocalCoinSource.class) {
                if (instance == null) {
                    instance = new LocalCoinSource();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<ListResponse<Contact>> fetchContacts(final String username, final String password, final boolean network) {
        return Observable.create(new Observable.OnSubscribe<ListResponse<Contact>>() {
            @Override
            public void call(Subscriber<? super ListResponse<Contact>> subscriber) {
                // The loaded response goes through ResponseMapper.applyDefaults before it is
                // emitted, so subscribers always see the mapped form. The username, password and
                // network arguments are not used here.
                ListResponse<Contact> response = FceRateStore.loadFceRates();
                ResponseMapper.applyDefaults(response);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Clears the store before saving, so the stored set is replaced rather than merged. Reversing
     * the two calls would wipe the data just saved.
     */
    @Override
    public void saveContacts(ListResponse<Contact> response) {
        FceRateStore.clear();
        FceRateStore.saveFceRates(response);
    }

    /**
     * Emits a Credential only when a contact matches both ids, and otherwise completes empty. The
     * network flag is not read. The contact's mobile value, passed through
     * ValueParser.blankIfNull, becomes the credential's account.
     */
    @Override
    public Observable<Credential> fetchCredential(final String fceXrpId, final String fceBtcId, final boolean network) {
        return Observable.create(new Observable.OnSubscribe<Credential>() {
            @Override
            public void call(Subscriber<? super Credential> subscriber) {
                Contact localFceRate = FceRateStore.findFceRate(fceXrpId, fceBtcId);
                if (localFceRate != null) {
                    Credential credential = new Credential();
                    credential.setAccount(ValueParser.blankIfNull(localFceRate.getMobile()));
                    ResponseMapper.applyDefaults(credential);
                    subscriber.onNext(credential);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * At subscription, passes address, fbst, start and end to TransactionStore and emits the
     * result in one ListResponse whether or not it is empty. The network flag is not read.
     */
    @Override
    public Observable<ListResponse<Transaction>> fetchTransactions(final String address, final String fbst, final long start, final long end, final boolean network) {
        return Observable.create(new Observable.OnSubscribe<ListResponse<Transaction>>() {
            @Override
            public void call(Subscriber<? super ListResponse<Transaction>> subscriber) {
                List<Transaction> transactions = TransactionStore.loadTransactions(address, fbst, start, end);
                ListResponse<Transaction> response = new ListResponse<>(transactions, true);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<ListResponse<Transaction>> fetchTransactions(String address) {
        return null;
    }

    @Override
    public Observable<ListResponse<Transaction>> fetchPendingTransactions(String address) {
        return null;
    }

    /**
     * Writes immediately on the caller's thread, unlike the fetch methods, which wait for a
     * subscriber.
     */
    @Override
    public void saveTransactions(List<Transaction> transactions) {
        TransactionStore.saveTransactions(transactions);
    }

    @Override
    public Observable<Transaction> fetchTransaction(String fid, String txId) {
        return null;
    }

    @Override
    public Observable<Transaction> fetchLatestTransaction(String fid, String txId) {
        return null;
    }

    @Override
    public Observable<DeviceInfo> fetchDeviceInfo(String deviceId) {
        return null;
    }

    @Override
    public Observable<Transaction> fetchTransaction(String fromAddress, String toAddress, String amount, boolean contract) {
        return null;
    }

    @Override
    public Observable<Tag> createTransfer(String fid, String fromAddress, String toAddress, String contractAddress, BigInteger amount, BigInteger index, boolean contract) {
        return null;
    }

    @Override
    public Observable<Tag> estimateFee(String fid, String fromAddress, String toAddress, BigInteger amount, BigInteger gasPrice, BigInteger gasLimit) {
        return null;
    }

    @Override
    public Observable<ListResponse<ContactInfo>> fetchContactInfos(List<String> fidList, String asymmetric) {
        return null;
    }

    @Override
    public Observable<EmptyEntity> approve(String fid, String sign, String key) {
        return null;
    }

    @Override
    public Observable<ConfigHint> fetchConfigHint(String fid) {
        return null;
    }

    @Override
    public Observable<PayloadEntity> fetchPayload(String address, String symmetric) {
        return null;
    }

}
