/*
 * Stores Item objects in the SQLite table tb_candy_wallet through greenDAO, with nine columns
 * ordered 0 to 8. The Item getters feed the columns in bindValues, the setters or the
 * nine-argument constructor take them back in readEntity, and getItemId supplies the Long key. One
 * order is shared by Properties, the CREATE TABLE text, the 1-based statement parameters and the
 * cursor offsets, so adding or moving a column means editing every one of them.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.detail.Item;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Item is the entity type and Long the key type; the key is stored in _id and copied back to the
 * object through setItemId.
 */
public class CandyWalletEntityDao extends AbstractDao<Item, Long> {

    /**
     * createTable and dropTable repeat this name as a literal instead of using the constant.
     */
    public static final String TABLENAME = "tb_candy_wallet";

    /**
     * 实体对象关联类
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The field AccountId maps property accountId to the nullable INTEGER column ACCOUNT_ID,
         * filled from getParentId.
         */
        public final static Property AccountId = new Property(1, Long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property balance = new Property(2, String.class, "balance", false, "BALANCE");
        public final static Property snapshotBalance = new Property(3, String.class, "snapshotBalance", false, "SNAPSHOT_BALANCE");
        /**
         * The field named Color carries property currencyCode and column CURRENCY_CODE.
         */
        public final static Property Color = new Property(4, String.class, "currencyCode", false, "CURRENCY_CODE");
        public final static Property serverWalletId = new Property(5, String.class, "serverWalletId", false, "SERVER_WALLET_ID");
        public final static Property name = new Property(6, String.class, "name", false, "NAME");
        public final static Property parentBalance = new Property(7, String.class, "parentBalance", false, "PARENT_BALANCE");
        /**
         * status is the only primitive property here, so it is the one column declared NOT NULL.
         */
        public final static Property status = new Property(8, int.class, "status", false, "STATUS");
    }

    public CandyWalletEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating a table that
        // already exists fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except _id and STATUS can hold NULL, which matches the null checks in
        // bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_candy_wallet\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" INTEGER," + // 1: accountId
                "\"BALANCE\" TEXT," + // 2: balance
                "\"SNAPSHOT_BALANCE\" TEXT," + // 3: snapshotBalance
                "\"CURRENCY_CODE\" TEXT," + // 4: currencyCode
                "\"SERVER_WALLET_ID\" TEXT," + // 5: serverWalletId
                "\"NAME\" TEXT," + // 6: name
                "\"PARENT_BALANCE\" TEXT," + // 7: parentBalance
                "\"STATUS\" INTEGER NOT NULL );"); // 8: status
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_candy_wallet\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Item entity) {
        // Without this reset, a null field would keep whatever value the previous bind left at
        // that index on a reused statement.
        stmt.clearBindings();

        Long id = entity.getItemId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Unlike the key, this Long is bound only when it is present, so a null parent id is
        // stored as NULL rather than as 0.
        Long accountId = entity.getParentId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }

        // getName goes to BALANCE, getDescription to SNAPSHOT_BALANCE, getColor to CURRENCY_CODE,
        // getSize to SERVER_WALLET_ID, getCode to NAME and getLabel to PARENT_BALANCE, at
        // parameters 3 to 8.
        String balance = entity.getName();
        if (balance != null) {
            stmt.bindString(3, balance);
        }

        String snapshotBalance = entity.getDescription();
        if (snapshotBalance != null) {
            stmt.bindString(4, snapshotBalance);
        }

        String currencyCode = entity.getColor();
        if (currencyCode != null) {
            stmt.bindString(5, currencyCode);
        }

        String serverWalletId = entity.getSize();
        if (serverWalletId != null) {
            stmt.bindString(6, serverWalletId);
        }

        String name = entity.getCode();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String parentBalance = entity.getLabel();
        if (parentBalance != null) {
            stmt.bindString(8, parentBalance);
        }
        // getStock is bound on every call to parameter 9, the NOT NULL STATUS column at ordinal 8.
        stmt.bindLong(9, entity.getStock());
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Item entity) {
        // Uses the same parameter numbers as the DatabaseStatement overload; changing one without
        // the other would make the two paths write different columns.
        stmt.clearBindings();

        Long id = entity.getItemId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long accountId = entity.getParentId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }

        String balance = entity.getName();
        if (balance != null) {
            stmt.bindString(3, balance);
        }

        String snapshotBalance = entity.getDescription();
        if (snapshotBalance != null) {
            stmt.bindString(4, snapshotBalance);
        }

        String currencyCode = entity.getColor();
        if (currencyCode != null) {
            stmt.bindString(5, currencyCode);
        }

        String serverWalletId = entity.getSize();
        if (serverWalletId != null) {
            stmt.bindString(6, serverWalletId);
        }

        String name = entity.getCode();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String parentBalance = entity.getLabel();
        if (parentBalance != null) {
            stmt.bindString(8, parentBalance);
        }
        stmt.bindLong(9, entity.getStock());
    }

    @Override
    public void readEntity(Cursor cursor, Item entity, int offset) {
        entity.setItemId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSize(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLabel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // STATUS is NOT NULL, so it is read directly with getInt and no isNull check.
        entity.setStock(cursor.getInt(offset + 8));
    }

    @Override
    public boolean hasKey(Item entity) {
        // greenDAO treats an Item with a null id as not yet stored.
        return entity.getItemId() != null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, letting greenDAO look up an identity-scoped object before
        // building a whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Item readEntity(Cursor cursor, int offset) {
        // The constructor takes the nine column values in ordinal order, so its parameter list and
        // these cursor reads must line up one to one.
        Item entity = new Item(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // accountId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // balance
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // snapshotBalance
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // currencyCode
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // serverWalletId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // parentBalance
                cursor.getInt(offset + 8) // status
        );
        return entity;
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(Item entity, long rowId) {
        // Called after an insert; writing the SQLite row id into the Item lets it be updated or
        // deleted by key afterwards.
        entity.setItemId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(Item entity) {
        // A null Item gives a null key rather than a NullPointerException.
        if (entity != null) {
            return entity.getItemId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO reload an already loaded Item in place.
        return true;
    }
}
