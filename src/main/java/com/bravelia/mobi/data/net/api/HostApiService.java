/*
 * Fetches JSON from a caller-given URL, parsed into a Gson tree, without any header map.
 */
package com.bravelia.mobi.data.net.api;

import com.google.gson.JsonElement;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface HostApiService {

    @GET
    @Streaming
    Observable<JsonElement> getHostJson(@Url String url);
}
