/*
 * Declares a single read of an article summary for a given language string.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.ArticleSummary;

import rx.Observable;

public interface CoinInfoApi {

    Observable<ArticleSummary> fetchArticleSummary(String language);

}
