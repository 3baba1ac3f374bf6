package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.ArticleSummary;

import rx.c_2;

/**
 * Article summary in the given language.
 */
public interface CoinInfoApi {

    c_2<ArticleSummary> fetchArticleSummary(String language);

}
