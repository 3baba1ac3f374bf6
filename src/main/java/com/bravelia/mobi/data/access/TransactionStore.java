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

import org.greenrobot.a.d.g;

import java.util.List;

/**
 * Transaction data store
 */
public class TransactionStore {

    private static TransactionEntityDao getTransactionDao() {
        return DatabaseManager.getInstance().newSession().getTransactionDao();
    }

    private static g<Transaction> getTransactionQuery() {
        g<Transaction> query = getTransactionDao().h();

        // Joins through the account reference table so only the current account's transactions
        // match.
        query.a(Triple.class, AccountRefTransactionDao.Properties.TransactionId).
                a(AccountRefTransactionDao.Properties.AccountId.a(PrefsStore.getCurrentAccountId()));

        return query;
    }

    public static Transaction findTransaction(String sn) {
        return ValueParser.getUnique(getTransactionQuery().
                a(TransactionEntityDao.Properties.Hash.a(sn)).
                c());
    }

    public static synchronized void saveTransaction(Transaction transaction) {
        // Transactions without a hash are ignored because the hash identifies the local row.
        if (transaction != null && !TextUtils.isEmpty(transaction.getHash())) {
        	TransactionExtraEntityDao transactionExtraDao = DatabaseManager.getInstance().
                    newSession().getTransactionExtraDao();
            TransactionDetail extra = transaction.getExtra();

            Transaction local = findTransaction(transaction.getHash());
            if (local != null) {
            	TransactionDetail localExtra = local.getDetail();
                if (extra != null) {
                    // Assumes an existing transaction already has a detail row; a null localExtra
                    // throws here and at the orderId below.
                    extra.setId(localExtra.getId());
                    transactionExtraDao.g(extra);
                }

                transaction.setId(local.getId());
                transaction.setOrderId(localExtra.getId());
                getTransactionDao().g(transaction);
            } else {
                if (extra != null) {
                    transactionExtraDao.d(extra);
                    // The detail is inserted first so its generated id can be stored as orderId.
                    transaction.setOrderId(extra.getId());
                }

                getTransactionDao().d(transaction);

                Triple triple = new Triple();
                triple.setAccountId(PrefsStore.getCurrentAccountId());
                // Links the new transaction to the current account; without this,
                // getTransactionQuery would never find it.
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
        g<Transaction> query = getTransactionQuery();

        List<Transaction> transactions;
        // A hash lookup ignores the currency, time and status filters and the page limit.
        if (!TextUtils.isEmpty(sn)) {
            query.a(TransactionEntityDao.Properties.Hash.a(sn));
            transactions = query.c();
        } else {
            if (!TextUtils.isEmpty(currency)) {
                // Matches the currency on either side of the transaction.
                query.a(TransactionEntityDao.Properties.FromCurrency.a(currency),
                		TransactionEntityDao.Properties.ToCurrency.a(currency),
                		new org.greenrobot.a.d.i[0]);
            }

            query.a(TransactionEntityDao.Properties.Time.c(startTime),
            		new org.greenrobot.a.d.i[]{TransactionEntityDao.Properties.Time.d(endTime == 0 ? Long.MAX_VALUE : endTime)});

            query.a(TransactionEntityDao.Properties.Status.b(1));
            query.b(TransactionEntityDao.Properties.Time);
            // Newest first, first 20 rows only.
            transactions = query.b(0).a(20).c();
        }

        return transactions;
    }

}
