/*
 * Builds a Retrofit proxy for one service interface when constructed and keeps it beside the base
 * and wallet urls it came from. Subclasses pass their interface class, and getService hands the
 * proxy back as Object, so callers cast it to that interface.
 */
package com.bravelia.mobi.data.net.api;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit service together with the urls it was built from; ApiManager keeps one per
 * service type and swaps it when the urls change.
 */
public class ApiEndpoint {
    private final String baseUrl;
    private final String walletUrl;
    private final Object service;

    protected ApiEndpoint(String baseUrl, String walletUrl, Class<?> serviceClass) {
        this.baseUrl = baseUrl;
        this.walletUrl = walletUrl;
        // Retrofit rejects a base url that is not a valid http or https url or whose path does not
        // end in a slash, so a bad url throws here.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        this.service = retrofit.create(serviceClass);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getWalletUrl() {
        return walletUrl;
    }

    public Object getService() {
        return service;
    }

    /**
     * The host name of the base url.
     */
    public String getHost() {
        return HttpUrl.parse(baseUrl).host();
    }
}
