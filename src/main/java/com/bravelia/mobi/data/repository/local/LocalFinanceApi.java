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

/**
 * Local FinanceApi with no local data: every method returns a null Observable, so callers must use
 * another source.
 */
public class LocalFinanceApi implements FinanceApi {

    private static LocalFinanceApi instance;

    private LocalFinanceApi () {

    }

    /**
     * Lazy singleton with double-checked locking on a non-volatile field.
     */
    public static LocalFinanceApi getInstance(){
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
    public Observable<Details> getDetails(String currency) {
        return null;
    }

    @Override
    public Observable<Section> getSection(String finPos) {
        return null;
    }

    @Override
    public Observable<Category> getContentCategory(String id) {
        return null;
    }

    @Override
    public Observable<Menu> getMenu(String smallImg) {
        return null;
    }

    @Override
    public Observable<Count> getCount() {
        return null;
    }

    @Override
    public Observable<EmptyEntity> getEntity() {
        return null;
    }

    @Override
    public Observable<TaggedListResponse<Profile>> listProfiles(String authTok, String area, int offset, int pageSize) {
        return null;
    }

    @Override
    public Observable<EmptyEntity> createEntity(String bannerCategory, String key, String offset) {
        return null;
    }

    @Override
    public Observable<EmptyEntity> updateEntity(String mnemonic, String category, String bankAccount) {
        return null;
    }

    @Override
    public Observable<Record> getContentRecord(String cate) {
        return null;
    }

    @Override
    public Observable<Timestamps> getTimestamps(String companyId, String phone, String currency) {
        return null;
    }

    @Override
    public Observable<Timestamps> queryTimestamps(String countryId, String currency, String macAddress) {
        return null;
    }

    @Override
    public Observable<Timestamps> getTimestampsById(String name) {
        return null;
    }
}
