/*
 * Builds the ticker-source request for menu items from the list of codes held in AddressParams.
 */
package com.bravelia.mobi.api;

import java.util.Arrays;
import java.util.List;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.MenuItem2;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

/**
 * Loads MenuItem2 entries for one or more codes.
 */
public class AddressRequest extends ListRequest<AddressRequest.AddressParams, MenuItem2> {

    @Override
    protected Observable<ListResponse<MenuItem2>> buildObservable(AddressParams request) {
        // The codes list goes to the source as is, with no copy or check.
        return DataProviders.getTickerSource().fetchMenuItems(request.codes);
    }

    public static final class AddressParams implements UseCase.Params {
        private List<String> codes;

        public AddressParams(String code) {
            // Wraps a single code in a fixed-size list of one. A null code gives a list holding
            // null.
            this(Arrays.asList(code));
        }

        public AddressParams(List<String> codes) {
            // Keeps the caller's list itself, so later changes to it show in a request not yet
            // built.
            this.codes = codes;
        }
    }
}
