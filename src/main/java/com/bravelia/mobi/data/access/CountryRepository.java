/*
 * Keeps the country lookup table. Saving inserts rows without matching anything already stored,
 * and clearCountries empties the table. Lookups go by country code, dial code or key. Each DAO
 * call takes a DAO from a new session.
 */
package com.bravelia.mobi.data.access;

import com.bravelia.dao.CountryEntityDao;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.List;

public class CountryRepository {

    private static CountryEntityDao getCountryDao() {
        return DatabaseManager.getInstance().newSession().getCountryDao();
    }

    public synchronized static void clearCountries() {
        getCountryDao().deleteAll();
    }

    public synchronized static void saveCountry(UserProfile entity) {
        // Inserts a new row and never checks for an existing one.
        getCountryDao().insert(entity);
    }

    public synchronized static void saveCountries(List<UserProfile> items) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        for (UserProfile entity : items) {
            saveCountry(entity);
        }
    }

    public static ListResponse<UserProfile> loadCountries() {
        org.greenrobot.greendao.query.QueryBuilder<UserProfile> qb = getCountryDao().queryBuilder().orderAsc(CountryEntityDao.Properties.Name);
        return new ListResponse<>(qb.list(), true);
    }

    public static UserProfile findCountryByCode(String code) {
        // code must not be null, because it is uppercased before matching.
        org.greenrobot.greendao.query.QueryBuilder<UserProfile> qb = getCountryDao().queryBuilder().where(CountryEntityDao.Properties.CountryCode.eq((Object) code.toUpperCase()));
        // The limit passes at most one row to getUnique.
        qb.offset(0).limit(1);
        return ValueParser.getUnique(qb.list());
    }

    public static UserProfile findCountryByDialCode(String dialCode) {
        UserProfile result = null;
        if (dialCode != null) {
            org.greenrobot.greendao.query.QueryBuilder<UserProfile> qb;
            // Dial codes shared by several countries resolve to a fixed country
            switch (dialCode) {
                case "1":
                    qb = getCountryDao().queryBuilder().where(CountryEntityDao.Properties.CountryCode.eq((Object) "US"));
                    break;
                case "7":
                    qb = getCountryDao().queryBuilder().where(CountryEntityDao.Properties.CountryCode.eq((Object) "RU"));
                    break;
                case "44":
                    qb = getCountryDao().queryBuilder().where(CountryEntityDao.Properties.CountryCode.eq((Object) "GB"));
                    break;
                default:
                    // Any other dial code matches either the DialCode or the CountryCode column
                    // against the raw string. With limit 1, the first match is used. Example: "1"
                    // always gives the US row, while "49" gives whichever row has that dial code.
                    qb = getCountryDao().queryBuilder().whereOr(
                            CountryEntityDao.Properties.DialCode.eq((Object) dialCode),
                            CountryEntityDao.Properties.CountryCode.eq(dialCode),
                            new org.greenrobot.greendao.query.WhereCondition[0]
                    );
                    qb.offset(0).limit(1);
                    break;
            }
            result = ValueParser.getUnique(qb.list());
        }
        return result;
    }

    public static UserProfile findCountryByKey(String key) {
        UserProfile result = null;
        if (key != null) {
            // Keys are compared in lower case.
            key = key.toLowerCase();
            org.greenrobot.greendao.query.QueryBuilder<UserProfile> qb = getCountryDao().queryBuilder().where(CountryEntityDao.Properties.Key.eq((Object) key));
            result = ValueParser.getUnique(qb.list());
        }
        return result;
    }

}
