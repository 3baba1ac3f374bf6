/*
 * Maps MessageGroup objects to tb_message_group, with the columns _id, ACCOUNT_ID, GROUP_ID,
 * CREATED_AT, UPDATED_AT and UNREAD. bindValues writes an entity into a statement, the readEntity
 * methods rebuild or refill it from a cursor row, and updateKeyAfterInsert stores the generated
 * id. The DAO keeps its DaoSession and gives it to every entity it attaches, so each loaded group
 * holds a reference to the session.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.MessageGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps MessageGroup objects to tb_message_group. GROUP_ID is the server's group number, kept in
 * total.
 */
public class MessageGroupEntityDao extends AbstractDao<MessageGroup, Long> {

    public static final String TABLENAME = "tb_message_group";

    /**
     * Set once in the constructor and read only by attachEntity.
     */
    private DaoSession daoSession;

    /**
     * 实体对象关联类
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountId = new Property(1, Long.class, "accountId", false, "ACCOUNT_ID");
        /**
         * GroupId, CreatedAt, UpdatedAt and Unread are primitives, so their columns are NOT NULL
         * and are always bound.
         */
        public final static Property GroupId = new Property(2, int.class, "groupId", false, "GROUP_ID");
        public final static Property CreatedAt = new Property(3, long.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(4, long.class, "updatedAt", false, "UPDATED_AT");
        public final static Property Unread = new Property(5, int.class, "unread", false, "UNREAD");
    }

    public MessageGroupEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id and ACCOUNT_ID may be NULL. An insert that left any other column unbound would
        // fail the NOT NULL constraint, which bindValues avoids by always binding them.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_message_group\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" INTEGER," + // 1: accountId
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 2: groupId
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 3: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL ," + // 4: updatedAt
                "\"UNREAD\" INTEGER NOT NULL );"); // 5: unread
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_message_group\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageGroup entity) {
        // Resets parameters, so a null id or accountId is stored as NULL rather than a value left
        // from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }
        // The entity's total value is what goes into GROUP_ID; setTotal in readEntity reads it
        // back from the same column.
        stmt.bindLong(3, entity.getTotal());
        stmt.bindLong(4, entity.getCreatedAt());
        stmt.bindLong(5, entity.getUpdatedAt());
        stmt.bindLong(6, entity.getUnread());
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageGroup entity) {
        // Must keep the same six values at indexes 1 to 6 as the DatabaseStatement overload.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }
        stmt.bindLong(3, entity.getTotal());
        stmt.bindLong(4, entity.getCreatedAt());
        stmt.bindLong(5, entity.getUpdatedAt());
        stmt.bindLong(6, entity.getUnread());
    }

    @Override
    protected final void attachEntity(MessageGroup entity) {
        // The base class's attach runs first, and then the entity receives the stored session.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageGroup readEntity(Cursor cursor, int offset) {
        // Columns 2 to 5 are NOT NULL and are read directly with getInt or getLong; e.g. at offset
        // 0, UNREAD is column 5.
        MessageGroup entity = new MessageGroup(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // accountId
                cursor.getInt(offset + 2), // groupId
                cursor.getLong(offset + 3), // createdAt
                cursor.getLong(offset + 4), // updatedAt
                cursor.getInt(offset + 5) // unread
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageGroup entity, int offset) {
        // Overwrites all six fields, so a refreshed entity matches the row exactly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTotal(cursor.getInt(offset + 2));
        entity.setCreatedAt(cursor.getLong(offset + 3));
        entity.setUpdatedAt(cursor.getLong(offset + 4));
        entity.setUnread(cursor.getInt(offset + 5));
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(MessageGroup entity, long rowId) {
        // Stores the new row id, e.g. 5, both in the entity and as the returned key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(MessageGroup entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageGroup entity) {
        // A group not yet inserted has a null id and reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
