/*
 * Use case that emits the Details fetched from a trade session for one id, which callers supply
 * through create.
 */
package com.bravelia.mbb.loader;

import com.bravelia.mbb.util.TradeAccountFactory;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.content.Details;

import rx.Observable;

public class DetailsRepository extends UseCase<DetailsRepository.Params, Details> {

    public DetailsRepository() {}

    @Override
    protected Observable<Details> buildObservable(Params params) {
        // A Params built with its package-private constructor instead of create carries a null id
        // into fetchDetails.
        return TradeAccountFactory.createTradeSession().fetchDetails(params.id);
    }

    public static Params create(String id) {
        Params params = new Params();
        params.id = id;
        return params;
    }

    public static final class Params extends UseCase.BaseParams {

        private String id;

        Params() {}
    }

}
