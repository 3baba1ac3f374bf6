/*
 * Persists recent-recipient entries with greenDAO by turning UserLevel objects into tb_recent rows
 * and back. bindValues writes the fields into a statement in the column order _id, USER_ID, NAME,
 * CODE, LEVEL, RECIPIENT, TYPE. The readEntity overloads read the same order from a cursor,
 * starting at a given offset. An insert's row id comes back through updateKeyAfterInsert, after
 * which getKey returns it.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.UserLevel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps UserLevel objects (recent recipients) to tb_recent. USER_ID is the account the entry
 * belongs to.
 */
public class RecentEntityDao extends AbstractDao<UserLevel, Long> {

    public static final String TABLENAME = "tb_recent";

    /**
     * 实体对象关联类
     */
    public static class Properties {
        /**
         * Ordinals double as column positions: level, ordinal 4, is bound at index 5 and read from
         * offset + 4. userId is a Long, so its column may be NULL, while level and type are
         * primitives whose columns are NOT NULL.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property userId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property code = new Property(3, String.class, "code", false, "CODE");
        public final static Property level = new Property(4, int.class, "level", false, "LEVEL");
        public final static Property recipient = new Property(5, String.class, "recipient", false, "RECIPIENT");
        public final static Property type = new Property(6, int.class, "type", false, "TYPE");
    }

    public RecentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only LEVEL and TYPE carry NOT NULL. Leaving either unbound would make an insert fail the
        // constraint, which is why bindValues binds both on every call.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_recent\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"NAME\" TEXT," + // 2: name
                "\"CODE\" TEXT," + // 3: code
                "\"LEVEL\" INTEGER NOT NULL ," + // 4: level
                "\"RECIPIENT\" TEXT," + // 5: recipient
                "\"TYPE\" INTEGER NOT NULL );"); // 6: type
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; otherwise, dropping a missing table makes
        // execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_recent\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserLevel entity) {
        // Resets every parameter, so a field that is null now ends up NULL rather than carrying
        // the value bound for the previous entity on this reused statement. Indices are ordinal
        // plus one, and a null id leaves _id unbound so SQLite picks it on insert.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
        stmt.bindLong(5, entity.getLevel());

        String recipient = entity.getRecipient();
        if (recipient != null) {
            stmt.bindString(6, recipient);
        }
        stmt.bindLong(7, entity.getType());
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserLevel entity) {
        // Mirror of the DatabaseStatement overload for android.database.sqlite.SQLiteStatement; a
        // change to one needs the same change here.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
        stmt.bindLong(5, entity.getLevel());

        String recipient = entity.getRecipient();
        if (recipient != null) {
            stmt.bindString(6, recipient);
        }
        stmt.bindLong(7, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id, where getLong alone would report 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserLevel readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull, so NULL stays null instead of becoming 0; level and
        // type use getInt directly. For example, with offset 0, a row whose USER_ID is NULL yields
        // a UserLevel with userId null.
        UserLevel entity = new UserLevel(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
                cursor.getInt(offset + 4), // level
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // recipient
                cursor.getInt(offset + 6) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserLevel entity, int offset) {
        // Overwrites every field of the given instance, including the id, so a refreshed entity
        // mirrors the row exactly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLevel(cursor.getInt(offset + 4));
        entity.setRecipient(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(UserLevel entity, long rowId) {
        // Receives the id SQLite assigned on insert and keeps it on the entity.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(UserLevel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserLevel entity) {
        // True once the entity has an id, whether set by the caller or written back after an
        // insert; a null entity is not accepted here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
