/*
 * Single Retrofit GET for the notice list: headers and query parameters go in as maps, and the
 * list comes back wrapped in BaseDataResponse as a cold Observable.
 */
package com.bravelia.mobi.data.net.api;

import com.bravelia.mobi.data.net.resp.BaseDataResponse;
import com.bravelia.mobi.data.net.resp.RespNotice;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit endpoints of the notice service.
 */
public interface NoticeService {

    @GET("getNoticeList")
    Observable<BaseDataResponse<RespNotice.NoticeList>> getNoticeList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);
}
