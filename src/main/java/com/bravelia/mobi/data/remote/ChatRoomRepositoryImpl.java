/*
 * Fetches one chat room's configuration from the main API service by room id and maps it with
 * ResponseMapper into the ArticleSummary that CoinInfoApi returns. The one shared instance comes
 * from getInstance.
 */
package com.bravelia.mobi.data.remote;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.model.ArticleSummary;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.data.net.HttpHeaders;
import com.bravelia.mobi.data.repository.CoinInfoApi;

import rx.Observable;

public class ChatRoomRepositoryImpl implements CoinInfoApi {

    private static ChatRoomRepositoryImpl instance;

    private ChatRoomRepositoryImpl() {
    }

    public static ChatRoomRepositoryImpl getInstance() {
        if (instance == null) {
            synchronized (ChatRoomRepositoryImpl.class) {
                if (instance == null) {
                    instance = new ChatRoomRepositoryImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<ArticleSummary> fetchArticleSummary(String roomId) {
        // roomId goes to the service as a separate argument next to formHeaders, not inside a
        // params body.
        return ApiManager.getApiService().getChatRoomConfig(HttpHeaders.formHeaders(), roomId)
                .map((chatRoomConfig) -> ResponseMapper.toChatRoomConfig(chatRoomConfig));
    }
}
