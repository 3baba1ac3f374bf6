/*
 * Keeps reference lists from CountryRepository, CurrencyRepository and CurrencyConfigRepository
 * behind the NoticeApi interface, through one lazily created shared instance. Each fetch method
 * returns an RxJava 1 Observable that loads from its repository when subscribed, emits one
 * ListResponse and completes. Each save method writes synchronously on the caller's thread. The
 * country and currency saves clear before writing, while the menu-item save only passes the new
 * items on.
 */
package com.bravelia.mobi.data.repository.local;

import com.bravelia.mobi.data.access.CountryRepository;
import com.bravelia.mobi.data.access.CurrencyConfigRepository;
import com.bravelia.mobi.data.access.CurrencyRepository;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.ItemIndex;
import com.bravelia.mobi.data.model.MenuItem2;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.data.model.WithdrawalNotice;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.repository.NoticeApi;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class LocalNoticeApi implements NoticeApi {

    private static LocalNoticeApi instance;

    private LocalNoticeApi() {

    }

    /**
     * The second null check, under the class lock, keeps concurrent first calls from creating two
     * instances.
     */
    public static LocalNoticeApi getInstance() {
        if (instance == null) {
            synchronized (LocalNoticeApi.class) {
                if (instance == null) {
                    instance = new LocalNoticeApi();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<WithdrawalNotice> fetchWithdrawalNotice(String symbolId, String maxAge) {
        return null;
    }

    @Override
    public Observable<ListResponse<UserProfile>> fetchUserProfiles(final boolean any) {
        return Observable.create(new Observable.OnSubscribe<ListResponse<UserProfile>>() {
            @Override
            public void call(Subscriber<? super ListResponse<UserProfile>> subscriber) {
                // The repository builds the ListResponse itself, so it is emitted as returned,
                // with no applyDefaults step.
                ListResponse<UserProfile> response = CountryRepository.loadCountries();

                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void saveUserProfiles(List<UserProfile> items) {
        // clearCountries runs before saveCountries, so the clear cannot remove the items just
        // written.
        CountryRepository.clearCountries();
        CountryRepository.saveCountries(items);
    }

    @Override
    public Observable<ListResponse<AppSettings>> fetchAppSettings(final boolean any) {
        return Observable.create(new Observable.OnSubscribe<ListResponse<AppSettings>>() {
            @Override
            public void call(Subscriber<? super ListResponse<AppSettings>> subscriber) {
                ListResponse<AppSettings> response = CurrencyRepository.loadCurrencies();

                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void saveAppSettings(List<AppSettings> items) {
        // Currencies follow the same clear-then-save order as saveUserProfiles.
        CurrencyRepository.clearCurrencies();
        CurrencyRepository.saveCurrencies(items);
    }

    @Override
    public Observable<ListResponse<MenuItem2>> fetchMenuItems(final List<String> tags) {
        return Observable.create(new Observable.OnSubscribe<ListResponse<MenuItem2>>() {
            @Override
            public void call(Subscriber<? super ListResponse<MenuItem2>> subscriber) {
                // The tags list is handed to loadCurrencyConfigs unchanged; which configs match is
                // decided there.
                List<MenuItem2> items = CurrencyConfigRepository.loadCurrencyConfigs(tags);
                ListResponse<MenuItem2> response = new ListResponse<>(items, true);

                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void saveMenuItems(List<MenuItem2> items) {
        // There is no clear step here, unlike the other two saves, so what happens to configs
        // absent from items depends on saveCurrencyConfigs.
        CurrencyConfigRepository.saveCurrencyConfigs(items);
    }

    @Override
    public Observable<ItemIndex> fetchItemIndex(String topPosition) {
        return null;
    }

    @Override
    public Observable<Response<ResponseBody>> downloadFile(String keyPos) {
        return null;
    }


}
