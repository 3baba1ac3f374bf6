/*
 * Keeps two tables. Currency rows (AppSettings) are shared by all accounts, replaced through
 * clearCurrencies followed by saves, and looked up by lowercase code. Wallet rows (Profile) belong
 * to the current account through buildWalletQuery and are keyed by address. saveWallets replaces
 * either the whole wallet set or only the wallets with matching addresses, depending on
 * ignoreAddress.
 */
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
        // Each currency DAO call takes a DAO from a new session.
        return DatabaseManager.getInstance().newSession().getCurrencyDao();
    }

    public synchronized static void clearCurrencies() {
        getCurrencyDao().deleteAll();
    }

    public synchronized static void saveCurrency(AppSettings entity) {
        getCurrencyDao().insert(entity);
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
        org.greenrobot.greendao.query.QueryBuilder<AppSettings> qb = getCurrencyDao().queryBuilder().orderAsc(CurrencyEntityDao.Properties.Code);
        return new ListResponse<>(qb.list(), true);
    }

    public static AppSettings findCurrencyByCode(String code) {
        AppSettings result = null;
        if (code != null) {
            // !!! All currency codes in database should be in lower case
            code = code.toLowerCase();
            org.greenrobot.greendao.query.QueryBuilder<AppSettings> qb = getCurrencyDao().queryBuilder().where(CurrencyEntityDao.Properties.Code.eq((Object) code)).orderAsc(CurrencyEntityDao.Properties.Code);
            result = ValueParser.getUnique(qb.list());
        }
        return result;
    }

    private static org.greenrobot.greendao.query.QueryBuilder<Profile> buildWalletQuery() {
        // Base query limited to the current account id. Every wallet read and lookup starts from
        // it.
        org.greenrobot.greendao.query.QueryBuilder<Profile> qb = DatabaseManager.getInstance().getSession().getWalletEntityDao().queryBuilder();
        qb.where(WalletEntityDao.Properties.AccountId.eq(PrefsStore.getCurrentAccountId()));
        return qb;
    }

    public synchronized static void deactivateWallet(String code) {
        if (code != null) {
            // Matches the Address column against code exactly as passed. Setting Enabled to false
            // removes the wallet from loadEnabledWallets.
            Profile old = ValueParser.getUnique(buildWalletQuery().where(WalletEntityDao.Properties.Address.eq((Object) code)).list());
            if (old != null) {
                WalletEntityDao dao = DatabaseManager.getInstance().getSession().getWalletEntityDao();
                old.setEnabled(false);
                dao.update(old);
            }
        }
    }

    /**
     * With ignoreAddress true, all wallets of the current account are deleted and the items are
     * inserted. With false, only the stored wallet at each item's address is replaced. Example:
     * stored A and B, saving [B'] with false leaves A and B', and with true leaves only B'.
     */
    public synchronized static void saveWallets(List<Profile> items, boolean ignoreAddress) {
        WalletEntityDao dao = DatabaseManager.getInstance().getSession().getWalletEntityDao();
        if (ignoreAddress) {
            List<Profile> oldList = loadWallets();
            dao.deleteInTx(oldList);
        }

        // Loop save
        int len = CollectionUtils.size(items);
        for (int i = 0; i < len; i++) {
            Profile item = items.get(i);
            if (!ignoreAddress) {
                // The address is lowercased in the lookup. A null address finds nothing, so the
                // item is simply inserted.
                Profile old = findWalletByAddress(item.getAddress());
                if (old != null) {
                    dao.delete(old);
                }
            }
            // Every inserted wallet is tied to the current account.
            item.setAccountId(PrefsStore.getCurrentAccountId());
            dao.insert(item);
        }
    }

    public synchronized static List<Profile> loadWallets() {
        return buildWalletQuery().list();
    }

    public static List<Profile> loadEnabledWallets() {
        return buildWalletQuery().where(WalletEntityDao.Properties.Enabled.eq(true)).list();
    }

    public synchronized static Profile findWalletByAddress(String address) {
        Profile result = null;
        if (address != null) {
            result = ValueParser.getUnique(buildWalletQuery().where(WalletEntityDao.Properties.Address.eq((Object) address.toLowerCase())).list());
        }
        return result;
    }

    /**
     * Keeps the address that the server made as its wallet's latest address. Does nothing for a
     * null entity or an unknown currency.
     */
    public synchronized static void updateWalletStatus(OrderItem entity) {
        if (entity != null) {
            // Looks up the wallet by the lowercased address within the current account and stores
            // the entity's code in its Country column.
            Profile old = findWalletByAddress(entity.getAddress());
            if (old != null) {
                WalletEntityDao dao = DatabaseManager.getInstance().getSession().getWalletEntityDao();
                old.setCountry(entity.getCode());
                dao.update(old);
            }
        }
    }

}
