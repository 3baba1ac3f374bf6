/*
 * Fetches a list of contacts from the transfer source, filtered by keyword and country code with
 * an include-all flag. All three values come from the request unchanged.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Contact;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

public class RateRepository extends UseCase<RateRepository.RateParams, ListResponse<Contact>> {

    @Override
    protected Observable<ListResponse<Contact>> buildObservable(RateParams request) {
        return DataProviders.getTransferSource().fetchContacts(request.keyword, request.countryCode, request.includeAll);
    }

    public static final class RateParams implements Params {
        private String keyword;
        private String countryCode;
        /**
         * Boxed Boolean, but the only constructor takes a primitive, so it is never null.
         */
        private Boolean includeAll;

        public RateParams(String keyword, String countryCode, boolean includeAll) {
            this.keyword = keyword;
            this.countryCode = countryCode;
            this.includeAll = includeAll;
        }
    }
}
