/*
 * Process-wide FinanceApi singleton built from two sources. Each operation returns the secondary's
 * Observable as is, with no operators added, so errors, threading and caching are whatever that
 * source provides.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.base.TaggedListResponse;
import com.bravelia.mobi.data.model.content.Category;
import com.bravelia.mobi.data.model.content.Count;
import com.bravelia.mobi.data.model.content.Details;
import com.bravelia.mobi.data.model.content.Menu;
import com.bravelia.mobi.data.model.content.Profile;
import com.bravelia.mobi.data.model.content.Record;
import com.bravelia.mobi.data.model.content.Section;
import com.bravelia.mobi.data.model.content.Timestamps;

import rx.Observable;

// every call goes to the second source
public class FinanceApiWrapper implements FinanceApi {

    private FinanceApi secondary;
    private FinanceApi primary;

    private static FinanceApiWrapper instance;

    /**
     * Double-checked locking builds the instance once; both sources are fixed by the first call,
     * and the arguments of any later call are ignored.
     */
    public static FinanceApiWrapper getInstance(FinanceApi primary, FinanceApi secondary) {
        if (instance == null) {
            synchronized (FinanceApiWrapper.class) {
                if (instance == null) {
                    instance = new FinanceApiWrapper(primary, secondary);
                }
            }
        }
        return instance;
    }

    /**
     * The order is primary first, then secondary, matching getInstance; swapping them at the call
     * site would route every call to the other source.
     */
    private FinanceApiWrapper(FinanceApi primary, FinanceApi secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Parameter names here differ from FinanceApi's, but arguments are forwarded by position, so
     * the secondary sees them in the order the caller gave.
     */
    @Override
    public Observable<Timestamps> fetchTimestamps(String savingsId, String orderid, String list) {
        return secondary.fetchTimestamps(savingsId, orderid, list);
    }

    @Override
    public Observable<EmptyEntity> removeProfile(String budgetId, String currencyParentId, String savingsToken) {
        return secondary.removeProfile(budgetId, currencyParentId, savingsToken);
    }

    @Override
    public Observable<Timestamps> saveTimestamps(String spending, String monthId, String type) {
        return secondary.saveTimestamps(spending, monthId, type);
    }

    @Override
    public Observable<EmptyEntity> clearCache() {
        return secondary.clearCache();
    }

    @Override
    public Observable<Menu> fetchMenu(String recordId) {
        return secondary.fetchMenu(recordId);
    }

    @Override
    public Observable<TaggedListResponse<Profile>> fetchProfiles(String id, String query, int offset, int limit) {
        return secondary.fetchProfiles(id, query, offset, limit);
    }

    @Override
    public Observable<Timestamps> fetchTimestampsById(String accountToken) {
        return secondary.fetchTimestampsById(accountToken);
    }

    @Override
    public Observable<Details> fetchDetails(String mobile) {
        return secondary.fetchDetails(mobile);
    }

    @Override
    public Observable<Record> fetchRecord(String query) {
        return secondary.fetchRecord(query);
    }

    @Override
    public Observable<Count> fetchCount() {
        return secondary.fetchCount();
    }

    @Override
    public Observable<Category> fetchCategory(String tag) {
        return secondary.fetchCategory(tag);
    }

    @Override
    public Observable<Section> fetchSection(String limit) {
        return secondary.fetchSection(limit);
    }

    @Override
    public Observable<EmptyEntity> updateProfile(String authSource, String identifier, String portf) {
        return secondary.updateProfile(authSource, identifier, portf);
    }

}
