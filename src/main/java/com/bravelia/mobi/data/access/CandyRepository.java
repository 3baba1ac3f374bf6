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

    /**
     * Deletes all of the current account's wallet rows first, so wallets missing from items do not
     * survive.
     */
    public synchronized static void saveCandyWallets(List<Purchase> items) {
        // Clear the current account's records
        org.greenrobot.a.d.g<Item> qb = DatabaseManager.getInstance().getSession().
                getCandyWalletEntityDao().h().a(CandyWalletEntityDao.Properties.AccountId.a(PrefsStore.getCurrentAccountId()));
        DatabaseManager.getInstance().getSession().getCandyWalletEntityDao().b(qb.c());
        // Loop save
        int len = CollectionUtils.size(items);
        for (int i = 0; i < len; i++) {
            Purchase pair = items.get(i);
            // Currency rows are global, not per account, and are upserted by Seller.
            CandyRepository.saveCandyCurrency(pair.getTransaction());
            CandyRepository.saveCandyWallet(pair.getItem());
        }
    }

    /**
     * Upserts by Color within the current account, with the account id set before either branch.
     */
    private synchronized static void saveCandyWallet(Item entity) {
        if (entity == null) {
            return;
        }

        CandyWalletEntityDao dao = DatabaseManager.getInstance().getSession().getCandyWalletEntityDao();

        Item old = ValueParser.getUnique(dao.h().a(
                CandyWalletEntityDao.Properties.AccountId.a(PrefsStore.getCurrentAccountId()),
                new org.greenrobot.a.d.i[]{CandyWalletEntityDao.Properties.Color.a((Object) entity.getColor())}
        ).c());

        entity.setAccountId(PrefsStore.getCurrentAccountId());
        if (old != null) {
            entity.setItemId(old.getItemId());
            dao.g(entity);
        } else {
            dao.d(entity);
        }
    }

    private synchronized static void saveCandyCurrency(Transaction entity) {
        if (entity == null) {
            return;
        }

        CandyCurrencyEntityDao dao = DatabaseManager.getInstance().getSession().getCandyCurrencyEntityDao();

        Transaction old = ValueParser.getUnique(dao.h().a(
                CandyCurrencyEntityDao.Properties.Seller.a((Object) entity.getSeller())
        ).c());
        if (old != null) {
            entity.setTransactionId(old.getTransactionId());
            dao.g(entity);
        } else {
            dao.d(entity);
        }
    }

    /**
     * Joins each wallet's Color to a currency's Seller; wallets with no matching currency are left
     * out of the result.
     */
    public static List<Purchase> loadCandyWallets() {
        List<Purchase> result = new ArrayList<>();
        // Fetch purchased items
        org.greenrobot.a.d.g<Item> qb = DatabaseManager.getInstance().getSession().
                getCandyWalletEntityDao().h().a(CandyWalletEntityDao.Properties.AccountId.a(PrefsStore.getCurrentAccountId()));
        List<Item> itemList = qb.c();
        if (!CollectionUtils.isEmpty(itemList)) {
            List<Transaction> currencyList = loadCandyCurrencies();
            // Cache-pattern
            Map<String, Transaction> cache = new HashMap<>();
            int len = CollectionUtils.size(currencyList);
            for (int i = 0; i < len; i++) {
                Transaction item = currencyList.get(i);
                // If two currencies share a Seller, the later one in the list wins.
                cache.put(item.getSeller(), item);
            }
            // Full combine
            len = CollectionUtils.size(itemList);
            for (int i = 0; i < len; i++) {
                Item candyColor = itemList.get(i);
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
        org.greenrobot.a.d.g<Transaction> qb = DatabaseManager.getInstance().getSession().
                getCandyCurrencyEntityDao().h();
        return qb.c();
    }

    public static Transaction findCandyCurrency(String id) {
        org.greenrobot.a.d.g<Transaction> qb = DatabaseManager.getInstance().getSession().getCandyCurrencyEntityDao().h().a(
                CandyCurrencyEntityDao.Properties.Seller.a((Object) id));
        Transaction result = ValueParser.getUnique(qb.c());
        return result;
    }

}
