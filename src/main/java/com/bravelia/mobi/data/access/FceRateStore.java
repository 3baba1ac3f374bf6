package com.bravelia.mobi.data.access;

import com.bravelia.dao.FceRateEntityDao;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.Contact;
import com.bravelia.mobi.data.model.base.ListResponse;

import org.greenrobot.a.d.g;

import java.util.ArrayList;
import java.util.List;

/**
 * FCE Rate data store
 */
public class FceRateStore {

    /**
     * Each call replaces the shared session in DatabaseManager, so entities loaded earlier through
     * getSession() may belong to a different session.
     */
    private static FceRateEntityDao getFceRateDao() {
        return DatabaseManager.getInstance().newSession().getFceRateDao();
    }

    private static g<Contact> getFceRateQuery() {
        return getFceRateDao().h();
    }

    public static ListResponse<Contact> loadFceRates() {
        List<Contact> items = new ArrayList<>();

        g<Contact> query = getFceRateQuery().
                a(FceRateEntityDao.Properties.SortOrder);
        // Keeps the empty list when the query returns null or nothing, so callers never see a null
        // item list.
        if (query.c() != null && query.c().size() > 0) {
            items = query.c();
        }

        return new ListResponse<>(items);
    }

    public static synchronized void saveFceRates(ListResponse<Contact> response) {
        for (Contact rate : response.getItems()) {
            // Each rate is written through a fresh DAO and session, one call per item.
            getFceRateDao().d(rate);
        }
    }

    public static Contact findFceRate(String baseCurrency, String targetCurrency) {
        // Both codes are lowercased before matching, so stored rates must hold lowercase currency
        // codes; a null code returns null without querying.
        return baseCurrency != null && targetCurrency != null ?
        		ValueParser.getUnique(getFceRateQuery().
                        a(FceRateEntityDao.Properties.BaseCurrency.a(baseCurrency.toLowerCase())).
                        a(FceRateEntityDao.Properties.TargetCurrency.a(targetCurrency.toLowerCase())).
                c()) : null;
    }

    public static synchronized void clear() {
        getFceRateDao().g();
    }

}
