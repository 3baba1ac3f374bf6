/*
 * Builds endpoints for HostApiService through the two static factories only; the default factory
 * reuses ApiManager.baseUrl for both urls, while create takes any pair.
 */
package com.bravelia.mobi.data.net.api;

import com.bravelia.mobi.data.net.ApiManager;

/**
 * Endpoint of {@link HostApiService}.
 */
public class HostServiceClient extends ApiEndpoint {

    private HostServiceClient(String baseUrl, String walletUrl) {
        super(baseUrl, walletUrl, HostApiService.class);
    }

    public static HostServiceClient createDefault() {
        return create(ApiManager.baseUrl, ApiManager.baseUrl);
    }

    public static HostServiceClient create(String baseUrl, String walletUrl) {
        return new HostServiceClient(baseUrl, walletUrl);
    }
}
