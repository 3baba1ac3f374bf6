/*
 * Supplies the FinanceApi interface for the local data layer through one lazily created shared
 * instance. Every FinanceApi method here returns null instead of an Observable, so no finance data
 * is read from or written to local storage. A caller using this class must handle a null result
 * before subscribing.
 */
package com.bravelia.mobi.data.repository.local;

import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.base.TaggedListResponse;
import com.bravelia.mobi.data.model.content.Count;
import com.bravelia.mobi.data.model.content.Category;
import com.bravelia.mobi.data.model.content.Details;
import com.bravelia.mobi.data.model.content.Menu;
import com.bravelia.mobi.data.model.content.Profile;
import com.bravelia.mobi.data.model.content.Record;
import com.bravelia.mobi.data.model.content.Section;
import com.bravelia.mobi.data.model.content.Timestamps;
import com.bravelia.mobi.data.repository.FinanceApi;

import rx.Observable;

public class LocalFinanceApi implements FinanceApi {

    /**
     * Held in a static field and assigned only inside getInstance, so every caller shares one
     * object.
     */
    private static LocalFinanceApi instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private LocalFinanceApi () {

    }

    public static LocalFinanceApi getInstance(){
        // Checked once without the lock and again under the class lock, so two threads that both
        // see null still create only one instance.
        if (instance == null){
            synchronized (LocalFinanceApi.class){
                if (instance == null){
                    instance = new LocalFinanceApi();
                }
            }
        }
        return instance;
    }


    @Override
    public Observable<Details> fetchDetails(String currency) {
        return null;
    }

    @Override
    public Observable<Section> fetchSection(String finPos) {
        return null;
    }

    @Override
    public Observable<Category> fetchCategory(String id) {
        return null;
    }

    @Override
    public Observable<Menu> fetchMenu(String smallImg) {
        return null;
    }

    @Override
    public Observable<Count> fetchCount() {
        return null;
    }

    @Override
    public Observable<EmptyEntity> clearCache() {
        return null;
    }

    @Override
    public Observable<TaggedListResponse<Profile>> fetchProfiles(String authTok, String area, int offset, int pageSize) {
        return null;
    }

    @Override
    public Observable<EmptyEntity> removeProfile(String bannerCategory, String key, String offset) {
        return null;
    }

    @Override
    public Observable<EmptyEntity> updateProfile(String mnemonic, String category, String bankAccount) {
        return null;
    }

    @Override
    public Observable<Record> fetchRecord(String cate) {
        return null;
    }

    @Override
    public Observable<Timestamps> fetchTimestamps(String companyId, String phone, String currency) {
        return null;
    }

    @Override
    public Observable<Timestamps> saveTimestamps(String countryId, String currency, String macAddress) {
        return null;
    }

    @Override
    public Observable<Timestamps> fetchTimestampsById(String name) {
        return null;
    }
}
