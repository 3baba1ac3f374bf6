package com.bravelia.mobi.data.access;

import com.bravelia.dao.AccountEntityDao;
import com.bravelia.dao.ApplicationConfigEntityDao;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.Preferences;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.module.core.settings.PrefsStore;

public class AccountRepository {

    private static AccountEntityDao getAccountDao() {
        return DatabaseManager.getInstance().newSession().getAccountEntityDao();
    }

    /**
     * Returns null for a null id as well as when no row matches.
     */
    public static UserProfile2 findById(Long id) {
        if (id == null) {
            return null;
        }
        org.greenrobot.a.d.g<UserProfile2> qb = getAccountDao().h().a(AccountEntityDao.Properties.Id.a(id));
        return ValueParser.getUnique(qb.c());
    }

    /**
     * Accounts are identified by the pair stored in the Name and City columns, with syncKey
     * matched on Name and deviceCode on City.
     */
    public static UserProfile2 findByKeys(String syncKey, String deviceCode) {
        UserProfile2 result;
        org.greenrobot.a.d.g<UserProfile2> qb = getAccountDao().h().a(
                AccountEntityDao.Properties.City.a((Object) deviceCode),
                new org.greenrobot.a.d.i[]{AccountEntityDao.Properties.Name.a((Object) syncKey)});
        result = ValueParser.getUnique(qb.c());
        return result;
    }

    /**
     * Upserts on the Name/City pair: a match reuses the stored id and updates that row, otherwise
     * a new row is inserted; either way the entity's id is returned.
     */
    public synchronized static Long saveAccount(UserProfile2 entity) {
        UserProfile2 old = findByKeys(entity.getName(), entity.getCity());
        if (old != null && old.getId() != null) {
            entity.setId(old.getId());
            getAccountDao().g(entity);
        } else {
            getAccountDao().d(entity);
        }
        return entity.getId();
    }

    /**
     * Every setCurrentAccount method here is a no-op when the current account id has no stored
     * row.
     */
    public synchronized static void updateAccountNames(String fullName, String userName) {
        Long accountId = PrefsStore.getCurrentAccountId();
        UserProfile2 old = findById(accountId);
        if (old != null) {
            AccountEntityDao dao = getAccountDao();
            // fullName goes into the IdNumber column and userName into BankName, so readers must
            // use those getters.
            old.setIdNumber(fullName);
            old.setBankName(userName);
            dao.g(old);
        }
    }

    public synchronized static void setCurrentAccountKey(String key) {
        Long accountId = PrefsStore.getCurrentAccountId();
        UserProfile2 old = findById(accountId);
        if (old != null) {
            AccountEntityDao dao = getAccountDao();
            old.setPostcode(key);
            dao.g(old);
        }
    }

    public synchronized static void setCurrentAccountSecret(String secret) {
        Long accountId = PrefsStore.getCurrentAccountId();
        UserProfile2 old = findById(accountId);
        if (old != null) {
            AccountEntityDao dao = getAccountDao();
            old.setAddress(secret);
            dao.g(old);
        }
    }

    public synchronized static void setCurrentAccountToken(String token) {
        Long accountId = PrefsStore.getCurrentAccountId();
        UserProfile2 old = findById(accountId);
        if (old != null) {
            AccountEntityDao dao = getAccountDao();
            old.setToken2(token);
            dao.g(old);
        }
    }

    public synchronized static void saveAppConfig(Preferences entity) {
        if (entity == null) {
            return;
        }

        // The stored config is bound to the current account, so loading it after an account switch
        // returns that account's row.
        ApplicationConfigEntityDao dao = DatabaseManager.getInstance().getSession().getApplicationConfigEntityDao();
        Preferences old = loadAppConfig();
        if (old != null) {
            // Keeps the stored create and update times, so an update does not move the account
            // binding held in updateTime.
            entity.setCreateTime(old.getCreateTime());
            entity.setUpdateTime(old.getUpdateTime());
            dao.g(entity);
        } else {
            // Use 'updateTime' field to store the id of current account.
            entity.setUpdateTime(PrefsStore.getCurrentAccountId());
            dao.d(entity);
        }
    }

    public static Preferences loadAppConfig() {
        ApplicationConfigEntityDao dao = DatabaseManager.getInstance().getSession().getApplicationConfigEntityDao();
        // Matches on AccountId, the column that the insert branch of saveAppConfig fills through
        // setUpdateTime.
        org.greenrobot.a.d.g<Preferences> qb = dao.h().a(ApplicationConfigEntityDao.Properties.AccountId.a(PrefsStore.getCurrentAccountId()));
        return ValueParser.getUnique(qb.c());
    }

}
