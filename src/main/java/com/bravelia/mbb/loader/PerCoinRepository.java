/*
 * Use case that emits the Category fetched from a trade session for one id.
 */
package com.bravelia.mbb.loader;

import com.bravelia.mbb.util.TradeAccountFactory;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.content.Category;

import rx.Observable;

public class PerCoinRepository extends UseCase<PerCoinRepository.Params, Category> {

    public PerCoinRepository() {
    }

    @Override
    protected Observable<Category> buildObservable(Params params) {
        // The trade session comes from a fresh factory call on each build, and the id is set only
        // through buildParams.
        return TradeAccountFactory.createTradeSession().fetchCategory(params.id);
    }

    public static Params buildParams(String id) {
        Params params = new Params();
        params.id = id;
        return params;
    }

    public static final class Params extends UseCase.BaseParams {

        private String id;

        Params() {}
    }
}
