/*
 * Stores transactions, each with an optional detail row, and links every one to an account through
 * a Triple join row. As a result, lookups and loads see only the current account's transactions.
 * saveTransaction matches by hash. A stored match is updated in place using its row id and detail
 * id, while a new transaction is inserted together with its detail and its account link. Each DAO
 * access opens a new session through DatabaseManager.newSession.
 */
package com.bravelia.mobi.data.access;

import android.text.TextUtils;

import com.bravelia.dao.AccountRefTransactionDao;
import com.bravelia.dao.TransactionEntityDao;
import com.bravelia.dao.TransactionExtraEntityDao;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.data.model.TransactionDetail;
import com.bravelia.mobi.data.model.tuple.Triple;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.util.CollectionUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Transaction data store
 */
public class TransactionStore {

    private static TransactionEntityDao getTransactionDao() {
        return DatabaseManager.getInstance().newSession().getTransactionDao();
    }

    private static QueryBuilder<Transaction> getTransactionQuery() {
        QueryBuilder<Transaction> query = getTransactionDao().queryBuilder();

        // Joins the link table on TransactionId and keeps only rows whose AccountId is the current
        // account from PrefsStore.
        query.join(Triple.class, AccountRefTransactionDao.Properties.TransactionId).
                where(AccountRefTransactionDao.Properties.AccountId.eq(PrefsStore.getCurrentAccountId()));

        return query;
    }

    public static Transaction findTransaction(String sn) {
        return ValueParser.getUnique(getTransactionQuery().
                where(TransactionEntityDao.Properties.Hash.eq(sn)).
                list());
    }

    public static synchronized void saveTransaction(Transaction transaction) {
        // Transactions without a hash are ignored, since the hash is the key used to find a stored
        // copy.
        if (transaction != null && !TextUtils.isEmpty(transaction.getHash())) {
        	TransactionExtraEntityDao transactionExtraDao = DatabaseManager.getInstance().
                    newSession().getTransactionExtraDao();
            TransactionDetail extra = transaction.getExtra();

            // findTransaction only sees the current account, so a hash stored under another
            // account is inserted again as a new row with its own link.
            Transaction local = findTransaction(transaction.getHash());
            if (local != null) {
            	TransactionDetail localExtra = local.getDetail();
                if (extra != null) {
                    // Updates the existing detail row, or inserts one when the stored copy has none.
                    if (localExtra != null) {
                        extra.setId(localExtra.getId());
                        transactionExtraDao.update(extra);
                    } else {
                        transactionExtraDao.insert(extra);
                        localExtra = extra;
                    }
                }

                // Copying the stored row id makes update overwrite that row. orderId carries the
                // detail row id, taken from the stored detail when the incoming one is null.
                transaction.setId(local.getId());
                if (localExtra != null) {
                    transaction.setOrderId(localExtra.getId());
                }
                getTransactionDao().update(transaction);
            } else {
                if (extra != null) {
                    transactionExtraDao.insert(extra);
                    // greenDAO insert fills in extra's generated id, which orderId then records.
                    transaction.setOrderId(extra.getId());
                }

                // The transaction is inserted first so that its generated id can go into the link
                // row's third field.
                getTransactionDao().insert(transaction);

                Triple triple = new Triple();
                triple.setAccountId(PrefsStore.getCurrentAccountId());
                triple.setThird(transaction.getId());

                AccountRefTransactionRepository.saveRefTransaction(triple);
            }
        }
    }

    public static synchronized void saveTransactions(List<Transaction> transactionList) {
        if (!CollectionUtils.isEmpty(transactionList)) {
            for (final Transaction transaction : transactionList) {
                saveTransaction(transaction);
            }
        }
    }

    public static List<Transaction> loadTransactions(String currency, String sn, long startTime, long endTime) {
        QueryBuilder<Transaction> query = getTransactionQuery();

        List<Transaction> transactions;
        // A non-empty sn overrides the other filters and returns every match for that hash, with
        // no time, status or page limit.
        if (!TextUtils.isEmpty(sn)) {
            query.where(TransactionEntityDao.Properties.Hash.eq(sn));
            transactions = query.list();
        } else {
            if (!TextUtils.isEmpty(currency)) {
                // currency matches either the from side or the to side of a transaction.
                query.whereOr(TransactionEntityDao.Properties.FromCurrency.eq(currency),
                		TransactionEntityDao.Properties.ToCurrency.eq(currency),
                		new org.greenrobot.greendao.query.WhereCondition[0]);
            }

            // The time window includes startTime and excludes endTime, and an endTime of 0 means
            // no upper bound. Example: startTime 1000 and endTime 0 keep times from 1000 up to
            // Long.MAX_VALUE.
            query.where(TransactionEntityDao.Properties.Time.ge(startTime),
            		new org.greenrobot.greendao.query.WhereCondition[]{TransactionEntityDao.Properties.Time.lt(endTime == 0 ? Long.MAX_VALUE : endTime)});

            // Rows with status 1 are left out, and only the 20 newest matches come back.
            query.where(TransactionEntityDao.Properties.Status.notEq(1));
            query.orderDesc(TransactionEntityDao.Properties.Time);
            transactions = query.offset(0).limit(20).list();
        }

        return transactions;
    }

}
