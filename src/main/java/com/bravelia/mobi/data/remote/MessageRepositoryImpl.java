/*
 * Serves message history for TradeHistoryApi straight from the network and keeps nothing locally,
 * so both save methods are empty. Both fetch methods call the same getMessage endpoint with form
 * headers and differ only in the request parameters and in the mapper applied to the shared
 * RespMessage.MessageList response. The class is a lazily created singleton reached through
 * getInstance, and it holds no state besides that instance, so calls need no particular order.
 */
package com.bravelia.mobi.data.remote;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.model.MessageEntry;
import com.bravelia.mobi.data.model.MessageGroup;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.data.net.HttpHeaders;
import com.bravelia.mobi.data.net.params.HistoryParams;
import com.bravelia.mobi.data.net.resp.RespMessage;
import com.bravelia.mobi.data.repository.TradeHistoryApi;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MessageRepositoryImpl implements TradeHistoryApi {
    private static MessageRepositoryImpl instance;

    private MessageRepositoryImpl() {}

    /**
     * The outer null check lets calls after the first skip the lock. The second check inside the
     * lock stops two threads that both saw null from each building an instance.
     */
    public static MessageRepositoryImpl getInstance() {
        if (instance == null) {
            synchronized (MessageRepositoryImpl.class) {
                if (instance == null) {
                    instance = new MessageRepositoryImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<ListResponse<MessageGroup>> fetchWithFallback(boolean forceRefresh, boolean showLoading) {
        return ApiManager.getApiService()
                .getMessage(HttpHeaders.formHeaders(), HistoryParams.emptyParams())
                .map(new Func1<RespMessage.MessageList, ListResponse<MessageGroup>>() {
                    @Override
                    public ListResponse<MessageGroup> call(RespMessage.MessageList messageList) {
                        return ResponseMapper.toMessageList(messageList);
                    }
                });
    }

    // No local cache; nothing to store.
    @Override
    public void saveMessageGroups(List<MessageGroup> messages) {
    }

    /**
     * Uses the same endpoint as fetchWithFallback, but it sends page, startTime and endTime
     * through HistoryParams.historyParams. It maps with toMessageListFiltered into flat
     * MessageEntry items, and showLoading is ignored.
     */
    @Override
    public Observable<ListResponse<MessageEntry>> fetchRange(int page, long startTime, long endTime, boolean showLoading) {
        return ApiManager.getApiService()
                .getMessage(HttpHeaders.formHeaders(), HistoryParams.historyParams(page, startTime, endTime))
                .map(new Func1<RespMessage.MessageList, ListResponse<MessageEntry>>() {
                    @Override
                    public ListResponse<MessageEntry> call(RespMessage.MessageList messageList) {
                        return ResponseMapper.toMessageListFiltered(messageList);
                    }
                });
    }

    // No local cache; nothing to store.
    @Override
    public void saveMessageEntries(int page, List<MessageEntry> entries) {
    }
}
