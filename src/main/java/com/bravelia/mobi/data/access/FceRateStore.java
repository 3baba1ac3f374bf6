/*
 * Reads and writes FCE rate rows, typed as Contact, through greenDAO. Each DAO access goes through
 * DatabaseManager.newSession, which replaces the shared session, so every call works on a fresh
 * session. Loads come back sorted by SortOrder and wrapped in a ListResponse.
 */
package com.bravelia.mobi.data.access;

import com.bravelia.dao.FceRateEntityDao;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.Contact;
import com.bravelia.mobi.data.model.base.ListResponse;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * FCE Rate data store
 */
public class FceRateStore {

    private static FceRateEntityDao getFceRateDao() {
        return DatabaseManager.getInstance().newSession().getFceRateDao();
    }

    private static QueryBuilder<Contact> getFceRateQuery() {
        return getFceRateDao().queryBuilder();
    }

    public static ListResponse<Contact> loadFceRates() {
        List<Contact> items = new ArrayList<>();

        QueryBuilder<Contact> query = getFceRateQuery().
                orderAsc(FceRateEntityDao.Properties.SortOrder);
        // An empty result leaves the starting empty list, so the response wraps an empty list
        // rather than null.
        if (query.list() != null && query.list().size() > 0) {
            items = query.list();
        }

        return new ListResponse<>(items);
    }

    /**
     * Appends rows without removing existing ones; clear is the separate step that empties the
     * table.
     */
    public static synchronized void saveFceRates(ListResponse<Contact> response) {
        for (Contact rate : response.getItems()) {
            getFceRateDao().insert(rate);
        }
    }

    public static Contact findFceRate(String baseCurrency, String targetCurrency) {
        // Both currencies are lowercased before matching, so callers may pass any case. A null for
        // either one returns null without running a query, and the matching rows go to
        // ValueParser.getUnique.
        return baseCurrency != null && targetCurrency != null ?
        		ValueParser.getUnique(getFceRateQuery().
                        where(FceRateEntityDao.Properties.BaseCurrency.eq(baseCurrency.toLowerCase())).
                        where(FceRateEntityDao.Properties.TargetCurrency.eq(targetCurrency.toLowerCase())).
                list()) : null;
    }

    public static synchronized void clear() {
        getFceRateDao().deleteAll();
    }

}
