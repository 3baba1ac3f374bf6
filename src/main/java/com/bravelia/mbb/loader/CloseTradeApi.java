package com.bravelia.mbb.loader;

import com.bravelia.mbb.util.TradeAccountFactory;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.EmptyEntity;

import rx.Observable;

/**
 * Takes no parameters; it asks a new trade session to close trading and emits an EmptyEntity when
 * that succeeds.
 */
public class CloseTradeApi extends UseCase<UseCase.EmptyParams, EmptyEntity> {

    @Override
    protected Observable<EmptyEntity> buildObservable(UseCase.EmptyParams parameter) {
        return TradeAccountFactory.createTradeSession().clearCache();
    }
}
