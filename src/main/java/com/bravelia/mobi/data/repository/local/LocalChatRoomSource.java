/*
 * Supplies an empty answer for every article summary lookup, from one lazily created instance.
 */
package com.bravelia.mobi.data.repository.local;

import com.bravelia.mobi.data.model.ArticleSummary;
import com.bravelia.mobi.data.repository.CoinInfoApi;

import rx.Observable;

/**
 * Local CoinInfoApi: the device stores no chat room configuration, so every lookup completes
 * without an item and the remote source answers.
 */
public class LocalChatRoomSource implements CoinInfoApi {

    private static LocalChatRoomSource instance;

    private LocalChatRoomSource() {
    }

    public static LocalChatRoomSource getInstance() {
        if (instance == null) {
            synchronized (LocalChatRoomSource.class) {
                if (instance == null) {
                    instance = new LocalChatRoomSource();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<ArticleSummary> fetchArticleSummary(String roomId) {
        // Observable.empty() completes at once with no item and no error, so a subscriber sees
        // only onCompleted; roomId is not read.
        return Observable.empty();
    }
}
