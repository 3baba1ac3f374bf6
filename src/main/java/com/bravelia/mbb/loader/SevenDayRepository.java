/*
 * Use case that emits the Menu fetched from a trade session for one id.
 */
package com.bravelia.mbb.loader;

import com.bravelia.mbb.util.TradeAccountFactory;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.content.Menu;

import rx.Observable;

public class SevenDayRepository extends UseCase<SevenDayRepository.Params, Menu> {

    public SevenDayRepository() {
    }

    @Override
    protected Observable<Menu> buildObservable(Params params) {
        // The id reaches fetchMenu only if buildParams set it; a Params created directly within
        // the package leaves it null.
        return TradeAccountFactory.createTradeSession().fetchMenu(params.id);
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
