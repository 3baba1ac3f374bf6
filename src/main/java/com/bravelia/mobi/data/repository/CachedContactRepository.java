/*
 * Implements ContractApi by routing each call to one of two ContractApi sources held by a single
 * shared instance. Cached reads wrap the remote Observable in a doOnNext that writes successful
 * responses back through the save methods, which only call the local source. They then either
 * return that Observable directly or place it after the local one in concat(...).first(). The
 * remaining methods return the remote Observable untouched, so their errors and threading are the
 * remote source's.
 */
package com.bravelia.mobi.data.repository;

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
import com.bravelia.mobi.util.CollectionUtils;

import java.math.BigInteger;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Pairs the local rate and transaction store with the remote transfer source. Rates and
 * transaction history read from the server are stored; without the network flag the stored
 * rates answer first, while transaction history is always read from the server. Transfers and
 * fees go to the server only.
 */
public class CachedContactRepository implements ContractApi {
    private static CachedContactRepository instance;
    private ContractApi localSource;
    private ContractApi remoteSource;

    private CachedContactRepository(ContractApi localSource, ContractApi remoteSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    /**
     * Double-checked lazy singleton; later arguments are ignored.
     */
    public static CachedContactRepository getInstance(ContractApi localSource, ContractApi remoteSource) {
        // The unsynchronized check skips locking once the instance exists; the check inside the
        // lock stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (CachedContactRepository.class) {
                if (instance == null) {
                    instance = new CachedContactRepository(localSource, remoteSource);
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<ListResponse<Contact>> fetchContacts(String address, String symbols, boolean network) {
        // The write-back runs as each response passes through, before the subscriber receives it,
        // and only for a non-null response whose ret is ok; failed responses still reach the
        // caller but are not stored.
        Observable<ListResponse<Contact>> remote = remoteSource.fetchContacts(address, symbols, network)
                .doOnNext(new Action1<ListResponse<Contact>>() {
                    @Override
                    public void call(ListResponse<Contact> response) {
                        if (response != null && response.isRetOk()) {
                            saveContacts(response);
                        }
                    }
                });
        // With the flag set the store is not read, yet the server's answer is still saved.
        if (network) {
            return remote;
        }
        // concat subscribes to remote only after the filtered local Observable completes without
        // an item, and first() unsubscribes after one item, so a local hit means no request is
        // sent. If both complete empty, first() signals NoSuchElementException.
        return Observable.concat(localSource.fetchContacts(address, symbols, false)
                .filter(new Func1<ListResponse<Contact>, Boolean>() {
                    @Override
                    public Boolean call(ListResponse<Contact> response) {
                        // A null response or an empty item list counts as a miss; for example, a
                        // stored response with zero items is dropped here and the server is asked.
                        return response != null && CollectionUtils.isNotEmpty(response.getItems());
                    }
                }), remote).first();
    }

    @Override
    public void saveContacts(ListResponse<Contact> items) {
        localSource.saveContacts(items);
    }

    @Override
    public Observable<Credential> fetchCredential(String base, String quote, boolean network) {
        Observable<Credential> remote = remoteSource.fetchCredential(base, quote, network);
        if (network) {
            return remote;
        }
        // This path has no filter and no write-back: whatever item the local source emits first is
        // returned, and a server credential is not stored.
        return Observable.concat(localSource.fetchCredential(base, quote, false), remote).first();
    }

    @Override
    public Observable<ListResponse<Transaction>> fetchTransactions(String params, String token, long start, long end, boolean network) {
        // The caller's network flag is not passed on; the remote source always receives true, and
        // successful responses are saved as a bare item list through saveTransactions.
        return remoteSource.fetchTransactions(params, token, start, end, true)
                .doOnNext(new Action1<ListResponse<Transaction>>() {
                    @Override
                    public void call(ListResponse<Transaction> response) {
                        if (response != null && response.isRetOk()) {
                            saveTransactions(response.getItems());
                        }
                    }
                });
    }

    @Override
    public void saveTransactions(List<Transaction> items) {
        localSource.saveTransactions(items);
    }

    @Override
    public Observable<ListResponse<Transaction>> fetchTransactions(String params) {
        // This overload skips the store in both directions: nothing is read locally and nothing
        // returned is saved.
        return remoteSource.fetchTransactions(params);
    }

    @Override
    public Observable<ListResponse<Transaction>> fetchPendingTransactions(String params) {
        return remoteSource.fetchPendingTransactions(params);
    }

    @Override
    public Observable<Transaction> fetchLatestTransaction(String params, String token) {
        return remoteSource.fetchLatestTransaction(params, token);
    }

    @Override
    public Observable<Transaction> fetchTransaction(String params, String token) {
        return remoteSource.fetchTransaction(params, token);
    }

    @Override
    public Observable<Transaction> fetchTransaction(String address, String params, String token, boolean force) {
        return remoteSource.fetchTransaction(address, params, token, force);
    }

    @Override
    public Observable<DeviceInfo> fetchDeviceInfo(String deviceId) {
        return remoteSource.fetchDeviceInfo(deviceId);
    }

    @Override
    public Observable<Tag> createTransfer(String from, String to, String amount, String symbol, BigInteger gasPrice, BigInteger gasLimit, boolean force) {
        // Transfers go to the remote source with gas price and limit unchanged, and nothing is
        // recorded locally.
        return remoteSource.createTransfer(from, to, amount, symbol, gasPrice, gasLimit, force);
    }

    @Override
    public Observable<Tag> estimateFee(String walletAddress, String amount, String symbol, BigInteger from, BigInteger to, BigInteger value) {
        return remoteSource.estimateFee(walletAddress, amount, symbol, from, to, value);
    }

    @Override
    public Observable<ListResponse<ContactInfo>> fetchContactInfos(List<String> addresses, String params) {
        return remoteSource.fetchContactInfos(addresses, params);
    }

    @Override
    public Observable<EmptyEntity> approve(String address, String spender, String amount) {
        return remoteSource.approve(address, spender, amount);
    }

    @Override
    public Observable<ConfigHint> fetchConfigHint(String address) {
        return remoteSource.fetchConfigHint(address);
    }

    @Override
    public Observable<PayloadEntity> fetchPayload(String baseUrl, String params) {
        return remoteSource.fetchPayload(baseUrl, params);
    }
}
