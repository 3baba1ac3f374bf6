/*
 * Use case that fetches a Count from the trade session. It needs no input, so it is typed on
 * UseCase.EmptyParams and ignores the argument.
 */
package com.bravelia.mbb.loader;

import com.bravelia.mbb.util.TradeAccountFactory;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.content.Count;

import rx.Observable;

public class MainRepository extends UseCase<UseCase.EmptyParams, Count> {
    @Override
    protected Observable<Count> buildObservable(UseCase.EmptyParams parameter) {
        return TradeAccountFactory.createTradeSession().fetchCount();
    }
}
