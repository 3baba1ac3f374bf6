/*
 * Stores MenuItem2 objects in tb_currency_config through greenDAO's AbstractDao, with two NOT NULL
 * integer columns and five nullable text columns beside the key. The bindValues overloads write an
 * entity into positions 1 to 8 in createTable's column order. The readEntity methods read them
 * back from a cursor at a given offset. The entity's key lives in its recordId field: it is set
 * after insert, and getKey and hasKey read it from there.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.MenuItem2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps MenuItem2 objects (currency configs) to tb_currency_config, looked up by CODE.
 */
public class CurrencyConfigEntityDao extends AbstractDao<MenuItem2, Long> {

    public static final String TABLENAME = "tb_currency_config";

    /**
     * 实体对象关联类
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Currency = new Property(1, String.class, "currency", false, "CURRENCY");
        /**
         * CATEGORY and PERMISSION_LEVEL are int and NOT NULL, so they are always bound and read
         * without null checks; the String columns may hold NULL.
         */
        public final static Property Category = new Property(2, int.class, "category", false, "CATEGORY");
        public final static Property PermissionLevel = new Property(3, int.class, "permissionLevel", false, "PERMISSION_LEVEL");
        public final static Property Code = new Property(4, String.class, "code", false, "CODE");
        public final static Property WebviewUrl = new Property(5, String.class, "webviewUrl", false, "WEBVIEW_URL");
        public final static Property IconUrl = new Property(6, String.class, "iconUrl", false, "ICON_URL");
        public final static Property LocalizationId = new Property(7, String.class, "localizationId", false, "LOCALIZATION_ID");
    }

    public CurrencyConfigEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CURRENCY, CODE and the text columns after it have no NOT NULL constraint, which matches
        // bindValues leaving them unbound when the entity's value is null.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_currency_config\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CURRENCY\" TEXT," + // 1: currency
                "\"CATEGORY\" INTEGER NOT NULL ," + // 2: category
                "\"PERMISSION_LEVEL\" INTEGER NOT NULL ," + // 3: permissionLevel
                "\"CODE\" TEXT," + // 4: code
                "\"WEBVIEW_URL\" TEXT," + // 5: webviewUrl
                "\"ICON_URL\" TEXT," + // 6: iconUrl
                "\"LOCALIZATION_ID\" TEXT);"); // 7: localizationId
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_currency_config\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuItem2 entity) {
        // Up to six slots may be skipped for null values, so clearing first turns each skipped
        // slot into NULL instead of the previous entity's value.
        stmt.clearBindings();

        // The key is taken from getRecordId, not getId. A null recordId leaves _id unbound, so the
        // insert gets a generated id.
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // getTitle supplies CURRENCY; the next two lines write getSortOrder into CATEGORY and
        // getType into PERMISSION_LEVEL.
        String currency = entity.getTitle();
        if (currency != null) {
            stmt.bindString(2, currency);
        }
        stmt.bindLong(3, entity.getSortOrder());
        stmt.bindLong(4, entity.getType());

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }

        // getDesc supplies WEBVIEW_URL, getIcon ICON_URL and getUrl LOCALIZATION_ID. setDesc,
        // setIcon and setUrl in readEntity mirror this pairing.
        String webviewUrl = entity.getDesc();
        if (webviewUrl != null) {
            stmt.bindString(6, webviewUrl);
        }

        String iconUrl = entity.getIcon();
        if (iconUrl != null) {
            stmt.bindString(7, iconUrl);
        }

        String localizationId = entity.getUrl();
        if (localizationId != null) {
            stmt.bindString(8, localizationId);
        }
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuItem2 entity) {
        // Makes the same bindings for a raw Android SQLiteStatement; both overloads must keep the
        // same positions and getters.
        stmt.clearBindings();

        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String currency = entity.getTitle();
        if (currency != null) {
            stmt.bindString(2, currency);
        }
        stmt.bindLong(3, entity.getSortOrder());
        stmt.bindLong(4, entity.getType());

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }

        String webviewUrl = entity.getDesc();
        if (webviewUrl != null) {
            stmt.bindString(6, webviewUrl);
        }

        String iconUrl = entity.getIcon();
        if (iconUrl != null) {
            stmt.bindString(7, iconUrl);
        }

        String localizationId = entity.getUrl();
        if (localizationId != null) {
            stmt.bindString(8, localizationId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MenuItem2 readEntity(Cursor cursor, int offset) {
        // Text columns are checked with isNull so SQL NULL becomes Java null. The two int columns
        // use getInt, which relies on their NOT NULL constraint.
        MenuItem2 entity = new MenuItem2(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // currency
                cursor.getInt(offset + 2), // category
                cursor.getInt(offset + 3), // permissionLevel
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // code
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // webviewUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // iconUrl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // localizationId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MenuItem2 entity, int offset) {
        // Overwrites all eight fields of an existing instance, recordId included, from the cursor
        // row starting at offset.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSortOrder(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(MenuItem2 entity, long rowId) {
        // Writing the generated id into recordId is what makes hasKey true and lets later updates
        // and deletes find this row.
        entity.setRecordId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(MenuItem2 entity) {
        // Returns null for a null entity, while hasKey needs a non-null entity.
        if (entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MenuItem2 entity) {
        return entity.getRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update and refresh MenuItem2 instances in place.
        return true;
    }
}
