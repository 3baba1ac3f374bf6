/*
 * Fetches contact info for a list of item strings and a key from the transfer source. Both values
 * come from a request built with of.
 */
package com.bravelia.mobi.api;

import java.util.List;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.ContactInfo;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

public class UnspentRepository extends ListRequest<UnspentRepository.UnspentRequest, ContactInfo> {

    @Override
    protected Observable<ListResponse<ContactInfo>> buildObservable(UnspentRequest request) {
        // The list and key are passed on unchecked, so an empty or null list reaches the data
        // source unchanged.
        return DataProviders.getTransferSource().fetchContactInfos(request.items, request.key);
    }

    public static final class UnspentRequest implements UseCase.Params {
        private List<String> items;
        private String key;

        /**
         * The implicit public constructor still exists, so a request built without of has null
         * items and key.
         */
        public static UnspentRequest of(List<String> items, String key) {
            UnspentRequest request = new UnspentRequest();
            request.items = items;
            request.key = key;
            return request;
        }
    }
}
