/*
 * Reads and writes message groups and their messages in MessageGroupStore for the TradeHistoryApi
 * interface, using one lazily created shared instance. Reads return RxJava 1 Observables that
 * query the store on each subscription, wrap the list in a ListResponse built with true, emit it
 * once and complete. Writes call the store directly on the caller's thread.
 */
package com.bravelia.mobi.data.repository.local;

import com.bravelia.mobi.data.access.MessageGroupStore;
import com.bravelia.mobi.data.model.MessageEntry;
import com.bravelia.mobi.data.model.MessageGroup;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.repository.TradeHistoryApi;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class LocalTradeHistoryApi implements TradeHistoryApi {

    private static LocalTradeHistoryApi instance;

    private LocalTradeHistoryApi() {
    }

    /**
     * The second null check, under the class lock, stops two first callers from creating separate
     * instances.
     */
    public static LocalTradeHistoryApi getInstance() {
        if (instance == null) {
            synchronized (LocalTradeHistoryApi.class) {
                if (instance == null) {
                    instance = new LocalTradeHistoryApi();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<ListResponse<MessageGroup>> fetchWithFallback(final boolean unreadOnly, final boolean requestPrivileged) {
        return Observable.create(new Observable.OnSubscribe<ListResponse<MessageGroup>>() {
            @Override
            public void call(Subscriber<? super ListResponse<MessageGroup>> subscriber) {
                // The list from loadMessageGroups is wrapped and emitted without an applyDefaults
                // step.
                List<MessageGroup> items = MessageGroupStore.loadMessageGroups();
                ListResponse<MessageGroup> response = new ListResponse<>(items, true);

                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });

    }

    @Override
    public Observable<ListResponse<MessageEntry>> fetchRange(final int start, final long since, final long before, final boolean isMomentsSource) {
        return Observable.create(new Observable.OnSubscribe<ListResponse<MessageEntry>>() {
            @Override
            public void call(Subscriber<? super ListResponse<MessageEntry>> subscriber) {
                // All four range arguments pass unchanged to loadMessages, which applies them.
                List<MessageEntry> items = MessageGroupStore.loadMessages(start, since, before, isMomentsSource);
                subscriber.onNext(new ListResponse<MessageEntry>(items, true));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void saveMessageGroups(List<MessageGroup> messageGroups) {
        // The groups go to mergeMessageGroups with no clear step first.
        MessageGroupStore.mergeMessageGroups(messageGroups);
    }

    @Override
    public void saveMessageEntries(int groupId, List<MessageEntry> messages) {
        MessageGroupStore.saveMessages(groupId, messages);
    }
}
