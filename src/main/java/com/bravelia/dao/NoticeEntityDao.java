/*
 * Persists notice entries with greenDAO. createTable and dropTable manage tb_notice, bindValues
 * copies a ListItem into an insert or update statement, and the readEntity overloads build or
 * refresh a ListItem from a cursor row. Every method relies on one fixed column order, _id,
 * A_TYPE, CONTENT, IMAGE_URL, MAX_VIEW, NOTE, REDIRECT_URL, which the Properties ordinals also
 * follow. After an insert, the base DAO hands the new row id to updateKeyAfterInsert.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.ListItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps ListItem objects (notices) to tb_notice. A_TYPE (count) identifies a notice and MAX_VIEW
 * (rank) holds how many more times it may be shown.
 */
public class NoticeEntityDao extends AbstractDao<ListItem, Long> {

    public static final String TABLENAME = "tb_notice";

    /**
     * 实体对象关联类
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and in the rows this DAO reads.
         * Count, ordinal 1, is bound at index 2 and read at offset + 1, so moving a column means
         * moving it in createTable, in both bindValues methods and in both readEntity methods too.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Count = new Property(1, int.class, "count", false, "A_TYPE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property MaxView = new Property(4, int.class, "maxView", false, "MAX_VIEW");
        public final static Property Note = new Property(5, String.class, "note", false, "NOTE");
        public final static Property RedirectUrl = new Property(6, String.class, "redirectUrl", false, "REDIRECT_URL");
    }

    public NoticeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists. Only A_TYPE and MAX_VIEW are NOT NULL, matching the two
        // int fields that are bound without a null check.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tb_notice\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"A_TYPE\" INTEGER NOT NULL ," + // 1: count
                "\"CONTENT\" TEXT," + // 2: content
                "\"IMAGE_URL\" TEXT," + // 3: imageUrl
                "\"MAX_VIEW\" INTEGER NOT NULL ," + // 4: maxView
                "\"NOTE\" TEXT," + // 5: note
                "\"REDIRECT_URL\" TEXT);"); // 6: redirectUrl
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_notice\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ListItem entity) {
        // Clearing first matters because compiled statements are reused. A null field is simply
        // left unbound, and without the clear it would keep the previous entity's value instead of
        // becoming NULL. A null id leaves _id NULL, so SQLite assigns the next AUTOINCREMENT value
        // on insert. After getCount, the columns are fed by getIcon, getUrl, getRank, getSummary
        // and getName, in that order.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCount());

        String content = entity.getIcon();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String imageUrl = entity.getUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
        stmt.bindLong(5, entity.getRank());

        String note = entity.getSummary();
        if (note != null) {
            stmt.bindString(6, note);
        }

        String redirectUrl = entity.getName();
        if (redirectUrl != null) {
            stmt.bindString(7, redirectUrl);
        }
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ListItem entity) {
        // Same bindings for the platform SQLiteStatement. Both overloads must stay identical, or
        // rows written through one path read back differently.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCount());

        String content = entity.getIcon();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String imageUrl = entity.getUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
        stmt.bindLong(5, entity.getRank());

        String note = entity.getSummary();
        if (note != null) {
            stmt.bindString(6, note);
        }

        String redirectUrl = entity.getName();
        if (redirectUrl != null) {
            stmt.bindString(7, redirectUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads seven consecutive columns starting at offset, which is non-zero when these columns
     * follow others in the cursor. With offset 3, _id comes from column 3 and REDIRECT_URL from
     * column 9. NULL text and id columns become null, and the NOT NULL int columns are read
     * directly.
     */
    @Override
    public ListItem readEntity(Cursor cursor, int offset) {
        ListItem entity = new ListItem(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // count
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
                cursor.getInt(offset + 4), // maxView
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // note
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // redirectUrl
        );
        return entity;
    }

    /**
     * Refreshes an existing instance in place from the same layout, using the setters that pair
     * with the getters bindValues reads.
     */
    @Override
    public void readEntity(Cursor cursor, ListItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCount(cursor.getInt(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRank(cursor.getInt(offset + 4));
        entity.setSummary(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(ListItem entity, long rowId) {
        // Stores the new row id in the entity so later updates and deletes target that row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(ListItem entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity, so it must not be called with null.
     */
    @Override
    public boolean hasKey(ListItem entity) {
        return entity.getId() != null;
    }

    /**
     * True declares that ListItem instances may be changed after loading, which
     * updateKeyAfterInsert and the setter-based readEntity both do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
