/*
 * Stores local account rows and the app configuration of the current account. Saving an account
 * matches any stored row by name and city, so a repeat save updates that row instead of adding
 * another. Each setter for the current account takes the id from PrefsStore, loads that row,
 * changes one column and writes it back; it does nothing when no row has that id. The
 * configuration row belongs to the current account through its accountId column, and loadAppConfig
 * finds it by that column.
 */
package com.bravelia.mobi.data.access;

import com.bravelia.dao.AccountEntityDao;
import com.bravelia.dao.ApplicationConfigEntityDao;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.Preferences;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.module.core.settings.PrefsStore;

public class AccountRepository {

    private static AccountEntityDao getAccountDao() {
        return DatabaseManager.getInstance().newSession().getAccountDao();
    }

    public static UserProfile2 findById(Long id) {
        // A null id returns null without running a query.
        if (id == null) {
            return null;
        }
        org.greenrobot.greendao.query.QueryBuilder<UserProfile2> qb = getAccountDao().queryBuilder().where(AccountEntityDao.Properties.Id.eq(id));
        return ValueParser.getUnique(qb.list());
    }

    public static UserProfile2 findByKeys(String syncKey, String deviceCode) {
        UserProfile2 result;
        // The syncKey parameter is matched against the Name column and deviceCode against the City
        // column, and both must match.
        org.greenrobot.greendao.query.QueryBuilder<UserProfile2> qb = getAccountDao().queryBuilder().where(
                AccountEntityDao.Properties.City.eq((Object) deviceCode),
                new org.greenrobot.greendao.query.WhereCondition[]{AccountEntityDao.Properties.Name.eq((Object) syncKey)});
        result = ValueParser.getUnique(qb.list());
        return result;
    }

    public synchronized static Long saveAccount(UserProfile2 entity) {
        // saveAccount looks up the stored row with the entity's own name and city. When that row
        // has an id, the entity takes the id, so update overwrites that row; otherwise the entity
        // is inserted.
        UserProfile2 old = findByKeys(entity.getName(), entity.getCity());
        if (old != null && old.getId() != null) {
            entity.setId(old.getId());
            getAccountDao().update(entity);
        } else {
            getAccountDao().insert(entity);
        }
        // In the update branch this is the id of the row that already existed.
        return entity.getId();
    }

    public synchronized static void updateAccountNames(String fullName, String userName) {
        Long accountId = PrefsStore.getCurrentAccountId();
        UserProfile2 old = findById(accountId);
        if (old != null) {
            AccountEntityDao dao = getAccountDao();
            // fullName is stored in the IdNumber column and userName in the BankName column.
            old.setIdNumber(fullName);
            old.setBankName(userName);
            dao.update(old);
        }
    }

    public synchronized static void setCurrentAccountKey(String key) {
        Long accountId = PrefsStore.getCurrentAccountId();
        UserProfile2 old = findById(accountId);
        if (old != null) {
            AccountEntityDao dao = getAccountDao();
            // The key is stored in the Postcode column of the current account row.
            old.setPostcode(key);
            dao.update(old);
        }
    }

    public synchronized static void setCurrentAccountSecret(String secret) {
        Long accountId = PrefsStore.getCurrentAccountId();
        UserProfile2 old = findById(accountId);
        if (old != null) {
            AccountEntityDao dao = getAccountDao();
            // The secret is stored in the Address column of the current account row.
            old.setAddress(secret);
            dao.update(old);
        }
    }

    public synchronized static void setCurrentAccountToken(String token) {
        Long accountId = PrefsStore.getCurrentAccountId();
        UserProfile2 old = findById(accountId);
        if (old != null) {
            AccountEntityDao dao = getAccountDao();
            // The token is stored in the Token2 column of the current account row.
            old.setToken2(token);
            dao.update(old);
        }
    }

    public synchronized static void saveAppConfig(Preferences entity) {
        // A null config is ignored. Otherwise the current account ends up with one row that is
        // either updated or newly inserted.
        if (entity == null) {
            return;
        }

        ApplicationConfigEntityDao dao = DatabaseManager.getInstance().getSession().getApplicationConfigEntityDao();
        Preferences old = loadAppConfig();
        if (old != null) {
            // Keeps the stored row id and account id, so an update does not move the row to
            // another account.
            entity.setId(old.getId());
            entity.setAccountId(old.getAccountId());
            dao.update(entity);
        } else {
            // Use 'accountId' field to store the id of current account.
            entity.setAccountId(PrefsStore.getCurrentAccountId());
            dao.insert(entity);
        }
    }

    public static Preferences loadAppConfig() {
        ApplicationConfigEntityDao dao = DatabaseManager.getInstance().getSession().getApplicationConfigEntityDao();
        // Finds the config row whose AccountId equals the current account id from PrefsStore.
        org.greenrobot.greendao.query.QueryBuilder<Preferences> qb = dao.queryBuilder().where(ApplicationConfigEntityDao.Properties.AccountId.eq(PrefsStore.getCurrentAccountId()));
        return ValueParser.getUnique(qb.list());
    }

}
