/*
 * Keeps card-issuing countries (Message2 rows). Saving upserts by country code, loading lists all
 * rows sorted by name, and lookup finds a single row by code.
 */
package com.bravelia.mobi.data.access;

import com.bravelia.dao.CardCountryEntityDao;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.Message2;

import java.util.List;

public class CardCountryRepository {

    public static CardCountryEntityDao getCardCountryDao() {
        return DatabaseManager.getInstance().getSession().getCardCountryDao();
    }

    public synchronized static void saveCardCountry(Message2 entity) {
        // Reusing the id of the stored row with the same country code makes update replace it, so
        // each code keeps one row.
        Message2 old = findCardCountry(entity.getCountryCode());
        if (old != null && old.getId() != null) {
            entity.setId(old.getId());
            getCardCountryDao().update(entity);
        } else {
            getCardCountryDao().insert(entity);
        }
    }

    public static List<Message2> loadCardCountries() {
        // All rows, in ascending order of name.
        org.greenrobot.greendao.query.QueryBuilder<Message2> qb = getCardCountryDao().queryBuilder().orderAsc(
                CardCountryEntityDao.Properties.Name
        );
        return qb.list();
    }

    public static Message2 findCardCountry(String countryCode) {
        org.greenrobot.greendao.query.QueryBuilder<Message2> qb = getCardCountryDao().queryBuilder().where(
                CardCountryEntityDao.Properties.CountryCode.eq((Object) countryCode)
        );
        return ValueParser.getUnique(qb.list());
    }

}
