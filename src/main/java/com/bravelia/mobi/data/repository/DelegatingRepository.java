package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.ContactInfo2;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.content.Pair;
import com.bravelia.mobi.data.model.PermissionFlags;
import com.bravelia.mobi.data.model.ProfileInfo;
import com.bravelia.mobi.data.model.SyncState;

import rx.Observable;

/**
 * Singleton that forwards every wallet, PIN and terms call to the remote source it was first built with.
 */
public class DelegatingRepository implements WalletApi {

    private WalletApi delegate;

    private static DelegatingRepository instance;

    /**
     * Only the first delegate is kept. A different delegate passed later is ignored.
     */
    public static DelegatingRepository getInstance(WalletApi delegate) {
        if (instance == null) {
            synchronized (DelegatingRepository.class) {
                if (instance == null) {
                    instance = new DelegatingRepository(delegate);
                }
            }
        }

        return instance;
    }

    private DelegatingRepository(WalletApi delegate) {
        this.delegate = delegate;
    }

    @Override
    public Observable<ProfileInfo> fetchProfileInfo(String userId) {
        return delegate.fetchProfileInfo(userId);
    }

    @Override
    public Observable<EmptyEntity> updateWallet(String id) {
        return delegate.updateWallet(id);
    }

    @Override
    public Observable<EmptyEntity> bindDevice(String token) {
        return delegate.bindDevice(token);
    }

    @Override
    public Observable<Pair> fetchDefaults() {
        return delegate.fetchDefaults();
    }

    @Override
    public Observable<Pair> fetchKeyValues() {
        return delegate.fetchKeyValues();
    }

    @Override
    public Observable<EmptyEntity> syncWallets() {
        return delegate.syncWallets();
    }

    @Override
    public Observable<EmptyEntity> cancel(String txnId) {
        return delegate.cancel(txnId);
    }

    @Override
    public Observable<ContactInfo2> fetchContact(String id) {
        return delegate.fetchContact(id);
    }

    @Override
    public Observable<EmptyEntity> unbindDevice(String token) {
        return delegate.unbindDevice(token);
    }

    @Override
    public Observable<SyncState> fetchSyncState() {
        return delegate.fetchSyncState();
    }

    @Override
    public Observable<EmptyEntity> markRead(String messageId) {
        return delegate.markRead(messageId);
    }

    @Override
    public Observable<EmptyEntity> confirm(String txnId) {
        return delegate.confirm(txnId);
    }

    @Override
    public Observable<EmptyEntity> deleteWallet(String address) {
        return delegate.deleteWallet(address);
    }

    @Override
    public Observable<EmptyEntity> setWalletEnabled(String address, boolean enabled) {
        return delegate.setWalletEnabled(address, enabled);
    }

    @Override
    public Observable<EmptyEntity> removeItem(String address) {
        return delegate.removeItem(address);
    }

    @Override
    public Observable<PermissionFlags> fetchPermissions(String currencyId, String accountId, String ownerId, String merchantId) {
        return delegate.fetchPermissions(currencyId, accountId, ownerId, merchantId);
    }
}
