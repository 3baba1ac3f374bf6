/*
 * Stores purchases as pairs. Item rows belong to the current account and are matched by Color.
 * Transaction rows are shared by all accounts and are matched by Seller. Saving first deletes the
 * current account's Item rows and then upserts each pair, saving the transaction before the item.
 * Loading rebuilds the pairs by matching each item's color to a transaction's seller.
 */
package com.bravelia.mobi.data.access;

import com.bravelia.dao.CandyCurrencyEntityDao;
import com.bravelia.dao.CandyWalletEntityDao;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.detail.Item;
import com.bravelia.mobi.data.model.detail.Purchase;
import com.bravelia.mobi.data.model.detail.Transaction;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CandyRepository {

    public synchronized static void saveCandyWallets(List<Purchase> items) {
        // Clear the current account's records
        org.greenrobot.greendao.query.QueryBuilder<Item> qb = DatabaseManager.getInstance().getSession().
                getCandyWalletEntityDao().queryBuilder().where(CandyWalletEntityDao.Properties.AccountId.eq(PrefsStore.getCurrentAccountId()));
        // Deleting first means items missing from the new list disappear. Transaction rows are not
        // deleted, because they are not tied to an account.
        DatabaseManager.getInstance().getSession().getCandyWalletEntityDao().deleteInTx(qb.list());
        // Loop save
        int len = CollectionUtils.size(items);
        for (int i = 0; i < len; i++) {
            Purchase pair = items.get(i);
            CandyRepository.saveCandyCurrency(pair.getTransaction());
            CandyRepository.saveCandyWallet(pair.getItem());
        }
    }

    private synchronized static void saveCandyWallet(Item entity) {
        if (entity == null) {
            return;
        }

        CandyWalletEntityDao dao = DatabaseManager.getInstance().getSession().getCandyWalletEntityDao();

        // Matches a stored item of the current account with the same color.
        Item old = ValueParser.getUnique(dao.queryBuilder().where(
                CandyWalletEntityDao.Properties.AccountId.eq(PrefsStore.getCurrentAccountId()),
                new org.greenrobot.greendao.query.WhereCondition[]{CandyWalletEntityDao.Properties.Color.eq((Object) entity.getColor())}
        ).list());

        // The account id is set before both branches, so an updated row also ends up with the
        // current account.
        entity.setAccountId(PrefsStore.getCurrentAccountId());
        if (old != null) {
            // Reusing the stored item id makes update overwrite that row.
            entity.setItemId(old.getItemId());
            dao.update(entity);
        } else {
            dao.insert(entity);
        }
    }

    private synchronized static void saveCandyCurrency(Transaction entity) {
        if (entity == null) {
            return;
        }

        CandyCurrencyEntityDao dao = DatabaseManager.getInstance().getSession().getCandyCurrencyEntityDao();

        // Matches by seller across every stored transaction, with no account filter.
        Transaction old = ValueParser.getUnique(dao.queryBuilder().where(
                CandyCurrencyEntityDao.Properties.Seller.eq((Object) entity.getSeller())
        ).list());
        if (old != null) {
            entity.setTransactionId(old.getTransactionId());
            dao.update(entity);
        } else {
            dao.insert(entity);
        }
    }

    public static List<Purchase> loadCandyWallets() {
        List<Purchase> result = new ArrayList<>();
        // Fetch purchased items
        org.greenrobot.greendao.query.QueryBuilder<Item> qb = DatabaseManager.getInstance().getSession().
                getCandyWalletEntityDao().queryBuilder().where(CandyWalletEntityDao.Properties.AccountId.eq(PrefsStore.getCurrentAccountId()));
        List<Item> itemList = qb.list();
        if (!CollectionUtils.isEmpty(itemList)) {
            List<Transaction> currencyList = loadCandyCurrencies();
            // Cache-pattern
            Map<String, Transaction> cache = new HashMap<>();
            int len = CollectionUtils.size(currencyList);
            for (int i = 0; i < len; i++) {
                Transaction item = currencyList.get(i);
                cache.put(item.getSeller(), item);
            }
            // Full combine
            len = CollectionUtils.size(itemList);
            for (int i = 0; i < len; i++) {
                Item candyColor = itemList.get(i);
                // Items with no transaction for their color are dropped. Example: items with
                // colors A and B and a single transaction with seller A give one pair, for A.
                Transaction currency = cache.get(candyColor.getColor());
                if (currency != null) {
                    Purchase pair = new Purchase();
                    pair.setItem(candyColor);
                    pair.setTransaction(currency);
                    result.add(pair);
                }
            }
        }
        return result;
    }

    public static List<Transaction> loadCandyCurrencies() {
        // Returns every stored transaction, for all accounts.
        org.greenrobot.greendao.query.QueryBuilder<Transaction> qb = DatabaseManager.getInstance().getSession().
                getCandyCurrencyEntityDao().queryBuilder();
        return qb.list();
    }

    public static Transaction findCandyCurrency(String id) {
        org.greenrobot.greendao.query.QueryBuilder<Transaction> qb = DatabaseManager.getInstance().getSession().getCandyCurrencyEntityDao().queryBuilder().where(
                CandyCurrencyEntityDao.Properties.Seller.eq((Object) id));
        Transaction result = ValueParser.getUnique(qb.list());
        return result;
    }

}
