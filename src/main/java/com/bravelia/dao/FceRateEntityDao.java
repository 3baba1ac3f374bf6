/*
 * Maps Contact objects to rows of tb_fce_rate. The Contact's recordId, nickname, avatar and mobile
 * values go into the _id, BASE_CURRENCY, TARGET_CURRENCY and RATE columns, in that order.
 * bindValues writes an entity's fields into an insert or update statement, and readEntity and
 * readKey turn a cursor row back into a Contact. updateKeyAfterInsert copies the row id assigned
 * by the database back into recordId, so the entity can later be updated or deleted by key.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.Contact;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Contact objects (currency rates) to tb_fce_rate. Rates are inserted in the server's
 * order, so the row id doubles as the sort order.
 */
public class FceRateEntityDao extends AbstractDao<Contact, Long> {

    public static final String TABLENAME = "tb_fce_rate";

    /**
     * 实体对象关联类
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position. It must match both the CREATE
         * TABLE column order and the offsets used in readEntity. SortOrder is the primary key on
         * _id.
         */
        public final static Property SortOrder = new Property(0, Long.class, "sortOrder", true, "_id");
        public final static Property BaseCurrency = new Property(1, String.class, "baseCurrency", false, "BASE_CURRENCY");
        public final static Property TargetCurrency = new Property(2, String.class, "targetCurrency", false, "TARGET_CURRENCY");
        public final static Property Rate = new Property(3, String.class, "rate", false, "RATE");
    }

    public FceRateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except _id accepts NULL, matching bindValues, which simply leaves null
        // fields unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_fce_rate\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: sortOrder
                "\"BASE_CURRENCY\" TEXT," + // 1: baseCurrency
                "\"TARGET_CURRENCY\" TEXT," + // 2: targetCurrency
                "\"RATE\" TEXT);"); // 3: rate
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_fce_rate\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Contact entity) {
        // Clearing first matters because the statement is reused; without it, a null field would
        // keep the value bound for the previous entity. Fields left unbound become SQL NULL, and a
        // null recordId lets AUTOINCREMENT choose the _id.
        stmt.clearBindings();

        Long sortOrder = entity.getRecordId();
        if (sortOrder != null) {
            stmt.bindLong(1, sortOrder);
        }

        String baseCurrency = entity.getNickname();
        if (baseCurrency != null) {
            stmt.bindString(2, baseCurrency);
        }

        String targetCurrency = entity.getAvatar();
        if (targetCurrency != null) {
            stmt.bindString(3, targetCurrency);
        }

        String rate = entity.getMobile();
        if (rate != null) {
            stmt.bindString(4, rate);
        }
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact entity) {
        // Uses the same binding order as the DatabaseStatement overload. The two must change
        // together, or rows will differ depending on which statement type the base class uses.
        stmt.clearBindings();

        Long sortOrder = entity.getRecordId();
        if (sortOrder != null) {
            stmt.bindLong(1, sortOrder);
        }

        String baseCurrency = entity.getNickname();
        if (baseCurrency != null) {
            stmt.bindString(2, baseCurrency);
        }

        String targetCurrency = entity.getAvatar();
        if (targetCurrency != null) {
            stmt.bindString(3, targetCurrency);
        }

        String rate = entity.getMobile();
        if (rate != null) {
            stmt.bindString(4, rate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor. For example, it is 4
        // when its columns follow four others in a joined query, so columns 4 to 7 are read here.
        Contact entity = new Contact(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // sortOrder
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // baseCurrency
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // targetCurrency
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // rate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // Overwrites every field, including setting nulls, so nothing from the object's previous
        // state survives.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(Contact entity, long rowId) {
        // rowId comes from the insert; e.g. a first insert into an empty table gives 1, which is
        // stored as recordId and returned as the key.
        entity.setRecordId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(Contact entity) {
        if (entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Contact entity) {
        return entity.getRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
