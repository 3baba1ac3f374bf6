/*
 * One shared instance answers fetchArticleSummary from the local CoinInfoApi and asks the remote
 * one only on a miss.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.ArticleSummary;

import rx.Observable;

/**
 * Pairs the local chat room source with the remote one: a room's configuration the device holds
 * is used first, else the server is asked.
 */
public class LookupRepository implements CoinInfoApi {
    private static LookupRepository instance;
    private CoinInfoApi localSource;
    private CoinInfoApi remoteSource;

    private LookupRepository(CoinInfoApi localSource, CoinInfoApi remoteSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    /**
     * Double-checked lazy singleton; later arguments are ignored.
     */
    public static LookupRepository getInstance(CoinInfoApi localSource, CoinInfoApi remoteSource) {
        if (instance == null) {
            synchronized (LookupRepository.class) {
                if (instance == null) {
                    instance = new LookupRepository(localSource, remoteSource);
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<ArticleSummary> fetchArticleSummary(String roomId) {
        // concat subscribes to the remote source only when the local Observable completes with no
        // item. Any local item wins unfiltered, remote results are not stored, and first() signals
        // NoSuchElementException if neither source emits.
        return Observable.concat(localSource.fetchArticleSummary(roomId), remoteSource.fetchArticleSummary(roomId)).first();
    }
}
