/*
 * Stores Preferences objects in tb_application_config through greenDAO's AbstractDao, with one
 * nullable ACCOUNT_ID and five boolean flags stored as 0 or 1. The bindValues overloads write
 * fields to positions 1 to 7 in createTable's column order. The readEntity methods read them back
 * from a cursor starting at a given offset. updateKeyAfterInsert puts the generated _id into the
 * entity so it can later be updated or deleted by key.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.Preferences;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Preferences objects to tb_application_config, one row per account. id is the
 * row key and accountId holds the account id (ACCOUNT_ID).
 */
public class ApplicationConfigEntityDao extends AbstractDao<Preferences, Long> {

    public static final String TABLENAME = "tb_application_config";

    /**
     * 实体对象关联类
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountId = new Property(1, Long.class, "accountId", false, "ACCOUNT_ID");
        /**
         * The flag columns are NOT NULL and typed boolean here, so every row carries an explicit 0
         * or 1 and the readers never get null for them.
         */
        public final static Property Mtm = new Property(2, boolean.class, "mtm", false, "MTM");
        public final static Property BetGame = new Property(3, boolean.class, "betGame", false, "BET_GAME");
        public final static Property Candy = new Property(4, boolean.class, "candy", false, "CANDY");
        public final static Property CashTransfer = new Property(5, boolean.class, "cashTransfer", false, "CASH_TRANSFER");
        public final static Property Yub = new Property(6, boolean.class, "yub", false, "YUB");
    }

    public ApplicationConfigEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns the statement into a no-op on a schema that already has the table
        // instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tb_application_config\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" INTEGER," + // 1: accountId
                "\"MTM\" INTEGER NOT NULL ," + // 2: mtm
                "\"BET_GAME\" INTEGER NOT NULL ," + // 3: betGame
                "\"CANDY\" INTEGER NOT NULL ," + // 4: candy
                "\"CASH_TRANSFER\" INTEGER NOT NULL ," + // 5: cashTransfer
                "\"YUB\" INTEGER NOT NULL );"); // 6: yub
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_application_config\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Preferences entity) {
        // Only id and accountId can be skipped, so clearing keeps a reused statement from carrying
        // the previous row's values into those two slots.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }
        // The flags come from getters with different names: isEnabled feeds MTM, isVisible
        // BET_GAME, isLocked CANDY, isMuted CASH_TRANSFER and isPinned YUB. Each is stored as 1
        // for true and 0 for false.
        stmt.bindLong(3, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(4, entity.isVisible() ? 1L : 0L);
        stmt.bindLong(5, entity.isLocked() ? 1L : 0L);
        stmt.bindLong(6, entity.isMuted() ? 1L : 0L);
        stmt.bindLong(7, entity.isPinned() ? 1L : 0L);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Preferences entity) {
        // Makes the same bindings for a raw Android SQLiteStatement; the two overloads must stay
        // identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }
        stmt.bindLong(3, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(4, entity.isVisible() ? 1L : 0L);
        stmt.bindLong(5, entity.isLocked() ? 1L : 0L);
        stmt.bindLong(6, entity.isMuted() ? 1L : 0L);
        stmt.bindLong(7, entity.isPinned() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Preferences readEntity(Cursor cursor, int offset) {
        // Each flag is read with getShort(...) != 0, so a stored 1 becomes true and 0 becomes
        // false. The constructor arguments follow column order starting at offset.
        Preferences entity = new Preferences(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // accountId
                cursor.getShort(offset + 2) != 0, // mtm
                cursor.getShort(offset + 3) != 0, // betGame
                cursor.getShort(offset + 4) != 0, // candy
                cursor.getShort(offset + 5) != 0, // cashTransfer
                cursor.getShort(offset + 6) != 0 // yub
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Preferences entity, int offset) {
        // Refills an existing instance through the same setter mapping, in the same column order
        // as bindValues.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEnabled(cursor.getShort(offset + 2) != 0);
        entity.setVisible(cursor.getShort(offset + 3) != 0);
        entity.setLocked(cursor.getShort(offset + 4) != 0);
        entity.setMuted(cursor.getShort(offset + 5) != 0);
        entity.setPinned(cursor.getShort(offset + 6) != 0);
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(Preferences entity, long rowId) {
        // The id SQLite assigned on insert goes back into the entity, so hasKey turns true and
        // later updates match this row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(Preferences entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Preferences entity) {
        // Needs a non-null entity; unlike getKey it has no null check.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update and refresh Preferences instances in place.
        return true;
    }
}
