/*
 * Use case that emits the Section fetched from a trade session for one id.
 */
package com.bravelia.mbb.loader;

import com.bravelia.mbb.util.TradeAccountFactory;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.content.Section;

import rx.Observable;

public class AllIncomeRepository extends UseCase<AllIncomeRepository.Params, Section> {

    public AllIncomeRepository() {
    }

    @Override
    protected Observable<Section> buildObservable(Params params) {
        // The session is requested from the factory on each build rather than stored, and the id
        // comes only from buildParams, because Params keeps it private.
        return TradeAccountFactory.createTradeSession().fetchSection(params.id);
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
