/*
 * Keeps one endpoint per service kind in a map owned by a single static instance, and hands out
 * the typed service object each endpoint wraps. Every getter goes through getService, which builds
 * a default endpoint the first time a kind is asked for. The update methods replace an endpoint
 * only when its URLs change. The class lock guards both creation in getService and the whole of
 * each update method, so a replacement and a first-time build cannot interleave. A getter called
 * before any update gets the default endpoint until an update runs.
 */
package com.bravelia.mobi.data.net;

import com.bravelia.mobi.data.net.api.ApiEndpoint;
import com.bravelia.mobi.data.net.api.ApiService;
import com.bravelia.mobi.data.net.api.ApiServiceClient;
import com.bravelia.mobi.data.net.api.HostApiService;
import com.bravelia.mobi.data.net.api.HostServiceClient;
import com.bravelia.mobi.data.net.api.MbbApiService;
import com.bravelia.mobi.data.net.api.MbbServiceClient;
import com.bravelia.mobi.data.net.api.MtmApiService;
import com.bravelia.mobi.data.net.api.MtmServiceClient;
import com.bravelia.mobi.data.net.api.NoticeService;
import com.bravelia.mobi.data.net.api.NoticeServiceClient;
import com.bravelia.mobi.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ApiManager {
    /**
     * Map keys for each endpoint kind; they only need to be distinct, and any other int makes
     * getService throw.
     */
    private static final int API_SERVICE = 1;
    private static final int MTM_API_SERVICE = 3;
    private static final int HOST_API_SERVICE = 5;
    private static final int MBB_API_SERVICE = 7;

    private static final int NOTICE_SERVICE = 6;

    @Deprecated
    public static String baseUrl = "https://api.wallet.example/";
    /** Where UrlConfigLoader fetches url.json from; runs and tests point it, like baseUrl, at stubs/server. */
    public static String urlConfigUrl = "https://config.example/url/url.json";
    private static final ApiManager instance = new ApiManager();

    /**
     * Keyed by the constants above; entries are added or replaced but never removed, so once a
     * kind is present hasService stays true.
     */
    private Map<Integer, ApiEndpoint> services = new HashMap<>();

    private ApiManager() {
    }

    private boolean hasService(int apiType) {
        return services.containsKey(apiType);
    }

    private void putService(int apiType, ApiEndpoint apiEndpoint) {
        services.put(apiType, apiEndpoint);
    }

    /**
     * Checks the map once without the lock, then again under the class lock before building, so
     * two threads racing on a missing kind store one endpoint. Example: the first getApiService
     * call finds key 1 absent, locks, still finds it absent, stores
     * ApiServiceClient.createDefault() and returns it; later calls take the first branch.
     */
    private ApiEndpoint getService(int apiType) {
        ApiEndpoint endpoint;
        if (hasService(apiType)) {
            endpoint = services.get(apiType);
        } else {
            synchronized (ApiManager.class) {
                if (services.containsKey(apiType)) {
                    endpoint = services.get(apiType);
                } else {
                    switch (apiType) {
                        case API_SERVICE:
                            endpoint = ApiServiceClient.createDefault();
                            break;
                        case MTM_API_SERVICE:
                            endpoint = MtmServiceClient.createDefault();
                            break;
                        case HOST_API_SERVICE:
                            endpoint = HostServiceClient.createDefault();
                            break;
                        case NOTICE_SERVICE:
                            endpoint = NoticeServiceClient.createDefault();
                            break;
                        case MBB_API_SERVICE:
                            endpoint = MbbServiceClient.createDefault();
                            break;
                        default:
                            // Reached only with an int that none of the constants match.
                            throw new IllegalArgumentException("apiType not defined.");
                    }
                    services.put(apiType, endpoint);
                }
            }
        }
        return endpoint;
    }

    /**
     * 更新API
     */
    public static synchronized void updateApiService(String baseUrl, String walletUrl) {
        // A static synchronized method holds the same ApiManager.class lock as getService's
        // creation block. getService runs here only when the key already exists, so it never
        // builds a default. A new client is made when none exists or either URL differs by
        // StringUtils.isEqual; identical URLs keep the current endpoint.
        ApiEndpoint oldService = null;
        if (instance.hasService(API_SERVICE)) {
            oldService = instance.getService(API_SERVICE);
        }
        if (oldService == null || !StringUtils.isEqual(baseUrl, oldService.getBaseUrl()) || !StringUtils.isEqual(walletUrl, oldService.getWalletUrl())) {
            instance.putService(API_SERVICE, ApiServiceClient.create(baseUrl, walletUrl));
        }
    }

    /**
     * 更新API
     */
    public static synchronized void updateMtmApiService(String baseUrl, String walletUrl) {
        // Same replace-on-change rule, applied to the MTM endpoint.
        ApiEndpoint oldService = null;
        if (instance.hasService(MTM_API_SERVICE)) {
            oldService = instance.getService(MTM_API_SERVICE);
        }
        if (oldService == null || !StringUtils.isEqual(baseUrl, oldService.getBaseUrl()) || !StringUtils.isEqual(walletUrl, oldService.getWalletUrl())) {
            instance.putService(MTM_API_SERVICE, MtmServiceClient.create(baseUrl, walletUrl));
        }
    }

    public static synchronized void updateMbbApiService(String baseUrl, String walletUrl) {
        ApiEndpoint oldService = null;
        if (instance.hasService(MBB_API_SERVICE)) {
            oldService = instance.getService(MBB_API_SERVICE);
        }

        if (oldService == null || !StringUtils.isEqual(baseUrl, oldService.getBaseUrl()) || !StringUtils.isEqual(walletUrl, oldService.getWalletUrl())) {
            instance.putService(MBB_API_SERVICE, MbbServiceClient.create(baseUrl, walletUrl));
        }
    }

    /**
     * Notice endpoints carry only a base URL, so only that URL is compared.
     */
    public static synchronized void updateNoticeService(String baseUrl) {
        ApiEndpoint oldService = null;
        if (instance.hasService(NOTICE_SERVICE)) {
            oldService = instance.getService(NOTICE_SERVICE);
        }
        if (oldService == null || !StringUtils.isEqual(baseUrl, oldService.getBaseUrl())) {
            instance.putService(NOTICE_SERVICE, NoticeServiceClient.create(baseUrl));
        }
    }

    /**
     * The cast holds because API_SERVICE is only ever stored with ApiServiceClient endpoints.
     */
    public static ApiService getApiService() {
        ApiEndpoint apiEndpoint = instance.getService(API_SERVICE);
        return (ApiService) apiEndpoint.getService();
    }

    public static NoticeService getNoticeService() {
        ApiEndpoint endpoint = instance.getService(NOTICE_SERVICE);
        return (NoticeService) endpoint.getService();
    }

    public static MtmApiService getMtmApiService() {
        ApiEndpoint apiEndpoint = instance.getService(MTM_API_SERVICE);
        return (MtmApiService) apiEndpoint.getService();
    }

    /**
     * The host endpoint has no update method, so it always comes from
     * HostServiceClient.createDefault().
     */
    public static HostApiService getHostApiService() {
        ApiEndpoint endpoint = instance.getService(HOST_API_SERVICE);
        return (HostApiService) endpoint.getService();
    }

    public static MbbApiService getMbbApiService() {
        ApiEndpoint apiEndpoint = instance.getService(MBB_API_SERVICE);
        return (MbbApiService) apiEndpoint.getService();
    }

    /**
     * Reads the main API endpoint, creating the default one if no update has run yet.
     */
    public static String getApiHost() {
        ApiEndpoint apiEndpoint = instance.getService(API_SERVICE);
        return apiEndpoint.getHost();
    }

    public static String getApiUrl() {
        ApiEndpoint apiEndpoint = instance.getService(API_SERVICE);
        return apiEndpoint.getWalletUrl();
    }
}
