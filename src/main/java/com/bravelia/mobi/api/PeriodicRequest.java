/*
 * Polls the history source for the Note list on a fixed five-minute schedule and emits each result
 * as it arrives.
 */
package com.bravelia.mobi.api;

import java.util.concurrent.TimeUnit;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Note;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * 每5分钟获取一次最新的 Note 列表.<br/>
 */
public class PeriodicRequest extends ListRequest<UseCase.EmptyParams, Note> {

    @Override
    protected Observable<ListResponse<Note>> buildObservable(EmptyParams
                                                                   requestParams) {
        // interval(0, 5, MINUTES) ticks at once, then every five minutes, and never completes, so
        // polling lasts until the subscription ends. flatMap merges each fetch, so a slow reply
        // can arrive after a later one.
        return Observable.interval(0, 5, TimeUnit.MINUTES).flatMap(new Func1<Long, Observable<ListResponse<Note>>>() {
            @Override
            public Observable<ListResponse<Note>> call(Long tick) {
                return fetchOnTick(tick);
            }

            // The tick value is ignored; every tick makes the same fetchNotes call.
            public Observable<ListResponse<Note>> fetchOnTick(Long tick) {
                return DataProviders.getHistorySource().fetchNotes();
            }
        });
    }
}
