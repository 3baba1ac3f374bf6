package com.bravelia.mobi.data.access;

import com.bravelia.dao.CountryEntityDao;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.List;

public class CountryRepository {

    private static CountryEntityDao getCountryDao() {
        return DatabaseManager.getInstance().newSession().getCountryEntityDao();
    }

    /**
     * Removes every country row.
     */
    public synchronized static void clearCountries() {
        getCountryDao().g();
    }

    public synchronized static void saveCountry(UserProfile entity) {
        // Plain insert with no duplicate check; callers clear first to avoid repeats.
        getCountryDao().d(entity);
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
        org.greenrobot.a.d.g<UserProfile> qb = getCountryDao().h().a(CountryEntityDao.Properties.Name);
        return new ListResponse<>(qb.c(), true);
    }

    public static UserProfile findCountryByCode(String code) {
        // Codes are matched in upper case, so "us" finds "US"; a null code throws.
        org.greenrobot.a.d.g<UserProfile> qb = getCountryDao().h().a(CountryEntityDao.Properties.CountryCode.a((Object) code.toUpperCase()));
        qb.b(0).a(1);
        return ValueParser.getUnique(qb.c());
    }

    public static UserProfile findCountryByDialCode(String dialCode) {
        UserProfile result = null;
        if (dialCode != null) {
            org.greenrobot.a.d.g<UserProfile> qb;
            // Dial codes shared by several countries resolve to a fixed country
            switch (dialCode) {
                // Dial code 1 is shared by several countries, so it always resolves to US.
                case "1":
                    qb = getCountryDao().h().a(CountryEntityDao.Properties.CountryCode.a((Object) "US"));
                    break;
                case "7":
                    qb = getCountryDao().h().a(CountryEntityDao.Properties.CountryCode.a((Object) "RU"));
                    break;
                case "44":
                    qb = getCountryDao().h().a(CountryEntityDao.Properties.CountryCode.a((Object) "GB"));
                    break;
                default:
                    // Matches a row whose DialCode or CountryCode equals the input, taking only
                    // the first match.
                    qb = getCountryDao().h().a(
                            CountryEntityDao.Properties.DialCode.a((Object) dialCode),
                            CountryEntityDao.Properties.CountryCode.a(dialCode),
                            new org.greenrobot.a.d.i[0]
                    );
                    qb.b(0).a(1);
                    break;
            }
            result = ValueParser.getUnique(qb.c());
        }
        return result;
    }

    public static UserProfile findCountryByKey(String key) {
        UserProfile result = null;
        if (key != null) {
            // Keys are matched in lower case.
            key = key.toLowerCase();
            org.greenrobot.a.d.g<UserProfile> qb = getCountryDao().h().a(CountryEntityDao.Properties.Key.a((Object) key));
            result = ValueParser.getUnique(qb.c());
        }
        return result;
    }

}
