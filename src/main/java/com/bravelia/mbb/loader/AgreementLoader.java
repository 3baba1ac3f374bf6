/*
 * Builds, on each execution, an observable from a newly created trade session's clearCache call;
 * it takes no input, and whatever that call emits or fails with is passed straight through.
 */
package com.bravelia.mbb.loader;

import com.bravelia.mbb.util.TradeAccountFactory;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.EmptyEntity;

import rx.Observable;

/**
 * Takes no parameters; it accepts the savings terms through a new trade session and emits an EmptyEntity when
 * that succeeds.
 */
public class AgreementLoader extends UseCase<UseCase.EmptyParams, EmptyEntity> {

    @Override
    protected Observable<EmptyEntity> buildObservable(UseCase.EmptyParams parameter) {
        return TradeAccountFactory.createTradeSession().clearCache();
    }
}
