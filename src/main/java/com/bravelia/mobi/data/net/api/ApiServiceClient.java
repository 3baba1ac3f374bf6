/*
 * Binds ApiEndpoint to ApiService. The constructor is private, so instances come only from create,
 * or from createDefault, which passes ApiManager.baseUrl as both the base and the wallet url.
 */
package com.bravelia.mobi.data.net.api;

import com.bravelia.mobi.data.net.ApiManager;

/**
 * Endpoint of {@link ApiService}.
 */
public class ApiServiceClient extends ApiEndpoint {

    private ApiServiceClient(String baseUrl, String walletUrl) {
        super(baseUrl, walletUrl, ApiService.class);
    }

    public static ApiServiceClient createDefault() {
        return create(ApiManager.baseUrl, ApiManager.baseUrl);
    }

    public static ApiServiceClient create(String baseUrl, String walletUrl) {
        return new ApiServiceClient(baseUrl, walletUrl);
    }
}
