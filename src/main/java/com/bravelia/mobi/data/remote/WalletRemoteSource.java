/*
 * Implements AddressApi against the remote API. Each method that returns an Observable calls one
 * wallet or address endpoint with form headers and maps the reply through ResponseMapper. One
 * fetchProfiles overload also posts a WalletBalanceEvent on the shared EventBus as a side effect
 * of mapping, so listeners receive the balance totals whenever that request emits. Apart from the
 * singleton, the class keeps no state, so calls need no order.
 */
package com.bravelia.mobi.data.remote;

import android.text.TextUtils;

import com.bravelia.mobi.data.EventBus;
import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.OrderItem;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.data.net.HttpHeaders;
import com.bravelia.mobi.data.net.params.CurrencyParams;
import com.bravelia.mobi.data.net.resp.BaseResponse;
import com.bravelia.mobi.data.net.resp.RespCommon;
import com.bravelia.mobi.data.net.resp.RespWallet;
import com.bravelia.mobi.data.repository.AddressApi;
import com.bravelia.mobi.data.source.value.WalletBalanceEvent;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class WalletRemoteSource implements AddressApi {

    /**
     * Lazily created shared instance; it stays null until getInstance first runs.
     */
    private static WalletRemoteSource instance = null;

    private WalletRemoteSource() {
    }

    public static WalletRemoteSource getInstance() {
        // Checked once without the lock for the common case, and again inside the lock, so a
        // thread that waited on the lock reuses an instance made in the meantime.
        if (instance == null) {
            synchronized (WalletRemoteSource.class) {
                if (instance == null) {
                    instance = new WalletRemoteSource();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<ListResponse<Profile>> fetchProfiles(final String currency, boolean fetchBank, boolean fetchOrder) {
        Observable<ListResponse<Profile>> observable = ApiManager.getApiService()
                .getWallets(HttpHeaders.formHeaders(), CurrencyParams.defaultCurrencyParams(currency))
                .map(new Func1<RespWallet.WalletList, ListResponse<Profile>>() {
                    @Override
                    public ListResponse<Profile> call(RespWallet.WalletList walletList) {

                        // Post wallet balance change
                        if (!TextUtils.isEmpty(currency)) {
                            // Both totals pass through ValueParser.blankIfNull before they go into
                            // the event.
                            EventBus.getInstance().post(new WalletBalanceEvent(
                                    ValueParser.blankIfNull(walletList.all_available_btc),
                                    ValueParser.blankIfNull(walletList.all_available_fiat)
                            ));
                        }

                        return ResponseMapper.toWalletList(walletList);
                    }
                });

        return observable;
    }

    @Override
    public Observable<ListResponse<Profile>> fetchProfiles(List<String> codes, boolean coinSort) {
        // Sends the codes and the coinSort flag to addWallets. Unlike the other overload, it posts
        // no balance event.
        Observable<ListResponse<Profile>> observable = ApiManager.getApiService()
                .addWallets(HttpHeaders.formHeaders(), CurrencyParams.currencyCodesParams(codes, coinSort))
                .map(new Func1<RespWallet.WalletList, ListResponse<Profile>>() {
                    @Override
                    public ListResponse<Profile> call(RespWallet.WalletList walletList) {
                        return ResponseMapper.toWalletList(walletList);
                    }
                });

        return observable;
    }

    @Override
    public Observable<EmptyEntity> deleteAddress(String currencyId) {
        // currencyId goes through CurrencyParams.passThrough to deleteWallet, and the reply is
        // reduced to an EmptyEntity.
        Observable<EmptyEntity> observable = ApiManager.getApiService()
                .deleteWallet(HttpHeaders.formHeaders(), CurrencyParams.passThrough(currencyId))
                .map(new Func1<BaseResponse, EmptyEntity>() {
                    @Override
                    public EmptyEntity call(BaseResponse response) {
                        return ResponseMapper.toBaseResult(response);
                    }
                });

        return observable;
    }

    @Override
    public void saveProfiles(List<Profile> data, boolean fetchOrder) {
    }

    @Override
    public Observable<OrderItem> fetchOrderItem(String currency) {
        // The currency string goes to createUserAddress as is, with no params builder, and the
        // reply is mapped to an OrderItem by toAddress.
        Observable<OrderItem> observable = ApiManager.getApiService()
                .createUserAddress(HttpHeaders.formHeaders(), currency)
                .map(new Func1<RespCommon.Address, OrderItem>() {
                    @Override
                    public OrderItem call(RespCommon.Address address) {
                        return ResponseMapper.toAddress(address);
                    }
                });

        return observable;
    }

    @Override
    public void saveOrderItem(OrderItem address) {

    }
}
