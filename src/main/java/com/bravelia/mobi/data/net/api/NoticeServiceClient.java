/*
 * Endpoint factory for NoticeService. Because the wallet url is always null, getWalletUrl on these
 * endpoints returns null, and createDefault takes ApiManager.baseUrl as its base.
 */
package com.bravelia.mobi.data.net.api;

import com.bravelia.mobi.data.net.ApiManager;

/**
 * Endpoint of {@link NoticeService}; the notice service has no wallet url.
 */
public class NoticeServiceClient extends ApiEndpoint {

    private NoticeServiceClient(String baseUrl) {
        super(baseUrl, null, NoticeService.class);
    }

    public static NoticeServiceClient createDefault() {
        return create(ApiManager.baseUrl);
    }

    public static NoticeServiceClient create(String baseUrl) {
        return new NoticeServiceClient(baseUrl);
    }
}
