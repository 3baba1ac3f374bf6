/*
 * Adapts the API service held by ApiManager to the NoticeApi interface, through one shared
 * instance created on first use. Each fetch method builds form headers with
 * HttpHeaders.formHeaders(), adds request parameters from a VersionParams helper where the
 * endpoint takes them, and converts the RespOther reply into a model with a ResponseMapper method
 * inside an RxJava map step. fetchItemIndex and downloadFile have no map step and return the
 * service Observable directly.
 */
package com.bravelia.mobi.data.remote;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.ItemIndex;
import com.bravelia.mobi.data.model.MenuItem2;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.data.model.WithdrawalNotice;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.data.net.HttpHeaders;
import com.bravelia.mobi.data.net.params.VersionParams;
import com.bravelia.mobi.data.net.resp.RespOther;
import com.bravelia.mobi.data.repository.NoticeApi;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class ConfigRemote implements NoticeApi {

    /**
     * Lazily set by getInstance; it stays null until the first call.
     */
    private static ConfigRemote instance;

    private ConfigRemote() {
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check, made while
     * holding the class lock, stops two threads that both passed the outer check from each
     * building an instance.
     */
    public static ConfigRemote getInstance() {
        if (instance == null) {
            synchronized (ConfigRemote.class) {
                if (instance == null) {
                    instance = new ConfigRemote();
                }
            }
        }
        return instance;
    }

    /**
     * The platform and appKey pair becomes the version-check parameters, and
     * ResponseMapper.toVersionUpdate turns the VersionUpdate reply into a WithdrawalNotice.
     */
    @Override
    public Observable<WithdrawalNotice> fetchWithdrawalNotice(String platform, String appKey) {
        return ApiManager.getApiService().checkVersionUpdate(HttpHeaders.formHeaders(),
                VersionParams.versionPlatformParams(platform, appKey))
                .map(new Func1<RespOther.VersionUpdate, WithdrawalNotice>() {
                    @Override
                    public WithdrawalNotice call(RespOther.VersionUpdate versionUpdate) {
                        return ResponseMapper.toVersionUpdate(versionUpdate);
                    }
                });
    }

    /**
     * Sends only form headers, with no parameters, to getCountryList; toCountryList turns the
     * CountryList reply into a ListResponse of UserProfile.
     */
    @Override
    public Observable<ListResponse<UserProfile>> fetchUserProfiles(boolean cached) {
        return ApiManager.getApiService().getCountryList(HttpHeaders.formHeaders())
                .map(new Func1<RespOther.CountryList, ListResponse<UserProfile>>() {
                    @Override
                    public ListResponse<UserProfile> call(RespOther.CountryList respContacts) {
                        return ResponseMapper.toCountryList(respContacts);
                    }
                });
    }

    @Override
    public void saveUserProfiles(List<UserProfile> countryInfos) {

    }

    /**
     * Sends only form headers to getCurrencyList, and toCurrencyList turns the reply into a
     * ListResponse of AppSettings.
     */
    @Override
    public Observable<ListResponse<AppSettings>> fetchAppSettings(boolean cached) {
        return ApiManager.getApiService().getCurrencyList(HttpHeaders.formHeaders())
                .map(new Func1<RespOther.CurrencyList, ListResponse<AppSettings>>() {
                    @Override
                    public ListResponse<AppSettings> call(RespOther.CurrencyList respContacts) {
                        return ResponseMapper.toCurrencyList(respContacts);
                    }
                });
    }

    @Override
    public void saveAppSettings(List<AppSettings> appSettings) {

    }

    /**
     * The currencies list is turned into request parameters by VersionParams.currenciesParams. The
     * CurrencyConfigList reply becomes a ListResponse of MenuItem2 through toCurrencyConfigList.
     */
    @Override
    public Observable<ListResponse<MenuItem2>> fetchMenuItems(List<String> currencies) {
        return ApiManager.getApiService().getCurrencyConfig(HttpHeaders.formHeaders(),
                VersionParams.currenciesParams(currencies))
                .map(new Func1<RespOther.CurrencyConfigList, ListResponse<MenuItem2>>() {
                    @Override
                    public ListResponse<MenuItem2> call(RespOther.CurrencyConfigList currencyConfigs) {
                        return ResponseMapper.toCurrencyConfigList(currencyConfigs);
                    }
                });
    }

    @Override
    public void saveMenuItems(List<MenuItem2> currencyConfigs) {

    }

    /**
     * No conversion step here, because the localizationUpdate Observable already emits ItemIndex;
     * appKey reaches it through languageVersionParams.
     */
    @Override
    public Observable<ItemIndex> fetchItemIndex(String appKey) {
        return ApiManager.getApiService().localizationUpdate(HttpHeaders.formHeaders(),
                VersionParams.languageVersionParams(appKey));
    }

    /**
     * Passes the URL to downLoadByUrl without form headers and returns the raw Retrofit Response.
     * Callers therefore check the HTTP status themselves, then read the ResponseBody and close it.
     */
    @Override
    public Observable<Response<ResponseBody>> downloadFile(String url) {
        return ApiManager.getApiService().downLoadByUrl(url);
    }

}
