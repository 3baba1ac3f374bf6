/*
 * Stores Message2 objects in the four-column SQLite table tb_card_country through greenDAO.
 * bindValues writes the id, a boolean as 0 or 1, and two strings; readEntity turns the row back
 * into a Message2, and the key methods use getId and setId. Properties, the CREATE TABLE text, the
 * bind indexes and the cursor offsets share the order 0 to 3.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.Message2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Message2 is the entity type and Long the key, stored in _id.
 */
public class CardCountryEntityDao extends AbstractDao<Message2, Long> {

    public static final String TABLENAME = "tb_card_country";

    /**
     * 实体对象关联类
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * allowed is a Java boolean kept in an INTEGER NOT NULL column, since SQLite has no
         * boolean type.
         */
        public final static Property allowed = new Property(1, boolean.class, "allowed", false, "ALLOWED");
        /**
         * The field CountryCode maps property code to column CODE, and Name maps name to NAME.
         */
        public final static Property CountryCode = new Property(2, String.class, "code", false, "CODE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    }

    public CardCountryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, calling this against an existing table raises an SQLite
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tb_card_country\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ALLOWED\" INTEGER NOT NULL ," + // 1: allowed
                "\"CODE\" TEXT," + // 2: code
                "\"NAME\" TEXT);"); // 3: name
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the ifExists flag decides whether a missing table is tolerated.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_card_country\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Message2 entity) {
        // Reset so that a null content or subject leaves NULL instead of a previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the AUTOINCREMENT key lets SQLite assign one.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // isRead is stored as 1 for true and 0 for false in ALLOWED; readEntity reads it back with
        // getShort != 0, so 1 becomes true again.
        stmt.bindLong(2, entity.isRead() ? 1L : 0L);

        // getContent feeds CODE at parameter 3 and getSubject feeds NAME at parameter 4.
        String code = entity.getContent();
        if (code != null) {
            stmt.bindString(3, code);
        }

        String name = entity.getSubject();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Message2 entity) {
        // Mirrors the DatabaseStatement overload for the SQLiteStatement path; the two must stay
        // in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.isRead() ? 1L : 0L);

        String code = entity.getContent();
        if (code != null) {
            stmt.bindString(3, code);
        }

        String name = entity.getSubject();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    public void readEntity(Cursor cursor, Message2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Any nonzero value counts as true, so a row holding 1 sets read to true and 0 sets it to
        // false.
        entity.setRead(cursor.getShort(offset + 1) != 0);
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubject(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public boolean hasKey(Message2 entity) {
        // A null id marks an unsaved Message2, which greenDAO then inserts rather than updates.
        return entity.getId() != null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Message2 readEntity(Cursor cursor, int offset) {
        // The boolean argument is decoded the same way as in the three-argument readEntity, so
        // both read paths agree.
        Message2 entity = new Message2(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getShort(offset + 1) != 0, // allowed
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // name
        );
        return entity;
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(Message2 entity, long rowId) {
        // Copies the SQLite row id into the object after insert, which is what hasKey and getKey
        // then report.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(Message2 entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true permits in-place refresh of loaded Message2 objects.
        return true;
    }
}
