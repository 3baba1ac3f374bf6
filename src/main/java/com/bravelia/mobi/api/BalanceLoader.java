/*
 * Fetches device info for one currency string from the transfer source. The request holds only
 * that string.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.DeviceInfo;

import rx.Observable;

/**
 * Loads the DeviceInfo for one currency from the transfer source.
 */
public class BalanceLoader extends UseCase<BalanceLoader.BalanceRequest, DeviceInfo> {

    @Override
    protected Observable<DeviceInfo> buildObservable(BalanceLoader.BalanceRequest balanceRequest) {
        // The currency is passed on as is, with no check, so a null or empty value goes to the
        // data source unchanged.
        return DataProviders.getTransferSource().fetchDeviceInfo(balanceRequest.currency);
    }


    public static class BalanceRequest extends BaseParams {
        private String currency;

        public BalanceRequest(String currency) {
            this.currency = currency;
        }

        /**
         * forCoin and forCurrency build the same request; both just wrap the given string.
         */
        public static BalanceRequest forCoin(String currency) {
            return new BalanceRequest(currency);
        }

        public static BalanceRequest forCurrency(String currency) {
            return new BalanceRequest(currency);
        }
    }
}
