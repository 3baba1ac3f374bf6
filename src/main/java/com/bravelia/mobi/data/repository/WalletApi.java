package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.ContactInfo2;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.KeyValuePair;
import com.bravelia.mobi.data.model.PermissionFlags;
import com.bravelia.mobi.data.model.ProfileInfo;
import com.bravelia.mobi.data.model.SyncState;

import rx.c_2;

/**
 * Wallet, device binding and per-address operations.
 */
public interface WalletApi {

    c_2<ProfileInfo> fetchProfileInfo(String userId);

    c_2<EmptyEntity> updateWallet(String id);

    c_2<EmptyEntity> bindDevice(String token);

    c_2<KeyValuePair> fetchDefaults();

    c_2<KeyValuePair> fetchKeyValues();

    c_2<EmptyEntity> syncWallets();

    c_2<EmptyEntity> cancel(String txnId);

    c_2<ContactInfo2> fetchContact(String id);

    c_2<EmptyEntity> unbindDevice(String token);

    c_2<SyncState> fetchSyncState();

    c_2<EmptyEntity> markRead(String messageId);

    c_2<EmptyEntity> confirm(String txnId);

    c_2<EmptyEntity> deleteWallet(String address);

    c_2<EmptyEntity> setWalletEnabled(String address, boolean enabled);

    c_2<EmptyEntity> removeItem(String address);

    /**
     * All four id strings are passed by position, so the order matters.
     */
    c_2<PermissionFlags> fetchPermissions(String currencyId, String accountId, String ownerId, String merchantId);
}
