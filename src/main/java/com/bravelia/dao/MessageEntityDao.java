/*
 * Maps MessageEntry objects to tb_message and looks up all entries belonging to one parent id.
 * bindValues writes id, parentId, code, title, count, status, timestamp3 and limit into the
 * columns _id, PARENT_ID, CODE, FLAG, TYPE, STATUS, SEQ and LIMIT. Both readEntity methods read
 * them back in the same order. _queryMessageGroup_Messages builds its parameterised query once and
 * caches it in a field shared across threads. It then gives each calling thread its own copy
 * before setting the parent id.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.MessageEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Maps MessageEntry objects to tb_message. PARENT_ID is the _id of the MessageGroup row, SEQ the
 * message time and TYPE its category.
 */
public class MessageEntityDao extends AbstractDao<MessageEntry, Long> {

    public static final String TABLENAME = "tb_message";
    /**
     * Built lazily on first use of _queryMessageGroup_Messages and guarded by synchronizing on
     * this DAO, so it is created only once.
     */
    private Query<MessageEntry> messageGroup_MessagesQuery;

    /**
     * 实体对象关联类
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentId = new Property(1, Long.class, "parentId", false, "PARENT_ID");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Flag = new Property(3, String.class, "flag", false, "FLAG");
        /**
         * TYPE, STATUS and LIMIT are primitive int properties, so they are never null and their
         * columns are NOT NULL. SEQ uses Long and may be NULL.
         */
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property Seq = new Property(6, Long.class, "seq", false, "SEQ");
        public final static Property Limit = new Property(7, int.class, "limit", false, "LIMIT");
    }

    public MessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // LIMIT is an SQL keyword; the double quotes around every column name let it be used as a
        // column here.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_message\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PARENT_ID\" INTEGER," + // 1: parentId
                "\"CODE\" TEXT," + // 2: code
                "\"FLAG\" TEXT," + // 3: flag
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"SEQ\" INTEGER," + // 6: seq
                "\"LIMIT\" INTEGER NOT NULL );"); // 7: limit
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_message\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageEntry entity) {
        // Clears leftovers from the previous entity; nullable fields left unbound are written as
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(2, parentId);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }

        // The entity's title is stored in the FLAG column; below, its count goes to TYPE and
        // timestamp3 to SEQ.
        String flag = entity.getTitle();
        if (flag != null) {
            stmt.bindString(4, flag);
        }
        // count, status and limit are bound unconditionally because they are primitives feeding
        // NOT NULL columns.
        stmt.bindLong(5, entity.getCount());
        stmt.bindLong(6, entity.getStatus());

        Long seq = entity.getTimestamp3();
        if (seq != null) {
            stmt.bindLong(7, seq);
        }
        stmt.bindLong(8, entity.getLimit());
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageEntry entity) {
        // Must stay identical to the DatabaseStatement overload in values and in indexes 1 to 8.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(2, parentId);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }

        String flag = entity.getTitle();
        if (flag != null) {
            stmt.bindString(4, flag);
        }
        stmt.bindLong(5, entity.getCount());
        stmt.bindLong(6, entity.getStatus());

        Long seq = entity.getTimestamp3();
        if (seq != null) {
            stmt.bindLong(7, seq);
        }
        stmt.bindLong(8, entity.getLimit());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageEntry readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+7. For example, at offset 0, TYPE is column 4 and is
        // read with getInt without a null check because the column is NOT NULL.
        MessageEntry entity = new MessageEntry(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // flag
                cursor.getInt(offset + 4), // type
                cursor.getInt(offset + 5), // status
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // seq
                cursor.getInt(offset + 7) // limit
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageEntry entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCount(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        // SEQ keeps an isNull check like _id and PARENT_ID, since it too may be NULL.
        entity.setTimestamp3(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setLimit(cursor.getInt(offset + 7));
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(MessageEntry entity, long rowId) {
        // Copies the new row id into the entity, so its key is known without re-reading the row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(MessageEntry entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageEntry entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "messages" to-many relationship of MessageGroup. */
    public List<MessageEntry> _queryMessageGroup_Messages(Long parentId) {
        // Only the first caller builds the query; later callers see the non-null field and skip
        // the builder.
        synchronized (this) {
            if (messageGroup_MessagesQuery == null) {
                QueryBuilder<MessageEntry> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 at build time; the real parent id is supplied
                // for each call by setParameter below.
                queryBuilder.where(Properties.ParentId.eq(null));
                messageGroup_MessagesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by the calling thread. Setting its
        // parameter therefore cannot disturb another thread running the same query at the same
        // time.
        Query<MessageEntry> query = messageGroup_MessagesQuery.forCurrentThread();
        query.setParameter(0, parentId);
        // Returns every row whose PARENT_ID equals parentId, or an empty list if none match.
        return query.list();
    }
}
