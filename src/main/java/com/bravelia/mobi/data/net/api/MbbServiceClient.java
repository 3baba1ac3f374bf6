/*
 * Factory-only endpoint for MbbApiService: createDefault reads ApiManager.baseUrl when called and
 * uses it for both urls, and create accepts explicit urls.
 */
package com.bravelia.mobi.data.net.api;

import com.bravelia.mobi.data.net.ApiManager;

/**
 * Endpoint of {@link MbbApiService}.
 */
public class MbbServiceClient extends ApiEndpoint {

    private MbbServiceClient(String baseUrl, String walletUrl) {
        super(baseUrl, walletUrl, MbbApiService.class);
    }

    public static MbbServiceClient createDefault() {
        return create(ApiManager.baseUrl, ApiManager.baseUrl);
    }

    public static MbbServiceClient create(String baseUrl, String walletUrl) {
        return new MbbServiceClient(baseUrl, walletUrl);
    }
}
