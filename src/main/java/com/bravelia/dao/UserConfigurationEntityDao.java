/*
 * Persists per-account configuration with greenDAO by mapping Settings2 objects to
 * tb_user_configuration rows. Two of its six columns are booleans kept as integers: bindValues
 * writes isEnabled and isVisible as 1 or 0 into AUTO_CONVERT and SUPER_SEND, and the readEntity
 * overloads turn any non-zero value back into true. Every method and the Properties ordinals share
 * the column order _id, PARENT_ID, AUTO_CONVERT_CURRENCY, AUTO_CONVERT, SUPER_SEND,
 * FAVORITE_CURRENCY.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.Settings2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Settings2 objects (user configuration) to tb_user_configuration. PARENT_ID is the account
 * the configuration belongs to.
 */
public class UserConfigurationEntityDao extends AbstractDao<Settings2, Long> {

    public static final String TABLENAME = "tb_user_configuration";

    /**
     * 实体对象关联类
     */
    public static class Properties {
        /**
         * The ordinal is both the read position and the bind index minus one: superSend, at
         * ordinal 4, is bound at index 5 and read from offset + 4.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property parentId = new Property(1, Long.class, "parentId", false, "PARENT_ID");
        public final static Property autoConvertCurrency = new Property(2, String.class, "autoConvertCurrency", false, "AUTO_CONVERT_CURRENCY");
        public final static Property autoConvert = new Property(3, boolean.class, "autoConvert", false, "AUTO_CONVERT");
        public final static Property superSend = new Property(4, boolean.class, "superSend", false, "SUPER_SEND");
        public final static Property favoriteCurrency = new Property(5, String.class, "favoriteCurrency", false, "FAVORITE_CURRENCY");
    }

    public UserConfigurationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The two boolean columns are NOT NULL INTEGER, since SQLite has no boolean type. The text
        // columns and PARENT_ID accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_user_configuration\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PARENT_ID\" INTEGER," + // 1: parentId
                "\"AUTO_CONVERT_CURRENCY\" TEXT," + // 2: autoConvertCurrency
                "\"AUTO_CONVERT\" INTEGER NOT NULL ," + // 3: autoConvert
                "\"SUPER_SEND\" INTEGER NOT NULL ," + // 4: superSend
                "\"FAVORITE_CURRENCY\" TEXT);"); // 5: favoriteCurrency
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Adds IF EXISTS only when asked, so with ifExists false the call fails on a missing
        // table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_user_configuration\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Settings2 entity) {
        // Clears all parameters before binding, because null fields are skipped and a skipped
        // parameter must read as NULL rather than the last entity's value. getTitle feeds
        // AUTO_CONVERT_CURRENCY, and getName feeds FAVORITE_CURRENCY.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(2, parentId);
        }

        String autoConvertCurrency = entity.getTitle();
        if (autoConvertCurrency != null) {
            stmt.bindString(3, autoConvertCurrency);
        }
        // Booleans are never null and are always bound: true becomes 1L and false becomes 0L,
        // which satisfies both NOT NULL columns.
        stmt.bindLong(4, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(5, entity.isVisible() ? 1L : 0L);

        String favoriteCurrency = entity.getName();
        if (favoriteCurrency != null) {
            stmt.bindString(6, favoriteCurrency);
        }
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Settings2 entity) {
        // Identical to the DatabaseStatement overload; the two must stay in step with each other
        // and with readEntity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(2, parentId);
        }

        String autoConvertCurrency = entity.getTitle();
        if (autoConvertCurrency != null) {
            stmt.bindString(3, autoConvertCurrency);
        }
        stmt.bindLong(4, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(5, entity.isVisible() ? 1L : 0L);

        String favoriteCurrency = entity.getName();
        if (favoriteCurrency != null) {
            stmt.bindString(6, favoriteCurrency);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields null rather than 0, so an unkeyed row is never mistaken for key 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Settings2 readEntity(Cursor cursor, int offset) {
        // getShort(...) != 0 maps any stored non-zero value to true, so a row written as 1 reads
        // back true and 0 reads false. For example, the row 5, NULL, NULL, 1, 0, NULL at offset 0
        // gives id 5, parentId null, autoConvert true and superSend false.
        Settings2 entity = new Settings2(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // autoConvertCurrency
                cursor.getShort(offset + 3) != 0, // autoConvert
                cursor.getShort(offset + 4) != 0, // superSend
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // favoriteCurrency
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Settings2 entity, int offset) {
        // Updates an existing Settings2 through setTitle, setEnabled, setVisible and setName,
        // matching the getters bindValues reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnabled(cursor.getShort(offset + 3) != 0);
        entity.setVisible(cursor.getShort(offset + 4) != 0);
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(Settings2 entity, long rowId) {
        // Keeps the id that SQLite generated on insert on the entity.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(Settings2 entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Settings2 entity) {
        // A null id means the entity has no key yet; the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
