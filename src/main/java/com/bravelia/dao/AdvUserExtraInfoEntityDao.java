/*
 * Stores Contact2 entities in tb_adv_user_extra_info through greenDAO's AbstractDao, keyed by an
 * autoincrement _id and linked to an owner row through the OWNER_ID integer. Apart from _id, every
 * column is nullable, so bindValues binds each field only when it is set. readEntity reads fields
 * back at cursor offset plus each column's ordinal. updateKeyAfterInsert records the generated id
 * on the entity. _queryCategory_ContactList returns all rows for one OWNER_ID using a query built
 * once and copied per thread.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.Contact2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Maps Contact2 objects (trade volumes of an OTC user per currency) to tb_adv_user_extra_info.
 * OWNER_ID is the _id of the Category row they belong to.
 */
public class AdvUserExtraInfoEntityDao extends AbstractDao<Contact2, Long> {

    /**
     * Must agree with the literal table name inside createTable and dropTable.
     */
    public static final String TABLENAME = "tb_adv_user_extra_info";
    /**
     * Built lazily inside _queryCategory_ContactList under a lock on this DAO, and shared by all
     * callers afterwards.
     */
    private Query<Contact2> category_ContactListQuery;

    /**
     * 实体对象关联类
     */
    public static class Properties {
        /**
         * Ordinal n is cursor column offset + n in readEntity and bind slot n + 1 in bindValues;
         * the order must follow the CREATE TABLE statement.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property CurrencyCode = new Property(2, String.class, "currencyCode", false, "CURRENCY_CODE");
        public final static Property TradeTotalVolume = new Property(3, String.class, "tradeTotalVolume", false, "TRADE_TOTAL_VOLUME");
        public final static Property TradeAvailableVolume = new Property(4, String.class, "tradeAvailableVolume", false, "TRADE_AVAILABLE_VOLUME");
        public final static Property TradeFrozenVolume = new Property(5, String.class, "tradeFrozenVolume", false, "TRADE_FROZEN_VOLUME");
    }

    public AdvUserExtraInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true produces CREATE TABLE IF NOT EXISTS, so a second call on an existing
        // schema does not throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The three volume columns are TEXT, so values are stored exactly as the strings given,
        // with no numeric conversion; no column except _id is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_adv_user_extra_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" INTEGER," + // 1: ownerId
                "\"CURRENCY_CODE\" TEXT," + // 2: currencyCode
                "\"TRADE_TOTAL_VOLUME\" TEXT," + // 3: tradeTotalVolume
                "\"TRADE_AVAILABLE_VOLUME\" TEXT," + // 4: tradeAvailableVolume
                "\"TRADE_FROZEN_VOLUME\" TEXT);"); // 5: tradeFrozenVolume
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_adv_user_extra_info\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Contact2 entity) {
        // Every field below may be skipped when null; clearing first makes a skipped slot NULL
        // rather than a value left from a previous entity on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // OWNER_ID is bound as an integer only when set; rows with a NULL OWNER_ID are never
        // returned by _queryCategory_ContactList.
        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(2, ownerId);
        }

        // CURRENCY_CODE is filled from getFirstName, TRADE_TOTAL_VOLUME from getLastName,
        // TRADE_AVAILABLE_VOLUME from getPhone and TRADE_FROZEN_VOLUME from getEmail; both
        // readEntity methods use the matching setters.
        String currencyCode = entity.getFirstName();
        if (currencyCode != null) {
            stmt.bindString(3, currencyCode);
        }

        String tradeTotalVolume = entity.getLastName();
        if (tradeTotalVolume != null) {
            stmt.bindString(4, tradeTotalVolume);
        }

        String tradeAvailableVolume = entity.getPhone();
        if (tradeAvailableVolume != null) {
            stmt.bindString(5, tradeAvailableVolume);
        }

        String tradeFrozenVolume = entity.getEmail();
        if (tradeFrozenVolume != null) {
            stmt.bindString(6, tradeFrozenVolume);
        }
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact2 entity) {
        // SQLiteStatement twin of the overload above; both must bind the same getters to the same
        // slots.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(2, ownerId);
        }

        String currencyCode = entity.getFirstName();
        if (currencyCode != null) {
            stmt.bindString(3, currencyCode);
        }

        String tradeTotalVolume = entity.getLastName();
        if (tradeTotalVolume != null) {
            stmt.bindString(4, tradeTotalVolume);
        }

        String tradeAvailableVolume = entity.getPhone();
        if (tradeAvailableVolume != null) {
            stmt.bindString(5, tradeAvailableVolume);
        }

        String tradeFrozenVolume = entity.getEmail();
        if (tradeFrozenVolume != null) {
            stmt.bindString(6, tradeFrozenVolume);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of _id in the row; it is 0 unless other columns come first. A NULL
        // _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Contact2 readEntity(Cursor cursor, int offset) {
        // All six columns go through isNull, so any SQL NULL becomes a null field; the argument
        // order must match the Contact2 constructor order used here.
        Contact2 entity = new Contact2(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ownerId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // currencyCode
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tradeTotalVolume
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tradeAvailableVolume
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // tradeFrozenVolume
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Contact2 entity, int offset) {
        // Refreshes an existing instance in place with the same offsets and the setters that pair
        // with bindValues' getters.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFirstName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(Contact2 entity, long rowId) {
        // For an INTEGER PRIMARY KEY table, rowId is the new _id; storing it on the entity lets
        // later updates and deletes target the row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(Contact2 entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Contact2 entity) {
        // Throws NullPointerException for a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "contactList" to-many relationship of Category. */
    public List<Contact2> _queryCategory_ContactList(Long ownerId) {
        // The lock guarantees a single build of the shared query even when several threads make
        // their first call at once.
        synchronized (this) {
            if (category_ContactListQuery == null) {
                QueryBuilder<Contact2> queryBuilder = queryBuilder();
                // eq(null) creates parameter 0 as a placeholder; each call sets its real value
                // below.
                queryBuilder.where(Properties.OwnerId.eq(null));
                category_ContactListQuery = queryBuilder.build();
            }
        }
        // The per-thread copy lets setParameter run outside the lock without affecting other
        // threads. For example, ownerId 4 returns every row whose OWNER_ID is 4, while null
        // returns none because OWNER_ID = NULL is never true in SQL.
        Query<Contact2> query = category_ContactListQuery.forCurrentThread();
        query.setParameter(0, ownerId);
        return query.list();
    }
}
