/*
 * Takes any Params, ignores it, and emits the EmptyEntity from the history source's clearNotes.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.EmptyEntity;

import rx.Observable;

/**
 * 返回一个 EmptyEntity.<br/>
 */
public class ResetRequest extends UseCase<UseCase.Params, EmptyEntity> {


    @Override
    protected Observable<EmptyEntity> buildObservable(Params
                                                   requestParams) {
        // Nothing in requestParams is read, so every call is the same.
        return DataProviders.getHistorySource().clearNotes();
    }
}
