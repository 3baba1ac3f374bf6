/*
 * Stores Account entities in tb_adv_conversation through greenDAO's AbstractDao, keyed by an
 * autoincrement _id. For inserts and updates, the bindValues overloads copy nine fields into
 * 1-based statement slots. The readEntity overloads rebuild a new Account, or refresh an existing
 * one, from a cursor starting at a given offset. updateKeyAfterInsert puts the generated row id
 * back on the entity. Nullable Long and String columns are bound only when set; the three trailing
 * numeric columns are NOT NULL and always bound.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.Account;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Account objects (OTC IM conversations) to tb_adv_conversation, one row per opponent and
 * account.
 */
public class AdvConversationEntityDao extends AbstractDao<Account, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable; the three are not derived
     * from one another.
     */
    public static final String TABLENAME = "tb_adv_conversation";

    /**
     * 实体对象关联类
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 are the cursor offsets used by readEntity and, plus one, the bind slots
         * used by bindValues; they must follow the CREATE TABLE column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountId = new Property(1, Long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property ConversationId = new Property(2, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property OwnerId = new Property(3, String.class, "ownerId", false, "OWNER_ID");
        public final static Property OpponentId = new Property(4, String.class, "opponentId", false, "OPPONENT_ID");
        public final static Property OrderId = new Property(5, String.class, "orderId", false, "ORDER_ID");
        public final static Property LastMessageTime = new Property(6, long.class, "lastMessageTime", false, "LAST_MESSAGE_TIME");
        public final static Property Unread = new Property(7, int.class, "unread", false, "UNREAD");
        public final static Property Level = new Property(8, int.class, "level", false, "LEVEL");
    }

    public AdvConversationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so creating over an existing table is a no-op
        // instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // LAST_MESSAGE_TIME, UNREAD and LEVEL are NOT NULL because the Properties declare them as
        // primitive long and int, which bindValues always binds; the id, account and text columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_adv_conversation\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" INTEGER," + // 1: accountId
                "\"CONVERSATION_ID\" TEXT," + // 2: conversationId
                "\"OWNER_ID\" TEXT," + // 3: ownerId
                "\"OPPONENT_ID\" TEXT," + // 4: opponentId
                "\"ORDER_ID\" TEXT," + // 5: orderId
                "\"LAST_MESSAGE_TIME\" INTEGER NOT NULL ," + // 6: lastMessageTime
                "\"UNREAD\" INTEGER NOT NULL ," + // 7: unread
                "\"LEVEL\" INTEGER NOT NULL );"); // 8: level
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_adv_conversation\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Account entity) {
        // Null fields below are skipped rather than bound, so clearing first makes those slots
        // NULL instead of carrying over a value bound for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // ACCOUNT_ID is bound as an integer only when getAccountId is non-null; otherwise the
        // column stays NULL.
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }

        // CONVERSATION_ID comes from getToken5, OWNER_ID from getCity, OPPONENT_ID from getRegion
        // and ORDER_ID from getName; the readEntity setters mirror these, so a change to one side
        // needs the same change on the other.
        String conversationId = entity.getToken5();
        if (conversationId != null) {
            stmt.bindString(3, conversationId);
        }

        String ownerId = entity.getCity();
        if (ownerId != null) {
            stmt.bindString(4, ownerId);
        }

        String opponentId = entity.getRegion();
        if (opponentId != null) {
            stmt.bindString(5, opponentId);
        }

        String orderId = entity.getName();
        if (orderId != null) {
            stmt.bindString(6, orderId);
        }
        // LAST_MESSAGE_TIME is taken from getExpiry. These three values are primitives and are
        // bound without a null check; int values widen to long, so unread 3 binds 3L.
        stmt.bindLong(7, entity.getExpiry());
        stmt.bindLong(8, entity.getUnread());
        stmt.bindLong(9, entity.getLevel());
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Account entity) {
        // Platform SQLiteStatement version of the binding above, with the same slots and getters;
        // keep both overloads identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }

        String conversationId = entity.getToken5();
        if (conversationId != null) {
            stmt.bindString(3, conversationId);
        }

        String ownerId = entity.getCity();
        if (ownerId != null) {
            stmt.bindString(4, ownerId);
        }

        String opponentId = entity.getRegion();
        if (opponentId != null) {
            stmt.bindString(5, opponentId);
        }

        String orderId = entity.getName();
        if (orderId != null) {
            stmt.bindString(6, orderId);
        }
        stmt.bindLong(7, entity.getExpiry());
        stmt.bindLong(8, entity.getUnread());
        stmt.bindLong(9, entity.getLevel());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null; offset shifts every column index when this entity's columns do
        // not start at 0 in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // The arguments follow the Account constructor order used here: nullable columns go
        // through isNull and become null, while the three NOT NULL columns are read directly with
        // getLong and getInt.
        Account entity = new Account(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // accountId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // conversationId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ownerId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // opponentId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // orderId
                cursor.getLong(offset + 6), // lastMessageTime
                cursor.getInt(offset + 7), // unread
                cursor.getInt(offset + 8) // level
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // Refreshes an existing instance field by field, reading the same offsets and calling the
        // setters that pair with the getters used in bindValues.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setToken5(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRegion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // The stored LAST_MESSAGE_TIME goes back through setExpiry, mirroring getExpiry on the
        // write side.
        entity.setExpiry(cursor.getLong(offset + 6));
        entity.setUnread(cursor.getInt(offset + 7));
        entity.setLevel(cursor.getInt(offset + 8));
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(Account entity, long rowId) {
        // SQLite returns the new row's rowId, which for an INTEGER PRIMARY KEY column is the _id
        // value; writing it back makes hasKey true for this entity.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(Account entity) {
        // Tolerates a null entity by returning null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Account entity) {
        // Unlike getKey, a null entity throws NullPointerException here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
