/*
 * Caches currency config rows (MenuItem2) keyed by lowercase currency code. Saving replaces the
 * stored rows for the saved items' codes.
 */
package com.bravelia.mobi.data.access;

import com.bravelia.dao.CurrencyConfigEntityDao;
import com.bravelia.mobi.data.model.MenuItem2;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CurrencyConfigRepository {

    private static CurrencyConfigEntityDao getCurrencyConfigDao() {
        return DatabaseManager.getInstance().getSession().getCurrencyConfigDao();
    }

    public static List<MenuItem2> loadCurrencyConfigs(List<String> codeList) {
        List<String> keyList = new ArrayList<>();
        int len = CollectionUtils.size(codeList);
        for (int i = 0; i < len; i++) {
            String code = codeList.get(i);
            // Codes are lowercased before matching, so a null element throws.
            keyList.add(code.toLowerCase());
        }

        org.greenrobot.greendao.query.QueryBuilder<MenuItem2> qb = getCurrencyConfigDao().queryBuilder().where(
                CurrencyConfigEntityDao.Properties.Currency.in(keyList));
        List<MenuItem2> oldList = qb.list();

        return oldList;
    }

    public synchronized static void saveCurrencyConfigs(List<MenuItem2> items) {
        int len = CollectionUtils.size(items);
        if (len <= 0) {
            return;
        }
        // The items' titles serve as codes. The load lowercases them, so only rows whose Currency
        // equals a lowercased title are deleted.
        List<String> codeList = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            MenuItem2 item = items.get(i);
            codeList.add(item.getTitle());
        }
        // Clear old records
        List<MenuItem2> oldList = loadCurrencyConfigs(codeList);
        CurrencyConfigEntityDao dao = getCurrencyConfigDao();
        // Deleting before inserting replaces the rows for these codes rather than adding
        // duplicates.
        dao.deleteInTx(oldList);
        dao.insertInTx(items);
    }

}
