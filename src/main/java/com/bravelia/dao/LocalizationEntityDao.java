/*
 * Maps CoinAddress objects to tb_localization: id goes to _id, label to LABEL, and the entity's
 * network and symbol values to the CN and EN columns. bindValues writes those four values into a
 * statement, readEntity builds or refills a CoinAddress from a cursor row, and
 * updateKeyAfterInsert copies the new row id into the entity. The getter and setter names do not
 * match the column names, so every method must keep getNetwork/setNetwork on CN and
 * getSymbol/setSymbol on EN.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.CoinAddress;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps CoinAddress objects (a user's localized names) to tb_localization, one row per label.
 */
public class LocalizationEntityDao extends AbstractDao<CoinAddress, Long> {

    public static final String TABLENAME = "tb_localization";

    /**
     * 实体对象关联类
     */
    public static class Properties {
        /**
         * Each ordinal, 0 to 3, is the column's index within a row and matches the amount
         * readEntity adds to offset.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property label = new Property(1, String.class, "label", false, "LABEL");
        public final static Property cn = new Property(2, String.class, "cn", false, "CN");
        public final static Property en = new Property(3, String.class, "en", false, "EN");
    }

    public LocalizationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // LABEL has no UNIQUE constraint, so inserting the same label twice creates two rows.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_localization\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LABEL\" TEXT," + // 1: label
                "\"CN\" TEXT," + // 2: cn
                "\"EN\" TEXT);"); // 3: en
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_localization\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CoinAddress entity) {
        // Parameters left unbound after clearBindings are NULL, so a null label, network or symbol
        // is stored as NULL and read back as null.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }

        String cn = entity.getNetwork();
        if (cn != null) {
            stmt.bindString(3, cn);
        }

        String en = entity.getSymbol();
        if (en != null) {
            stmt.bindString(4, en);
        }
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CoinAddress entity) {
        // Uses the same order as the DatabaseStatement overload: 1 id, 2 label, 3 network, 4
        // symbol.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }

        String cn = entity.getNetwork();
        if (cn != null) {
            stmt.bindString(3, cn);
        }

        String en = entity.getSymbol();
        if (en != null) {
            stmt.bindString(4, en);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CoinAddress readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. For example, a row (3, NULL, 'a', 'b') at
        // offset 0 gives id 3, label null, network 'a' and symbol 'b'.
        CoinAddress entity = new CoinAddress(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // label
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cn
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // en
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CoinAddress entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNetwork(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSymbol(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(CoinAddress entity, long rowId) {
        // Writes the row id back, so from now on the in-memory object and its row share the same
        // key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(CoinAddress entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CoinAddress entity) {
        // A null id marks an object that has never been given a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
