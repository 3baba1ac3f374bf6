/*
 * Stores Triple values in tb_account_ref_transaction with greenDAO. The Triple's first, second and
 * third Longs become the _id, ACCOUNT_ID and TRANSACTION_ID columns. Writing binds them to
 * parameters 1 to 3, and reading takes cursor columns offset to offset plus 2. After an insert,
 * the new row id is put into first, so a Triple stored here must keep that slot for the key.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.tuple.Triple;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Triple objects to tb_account_ref_transaction, the join table between accounts and
 * transactions: first is the row id, second the account id and third the transaction _id.
 */
public class AccountRefTransactionDao extends AbstractDao<Triple, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so a rename must change all three.
     */
    public static final String TABLENAME = "tb_account_ref_transaction";

    /**
     * 实体对象关联类
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountId = new Property(1, Long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property TransactionId = new Property(2, Long.class, "transactionId", false, "TRANSACTION_ID");
    }

    public AccountRefTransactionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Both link columns are nullable INTEGER with no foreign key and no unique constraint. The
        // table therefore accepts repeated pairs and ids of rows that don't exist.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_account_ref_transaction\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" INTEGER," + // 1: accountId
                "\"TRANSACTION_ID\" INTEGER);"); // 2: transactionId
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_account_ref_transaction\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Triple entity) {
        // Resets all three parameters to NULL, so a null value skipped below is written as NULL.
        stmt.clearBindings();

        Long id = entity.getFirst();
        // A null first leaves _id NULL, so SQLite assigns the next id. For example, a Triple of
        // null, 7 and 42 is inserted with the next free id, which updateKeyAfterInsert then writes
        // into first.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long accountId = entity.getSecond();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }

        Long transactionId = entity.getThird();
        if (transactionId != null) {
            stmt.bindLong(3, transactionId);
        }
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Triple entity) {
        // Must bind exactly as the DatabaseStatement overload above does.
        stmt.clearBindings();

        Long id = entity.getFirst();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long accountId = entity.getSecond();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }

        Long transactionId = entity.getThird();
        if (transactionId != null) {
            stmt.bindLong(3, transactionId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Triple readEntity(Cursor cursor, int offset) {
        // The constructor gets the three columns in the order first, second, third. Each NULL
        // column becomes null.
        Triple entity = new Triple(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // accountId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // transactionId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Triple entity, int offset) {
        entity.setFirst(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSecond(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setThird(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(Triple entity, long rowId) {
        // Overwrites first with the new row id and returns it as the key.
        entity.setFirst(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(Triple entity) {
        if (entity != null) {
            return entity.getFirst();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Triple entity) {
        // True once first holds an id. A null Triple throws here.
        return entity.getFirst() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
