/*
 * Inserts account reference transaction rows through a DAO taken from a new database session. The
 * class lock serializes the inserts.
 */
package com.bravelia.mobi.data.access;

import com.bravelia.dao.AccountRefTransactionDao;
import com.bravelia.mobi.data.model.tuple.Triple;

public class AccountRefTransactionRepository {

    private static AccountRefTransactionDao getAccountRefTransactionDao() {
        return DatabaseManager.getInstance().newSession().getAccountRefTransactionDao();
    }

    public synchronized static void saveRefTransaction(Triple account) {
        getAccountRefTransactionDao().insert(account);
    }

}
