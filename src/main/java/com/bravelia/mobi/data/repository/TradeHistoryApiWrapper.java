/*
 * Merges two TradeHistoryApi sources behind one process-wide instance: data read from secondary is
 * written into primary through primary's save methods. Group reads go either to primary alone or
 * to secondary, optionally falling back to primary when secondary fails or yields nothing. Range
 * reads always deliver primary's data, after asking secondary first so primary can be refreshed.
 * getInstance fixes both sources on its first call.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.MessageEntry;
import com.bravelia.mobi.data.model.MessageGroup;
import com.bravelia.mobi.data.model.base.ListResponse;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

public class TradeHistoryApiWrapper implements TradeHistoryApi {

    private TradeHistoryApi primary;
    private TradeHistoryApi secondary;

    private static TradeHistoryApiWrapper instance;

    /**
     * Double-checked locking creates the instance once; later calls ignore their arguments.
     */
    public static TradeHistoryApiWrapper getInstance(TradeHistoryApi primary, TradeHistoryApi secondary) {
        if (instance == null) {
            synchronized (TradeHistoryApiWrapper.class) {
                if (instance == null) {
                    instance = new TradeHistoryApiWrapper(primary, secondary);
                }
            }
        }
        return instance;
    }

    private TradeHistoryApiWrapper(TradeHistoryApi primary, TradeHistoryApi secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public Observable<ListResponse<MessageGroup>> fetchWithFallback(boolean mergeResult, boolean localDb) {
        Observable<ListResponse<MessageGroup>> source;
        // The second flag picks the route: true reads primary only, false reads secondary. Both
        // flags are passed on to the chosen source unchanged, whatever the interface names them.
        if (localDb) {
            source = primary.fetchWithFallback(mergeResult, localDb);
        } else {
            //results of the second source are saved into the first one
            source = secondary.fetchWithFallback(mergeResult, localDb)
                    .doOnNext(new Action1<ListResponse<MessageGroup>>() {
                        @Override
                        public void call(ListResponse<MessageGroup> groupListResponse) {
                            store(groupListResponse);
                        }

                        // A null response would make getItems() throw here; doOnNext turns that
                        // into a stream error, which the mergeResult branch swallows before
                        // falling back to primary.
                        public void store(ListResponse<MessageGroup> data) {
                            primary.saveMessageGroups(data.getItems());
                        }
                    });

            // concat subscribes to primary only after secondary completes, and first() takes one
            // item and then unsubscribes. For example, if secondary emits, that item is saved and
            // returned and primary is never subscribed. If secondary errors, it becomes empty and
            // primary's first item is returned. If both are empty, first() fails with
            // NoSuchElementException. Without mergeResult, secondary's errors reach the
            // subscriber.
            if (mergeResult) {
                source = Observable.concat(source.onErrorResumeNext(Observable.<ListResponse<MessageGroup>>empty()), primary.fetchWithFallback(mergeResult, localDb))
                        .first();
            }
        }

        return source;
    }

    @Override
    public void saveMessageGroups(List<MessageGroup> messages) {

    }

    @Override
    public void saveMessageEntries(int orderid, List<MessageEntry> items) {

    }

    @Override
    public Observable<ListResponse<MessageEntry>> fetchRange(final int orderid, final long startMonth, final long endMonth, final boolean selectedDb) {
        // The caller always receives primary's data, because each secondary emission is replaced
        // by a fresh primary read with the same arguments. For example, if secondary fails, null
        // is emitted, nothing is saved, and primary.fetchRange still runs over what it already
        // holds.
        return secondary.fetchRange(orderid, startMonth, endMonth, selectedDb)
                .onErrorReturn(new Func1<Throwable, ListResponse<MessageEntry>>() {
                    @Override
                    public ListResponse<MessageEntry> call(Throwable throwable) {
                        //errors become null so the chain goes on
                        return null;
                    }
                })
                .doOnNext(new Action1<ListResponse<MessageEntry>>() {
                    @Override
                    public void call(ListResponse<MessageEntry> data) {
                        store(data);
                    }

                    public void store(ListResponse<MessageEntry> data) {
                        // This check skips the null that onErrorReturn emits; the saved entries
                        // are keyed by the same orderid passed to fetchRange.
                        if (data != null) {
                            primary.saveMessageEntries(orderid, data.getItems());
                        }
                    }
                })
                .flatMap(new Func1<ListResponse<MessageEntry>, Observable<ListResponse<MessageEntry>>>() {
                    @Override
                    public Observable<ListResponse<MessageEntry>> call(ListResponse<MessageEntry> data) {
                        return refetch(data);
                    }

                    public Observable<ListResponse<MessageEntry>> refetch(ListResponse<MessageEntry> data) {
                        return primary.fetchRange(orderid, startMonth, endMonth, selectedDb);
                    }
                });
    }
}
