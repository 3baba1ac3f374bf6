package com.bravelia.mobi.data.access;

import com.bravelia.dao.CardCountryEntityDao;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.Message2;

import java.util.List;

public class CardCountryRepository {

    public static CardCountryEntityDao getCardCountryDao() {
        return DatabaseManager.getInstance().getSession().getCardCountryEntityDao();
    }

    /**
     * Upserts by country code and needs a non-null entity.
     */
    public synchronized static void saveCardCountry(Message2 entity) {
        Message2 old = findCardCountry(entity.getCountryCode());
        if (old != null && old.getId() != null) {
            entity.setId(old.getId());
            getCardCountryDao().g(entity);
        } else {
            getCardCountryDao().d(entity);
        }
    }

    /**
     * Ordered by Name.
     */
    public static List<Message2> loadCardCountries() {
        org.greenrobot.a.d.g<Message2> qb = getCardCountryDao().h().a(
                CardCountryEntityDao.Properties.Name
        );
        return qb.c();
    }

    public static Message2 findCardCountry(String countryCode) {
        org.greenrobot.a.d.g<Message2> qb = getCardCountryDao().h().a(
                CardCountryEntityDao.Properties.CountryCode.a((Object) countryCode)
        );
        return ValueParser.getUnique(qb.c());
    }

}
