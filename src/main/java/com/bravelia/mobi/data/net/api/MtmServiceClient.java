/*
 * Ties ApiEndpoint to MtmApiService. The constructor is private, so create and createDefault are
 * the only ways in, and createDefault sets both urls to ApiManager.baseUrl.
 */
package com.bravelia.mobi.data.net.api;

import com.bravelia.mobi.data.net.ApiManager;

/**
 * Endpoint of {@link MtmApiService}.
 */
public class MtmServiceClient extends ApiEndpoint {

    private MtmServiceClient(String baseUrl, String walletUrl) {
        super(baseUrl, walletUrl, MtmApiService.class);
    }

    public static MtmServiceClient createDefault() {
        return create(ApiManager.baseUrl, ApiManager.baseUrl);
    }

    public static MtmServiceClient create(String baseUrl, String walletUrl) {
        return new MtmServiceClient(baseUrl, walletUrl);
    }
}
