/*
 * Maps FriendEntity objects to tb_friend, storing id, ownerId, userId, remark and updatedAt in the
 * columns _id, OWNER_ID, USER_ID, REMARK and UPDATED_AT. bindValues fills insert and update
 * statements, and readEntity and readKey rebuild entities from cursor rows. updateKeyAfterInsert
 * writes the generated row id back into the entity. The DAO also keeps the DaoSession it was built
 * with and passes it to each entity it attaches.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.FriendEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps FriendEntity objects to tb_friend. OWNER_ID is the account that owns the friend and
 * USER_ID the _id of the friend's user (Order) row.
 */
public class FriendEntityDao extends AbstractDao<FriendEntity, Long> {

    public static final String TABLENAME = "tb_friend";

    /**
     * Kept from the constructor only so attachEntity can hand it to entities.
     */
    private DaoSession daoSession;

    /**
     * 实体对象关联类
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ownerId = new Property(1, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property userId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property remark = new Property(3, String.class, "remark", false, "REMARK");
        /**
         * Declared with primitive long, so unlike the other properties it can never be null. The
         * table gives UPDATED_AT a NOT NULL constraint to match.
         */
        public final static Property updatedAt = new Property(4, long.class, "updatedAt", false, "UPDATED_AT");
    }

    public FriendEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // OWNER_ID and USER_ID are plain INTEGER columns with no foreign key constraint, so the
        // database does not check that they point at existing rows.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_friend\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" INTEGER," + // 1: ownerId
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"REMARK\" TEXT," + // 3: remark
                "\"UPDATED_AT\" INTEGER NOT NULL );"); // 4: updatedAt
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_friend\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendEntity entity) {
        // Clears bindings left from the previous entity, so a null id, ownerId, userId or remark
        // ends up as SQL NULL rather than a stale value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(2, ownerId);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
        // Bound unconditionally because the value is a primitive long and the column is NOT NULL.
        stmt.bindLong(5, entity.getUpdatedAt());
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendEntity entity) {
        // Mirrors the DatabaseStatement overload; both must bind the same values at the same
        // indexes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(2, ownerId);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
        stmt.bindLong(5, entity.getUpdatedAt());
    }

    @Override
    protected final void attachEntity(FriendEntity entity) {
        // The base class first performs its own attach step for the entity, and then the entity
        // receives the session stored in daoSession.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FriendEntity readEntity(Cursor cursor, int offset) {
        // Column 4 is read without an isNull check because UPDATED_AT is NOT NULL. The other
        // columns may be NULL and map to Java null.
        FriendEntity entity = new FriendEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ownerId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remark
                cursor.getLong(offset + 4) // updatedAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FriendEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdatedAt(cursor.getLong(offset + 4));
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(FriendEntity entity, long rowId) {
        // Stores the generated id, e.g. 7 when the insert produced row 7, so later updates and
        // deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(FriendEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendEntity entity) {
        // Tells whether an entity already has a key; a new FriendEntity with a null id reports
        // false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
