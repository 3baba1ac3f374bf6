/*
 * Reads and writes wallet records in local storage through CurrencyRepository and exposes the
 * reads as deferred Observables. Reads and deactivation run when a subscriber arrives and emit at
 * most one value before completing. The save methods write immediately. fetchOrderItem builds an
 * OrderItem from a stored wallet's avatar and country, and saveOrderItem passes an item back to
 * the repository.
 */
package com.bravelia.mobi.data.source.local;

import android.text.TextUtils;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.access.CurrencyRepository;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.OrderItem;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.repository.AddressApi;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class LocalAddressSource implements AddressApi {

    /**
     * Single instance, created lazily by getInstance.
     */
    private static LocalAddressSource instance;

    private LocalAddressSource() {
    }

    /**
     * The second null check inside the lock keeps two racing threads from each creating an
     * instance.
     */
    public static LocalAddressSource getInstance() {
        if (instance == null) {
            synchronized (LocalAddressSource.class) {
                if (instance == null) {
                    instance = new LocalAddressSource();
                }
            }
        }
        return instance;
    }


    /**
     * Loads all wallets from CurrencyRepository on subscription and emits them as a single
     * ListResponse. The active, pendingTransaction and withBalance arguments are not read.
     */
    @Override
    public Observable<ListResponse<Profile>> fetchProfiles(String active, boolean pendingTransaction, boolean withBalance) {
        return Observable.create(new Observable.OnSubscribe<ListResponse<Profile>>() {
            @Override
            public void call(Subscriber<? super ListResponse<Profile>> subscriber) {
                List<Profile> wallets = CurrencyRepository.loadWallets();
                ListResponse<Profile> response = new ListResponse<>(wallets, true);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<ListResponse<Profile>> fetchProfiles(List<String> addressList, boolean pendingTransaction) {
        return null;
    }

    @Override
    public void saveProfiles(List<Profile> profiles, boolean override) {
        CurrencyRepository.saveWallets(profiles, override);
    }

    /**
     * Passes the address to CurrencyRepository.deactivateWallet when subscribed, then emits an
     * EmptyEntity once that call returns.
     */
    @Override
    public Observable<EmptyEntity> deleteAddress(final String address) {
        return Observable.create(new Observable.OnSubscribe<EmptyEntity>() {
            @Override
            public void call(Subscriber<? super EmptyEntity> subscriber) {
                CurrencyRepository.deactivateWallet(address);
                EmptyEntity emptyEntity = new EmptyEntity();
                ResponseMapper.applyDefaults(emptyEntity);
                subscriber.onNext(emptyEntity);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Completes without emitting when no wallet matches or the wallet's country is empty, so
     * subscribers must handle an empty stream. Otherwise the wallet's avatar becomes the item's
     * name and its country becomes the item's code. For example, a wallet with country US gives an
     * item whose code is US.
     */
    @Override
    public Observable<OrderItem> fetchOrderItem(final String address) {
        return Observable.create(new Observable.OnSubscribe<OrderItem>() {
            @Override
            public void call(Subscriber<? super OrderItem> subscriber) {
                Profile wallet = CurrencyRepository.findWalletByAddress(address);
                if (wallet == null || TextUtils.isEmpty(wallet.getCountry())) {
                    subscriber.onCompleted();
                } else {
                    OrderItem item = new OrderItem();
                    item.setName(wallet.getAvatar());
                    item.setCode(wallet.getCountry());
                    ResponseMapper.applyDefaults(item);
                    subscriber.onNext(item);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Writes immediately on the caller's thread through CurrencyRepository.updateWalletStatus.
     */
    @Override
    public void saveOrderItem(OrderItem item) {
        CurrencyRepository.updateWalletStatus(item);
    }

}
