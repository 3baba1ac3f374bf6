package com.bravelia.mobi.data.access;

import com.bravelia.dao.CurrencyEntityDao;
import com.bravelia.dao.WalletEntityDao;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.OrderItem;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.List;

public class CurrencyRepository {

    private static CurrencyEntityDao getCurrencyDao() {
        return DatabaseManager.getInstance().newSession().getCurrencyEntityDao();
    }

    public synchronized static void clearCurrencies() {
        // Removes every currency row.
        getCurrencyDao().g();
    }

    public synchronized static void saveCurrency(AppSettings entity) {
        getCurrencyDao().d(entity);
    }

    public synchronized static void saveCurrencies(List<AppSettings> items) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        for (AppSettings entity : items) {
            saveCurrency(entity);
        }
    }

    public static ListResponse<AppSettings> loadCurrencies() {
        org.greenrobot.a.d.g<AppSettings> qb = getCurrencyDao().h().a(CurrencyEntityDao.Properties.Code);
        return new ListResponse<>(qb.c(), true);
    }

    public static AppSettings findCurrencyByCode(String code) {
        AppSettings result = null;
        if (code != null) {
            // !!! All currency codes in database should be in lower case
            code = code.toLowerCase();
            // Orders by Code.
            org.greenrobot.a.d.g<AppSettings> qb = getCurrencyDao().h().a(CurrencyEntityDao.Properties.Code.a((Object) code)).a(CurrencyEntityDao.Properties.Code);
            result = ValueParser.getUnique(qb.c());
        }
        return result;
    }

    /**
     * Every wallet query built here is limited to the current account.
     */
    private static org.greenrobot.a.d.g<Profile> buildWalletQuery() {
        org.greenrobot.a.d.g<Profile> qb = DatabaseManager.getInstance().getSession().getWalletEntityDao().h();
        qb.a(WalletEntityDao.Properties.AccountId.a(PrefsStore.getCurrentAccountId()));
        return qb;
    }

    public synchronized static void deactivateWallet(String code) {
        if (code != null) {
            // Unlike findWalletByAddress, the code is matched without lowercasing.
            Profile old = ValueParser.getUnique(buildWalletQuery().a(WalletEntityDao.Properties.Address.a((Object) code)).c());
            if (old != null) {
                WalletEntityDao dao = DatabaseManager.getInstance().getSession().getWalletEntityDao();
                old.setEnabled(false);
                dao.g(old);
            }
        }
    }

    /**
     * With ignoreAddress true, all of the current account's wallets are replaced; otherwise only
     * wallets with a matching address are replaced and the rest are kept.
     */
    public synchronized static void saveWallets(List<Profile> items, boolean ignoreAddress) {
        WalletEntityDao dao = DatabaseManager.getInstance().getSession().getWalletEntityDao();
        if (ignoreAddress) {
            List<Profile> oldList = loadWallets();
            dao.b(oldList);
        }

        // Loop save
        int len = CollectionUtils.size(items);
        for (int i = 0; i < len; i++) {
            Profile item = items.get(i);
            if (!ignoreAddress) {
                Profile old = findWalletByAddress(item.getAddress());
                if (old != null) {
                    dao.e(old);
                }
            }
            // Each new row is bound to the current account.
            item.setAccountId(PrefsStore.getCurrentAccountId());
            dao.d(item);
        }
    }

    public synchronized static List<Profile> loadWallets() {
        return buildWalletQuery().c();
    }

    public static List<Profile> loadEnabledWallets() {
        return buildWalletQuery().a(WalletEntityDao.Properties.Enabled.a(true)).c();
    }

    public synchronized static Profile findWalletByAddress(String address) {
        Profile result = null;
        if (address != null) {
            // Lowercases the address before matching, so wallets must be stored with lowercase
            // addresses to be found.
            result = ValueParser.getUnique(buildWalletQuery().a(WalletEntityDao.Properties.Address.a((Object) address.toLowerCase())).c());
        }
        return result;
    }

    /**
     * Does nothing for a null entity or an unknown address.
     */
    public synchronized static void updateWalletStatus(OrderItem entity) {
        if (entity != null) {
            Profile old = findWalletByAddress(entity.getAddress());
            if (old != null) {
                WalletEntityDao dao = DatabaseManager.getInstance().getSession().getWalletEntityDao();
                old.setEnabled(entity.isEnabled());
                dao.g(old);
            }
        }
    }

}
