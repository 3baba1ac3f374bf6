/*
 * Declares wallet, device binding, transaction confirmation and permission operations, each
 * returning an Observable, most of them EmptyEntity. Pair is the data.model.content type.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.ContactInfo2;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.content.Pair;
import com.bravelia.mobi.data.model.PermissionFlags;
import com.bravelia.mobi.data.model.ProfileInfo;
import com.bravelia.mobi.data.model.SyncState;

import rx.Observable;

public interface WalletApi {

    Observable<ProfileInfo> fetchProfileInfo(String userId);

    Observable<EmptyEntity> updateWallet(String id);

    Observable<EmptyEntity> bindDevice(String token);

    Observable<Pair> fetchDefaults();

    Observable<Pair> fetchKeyValues();

    Observable<EmptyEntity> syncWallets();

    Observable<EmptyEntity> cancel(String txnId);

    Observable<ContactInfo2> fetchContact(String id);

    Observable<EmptyEntity> unbindDevice(String token);

    Observable<SyncState> fetchSyncState();

    Observable<EmptyEntity> markRead(String messageId);

    Observable<EmptyEntity> confirm(String txnId);

    Observable<EmptyEntity> deleteWallet(String address);

    Observable<EmptyEntity> setWalletEnabled(String address, boolean enabled);

    Observable<EmptyEntity> removeItem(String address);

    /**
     * Four String identifiers in a row: only their order at the call site gives them meaning, and
     * the compiler cannot catch a swap.
     */
    Observable<PermissionFlags> fetchPermissions(String currencyId, String accountId, String ownerId, String merchantId);
}
