/*
 * Stores Category entities in tb_adv_user_info through greenDAO's AbstractDao, keyed by an
 * autoincrement _id. bindValues writes thirteen columns in slot order: nullable strings only when
 * set, and the nine NOT NULL primitive columns always. readEntity reads them back from offset
 * onward, and updateKeyAfterInsert records the generated id on the entity. Unlike a plain mapping,
 * this DAO keeps the DaoSession it was built with and passes it to every entity the base class
 * attaches.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.Category;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Category objects (OTC user info) to tb_adv_user_info, one row per USER_ID. Their trade
 * and extra info rows point back here through OWNER_ID.
 */
public class AdvUserInfoEntityDao extends AbstractDao<Category, Long> {

    /**
     * Must stay equal to the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "tb_adv_user_info";

    /**
     * Kept from the constructor only so attachEntity can give it to each entity.
     */
    private DaoSession daoSession;

    /**
     * 实体对象关联类
     */
    public static class Properties {
        /**
         * Ordinals 0 to 12 are read as cursor offset + ordinal and bound at slot ordinal + 1; they
         * must follow the column order in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Score = new Property(3, String.class, "score", false, "SCORE");
        public final static Property TrustCount = new Property(4, int.class, "trustCount", false, "TRUST_COUNT");
        public final static Property TrustedCount = new Property(5, int.class, "trustedCount", false, "TRUSTED_COUNT");
        public final static Property BlockCount = new Property(6, int.class, "blockCount", false, "BLOCK_COUNT");
        public final static Property BlockedCount = new Property(7, int.class, "blockedCount", false, "BLOCKED_COUNT");
        public final static Property TotalTransferCount = new Property(8, int.class, "totalTransferCount", false, "TOTAL_TRANSFER_COUNT");
        public final static Property AvatarUrl = new Property(9, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property IsCertifiedSeller = new Property(10, boolean.class, "isCertifiedSeller", false, "IS_CERTIFIED_SELLER");
        public final static Property OnlineStatus = new Property(11, int.class, "onlineStatus", false, "ONLINE_STATUS");
        public final static Property CreatedAt = new Property(12, long.class, "createdAt", false, "CREATED_AT");
    }

    public AdvUserInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, so re-running it on an existing
        // table does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // USER_ID here is a TEXT column. The count, status and timestamp columns are NOT NULL
        // because their Properties are primitives that bindValues always binds, and
        // IS_CERTIFIED_SELLER is stored as 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_adv_user_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USERNAME\" TEXT," + // 2: username
                "\"SCORE\" TEXT," + // 3: score
                "\"TRUST_COUNT\" INTEGER NOT NULL ," + // 4: trustCount
                "\"TRUSTED_COUNT\" INTEGER NOT NULL ," + // 5: trustedCount
                "\"BLOCK_COUNT\" INTEGER NOT NULL ," + // 6: blockCount
                "\"BLOCKED_COUNT\" INTEGER NOT NULL ," + // 7: blockedCount
                "\"TOTAL_TRANSFER_COUNT\" INTEGER NOT NULL ," + // 8: totalTransferCount
                "\"AVATAR_URL\" TEXT," + // 9: avatarUrl
                "\"IS_CERTIFIED_SELLER\" INTEGER NOT NULL ," + // 10: isCertifiedSeller
                "\"ONLINE_STATUS\" INTEGER NOT NULL ," + // 11: onlineStatus
                "\"CREATED_AT\" INTEGER NOT NULL );"); // 12: createdAt
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_adv_user_info\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Category entity) {
        // Clears old bindings so string fields skipped as null are written as NULL instead of an
        // earlier entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // USER_ID is filled from getTitle, USERNAME from getCode and SCORE from getDescription;
        // the readEntity setters mirror these getters.
        String userId = entity.getTitle();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String username = entity.getCode();
        if (username != null) {
            stmt.bindString(3, username);
        }

        String score = entity.getDescription();
        if (score != null) {
            stmt.bindString(4, score);
        }
        // TRUST_COUNT through TOTAL_TRANSFER_COUNT come from getSortOrder, getLevel, getFlags,
        // getPriority and getColorIndex, in that order; as primitives they are bound without null
        // checks.
        stmt.bindLong(5, entity.getSortOrder());
        stmt.bindLong(6, entity.getLevel());
        stmt.bindLong(7, entity.getFlags());
        stmt.bindLong(8, entity.getPriority());
        stmt.bindLong(9, entity.getColorIndex());

        // AVATAR_URL is filled from getIcon and left NULL when that is null.
        String avatarUrl = entity.getIcon();
        if (avatarUrl != null) {
            stmt.bindString(10, avatarUrl);
        }
        // IS_CERTIFIED_SELLER comes from isHidden, with true stored as 1L and false as 0L;
        // ONLINE_STATUS comes from getWeight and CREATED_AT from getUpdatedAt.
        stmt.bindLong(11, entity.isHidden() ? 1L : 0L);
        stmt.bindLong(12, entity.getWeight());
        stmt.bindLong(13, entity.getUpdatedAt());
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Category entity) {
        // SQLiteStatement twin of the binding above; any slot or getter change must be made in
        // both overloads.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getTitle();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String username = entity.getCode();
        if (username != null) {
            stmt.bindString(3, username);
        }

        String score = entity.getDescription();
        if (score != null) {
            stmt.bindString(4, score);
        }
        stmt.bindLong(5, entity.getSortOrder());
        stmt.bindLong(6, entity.getLevel());
        stmt.bindLong(7, entity.getFlags());
        stmt.bindLong(8, entity.getPriority());
        stmt.bindLong(9, entity.getColorIndex());

        String avatarUrl = entity.getIcon();
        if (avatarUrl != null) {
            stmt.bindString(10, avatarUrl);
        }
        stmt.bindLong(11, entity.isHidden() ? 1L : 0L);
        stmt.bindLong(12, entity.getWeight());
        stmt.bindLong(13, entity.getUpdatedAt());
    }

    @Override
    protected final void attachEntity(Category entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of _id in the row; a NULL _id gives null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Category readEntity(Cursor cursor, int offset) {
        // Nullable TEXT and id columns go through isNull, while the NOT NULL columns are read
        // directly; IS_CERTIFIED_SELLER becomes true for any nonzero value, so 1 gives true and 0
        // gives false.
        Category entity = new Category(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // score
                cursor.getInt(offset + 4), // trustCount
                cursor.getInt(offset + 5), // trustedCount
                cursor.getInt(offset + 6), // blockCount
                cursor.getInt(offset + 7), // blockedCount
                cursor.getInt(offset + 8), // totalTransferCount
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // avatarUrl
                cursor.getShort(offset + 10) != 0, // isCertifiedSeller
                cursor.getInt(offset + 11), // onlineStatus
                cursor.getLong(offset + 12) // createdAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the constructor call
        // and the setters paired with bindValues' getters.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortOrder(cursor.getInt(offset + 4));
        entity.setLevel(cursor.getInt(offset + 5));
        entity.setFlags(cursor.getInt(offset + 6));
        entity.setPriority(cursor.getInt(offset + 7));
        entity.setColorIndex(cursor.getInt(offset + 8));
        entity.setIcon(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // The stored 0 or 1 goes back through setHidden, mirroring isHidden on the write side.
        entity.setHidden(cursor.getShort(offset + 10) != 0);
        entity.setWeight(cursor.getInt(offset + 11));
        entity.setUpdatedAt(cursor.getLong(offset + 12));
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(Category entity, long rowId) {
        // SQLite's rowId for the inserted row is its _id value, since _id is an INTEGER PRIMARY
        // KEY; storing it makes hasKey true afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(Category entity) {
        // Returns null rather than throwing when entity is null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Category entity) {
        // Dereferences entity, so passing null throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
