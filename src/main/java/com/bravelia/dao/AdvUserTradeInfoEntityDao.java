/*
 * Stores Detail objects as rows of tb_adv_user_trade_info through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues overloads write an entity into
 * statement positions 1 to 9 in column order, and the readEntity methods rebuild or refill an
 * entity from a cursor in the same order. After an insert, updateKeyAfterInsert copies the
 * generated row id back into the entity. _queryCategory_DetailList returns all rows whose OWNER_ID
 * equals a given value, reusing one lazily built query. Column order in createTable, the
 * Properties ordinals, the bind positions and the cursor offsets must all change together.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.Detail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Maps Detail objects (trade statistics of an OTC user per currency) to tb_adv_user_trade_info.
 * OWNER_ID is the _id of the Category row they belong to.
 */
public class AdvUserTradeInfoEntityDao extends AbstractDao<Detail, Long> {

    public static final String TABLENAME = "tb_adv_user_trade_info";
    /**
     * Null until the first _queryCategory_DetailList call builds it under the DAO's lock; it is
     * reused by every call after that.
     */
    private Query<Detail> category_DetailListQuery;

    /**
     * 实体对象关联类
     */
    public static class Properties {
        /**
         * Each Property's first argument is the column ordinal. It equals the column's place in
         * createTable and its cursor offset in readEntity, and it is one less than its bind
         * position in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property CurrencyCode = new Property(2, String.class, "currencyCode", false, "CURRENCY_CODE");
        public final static Property TradeVolume = new Property(3, String.class, "tradeVolume", false, "TRADE_VOLUME");
        /**
         * The primitive types (int, long, boolean) go with columns declared NOT NULL, so the
         * readers take them from the cursor without an isNull check.
         */
        public final static Property TransferCount = new Property(4, int.class, "transferCount", false, "TRANSFER_COUNT");
        public final static Property SendCoinDelay = new Property(5, String.class, "sendCoinDelay", false, "SEND_COIN_DELAY");
        public final static Property TransferCustomerCount = new Property(6, int.class, "transferCustomerCount", false, "TRANSFER_CUSTOMER_COUNT");
        public final static Property FirstSuccessfulTradedAt = new Property(7, long.class, "firstSuccessfulTradedAt", false, "FIRST_SUCCESSFUL_TRADED_AT");
        public final static Property HasFirstSuccessfulTradedAt = new Property(8, boolean.class, "hasFirstSuccessfulTradedAt", false, "HAS_FIRST_SUCCESSFUL_TRADED_AT");
    }

    public AdvUserTradeInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, an insert that leaves _id unbound
        // (NULL) makes SQLite generate a new row id.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_adv_user_trade_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" INTEGER," + // 1: ownerId
                "\"CURRENCY_CODE\" TEXT," + // 2: currencyCode
                "\"TRADE_VOLUME\" TEXT," + // 3: tradeVolume
                "\"TRANSFER_COUNT\" INTEGER NOT NULL ," + // 4: transferCount
                "\"SEND_COIN_DELAY\" TEXT," + // 5: sendCoinDelay
                "\"TRANSFER_CUSTOMER_COUNT\" INTEGER NOT NULL ," + // 6: transferCustomerCount
                "\"FIRST_SUCCESSFUL_TRADED_AT\" INTEGER NOT NULL ," + // 7: firstSuccessfulTradedAt
                "\"HAS_FIRST_SUCCESSFUL_TRADED_AT\" INTEGER NOT NULL );"); // 8: hasFirstSuccessfulTradedAt
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_adv_user_trade_info\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Detail entity) {
        // Nullable fields are bound only when they are non-null. Clearing first makes a skipped
        // slot NULL instead of keeping the previous entity's value in a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves position 1 unbound, so the insert gets a generated id. For example, id
        // null and ownerId 7 binds only 7, at position 2, among the first two slots.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(2, ownerId);
        }

        // The getters don't share the column names: getCode feeds CURRENCY_CODE, getValue
        // TRADE_VOLUME, getSortIndex TRANSFER_COUNT, getLabel SEND_COIN_DELAY, getCount
        // TRANSFER_CUSTOMER_COUNT, getSize FIRST_SUCCESSFUL_TRADED_AT and isEnabled
        // HAS_FIRST_SUCCESSFUL_TRADED_AT. The setters in readEntity mirror these pairs.
        String currencyCode = entity.getCode();
        if (currencyCode != null) {
            stmt.bindString(3, currencyCode);
        }

        String tradeVolume = entity.getValue();
        if (tradeVolume != null) {
            stmt.bindString(4, tradeVolume);
        }
        stmt.bindLong(5, entity.getSortIndex());

        String sendCoinDelay = entity.getLabel();
        if (sendCoinDelay != null) {
            stmt.bindString(6, sendCoinDelay);
        }
        stmt.bindLong(7, entity.getCount());
        stmt.bindLong(8, entity.getSize());
        stmt.bindLong(9, entity.isEnabled() ? 1L : 0L);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Detail entity) {
        // Makes the same bindings for a raw Android SQLiteStatement, so any change must be made in
        // both overloads.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(2, ownerId);
        }

        String currencyCode = entity.getCode();
        if (currencyCode != null) {
            stmt.bindString(3, currencyCode);
        }

        String tradeVolume = entity.getValue();
        if (tradeVolume != null) {
            stmt.bindString(4, tradeVolume);
        }
        stmt.bindLong(5, entity.getSortIndex());

        String sendCoinDelay = entity.getLabel();
        if (sendCoinDelay != null) {
            stmt.bindString(6, sendCoinDelay);
        }
        stmt.bindLong(7, entity.getCount());
        stmt.bindLong(8, entity.getSize());
        stmt.bindLong(9, entity.isEnabled() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the same code can read rows
        // where these columns come after others.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Detail readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so SQL NULL becomes Java null. With offset 3,
        // id comes from column 3 and hasFirstSuccessfulTradedAt from column 11, where any non-zero
        // value reads as true.
        Detail entity = new Detail(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ownerId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // currencyCode
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tradeVolume
                cursor.getInt(offset + 4), // transferCount
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sendCoinDelay
                cursor.getInt(offset + 6), // transferCustomerCount
                cursor.getLong(offset + 7), // firstSuccessfulTradedAt
                cursor.getShort(offset + 8) != 0 // hasFirstSuccessfulTradedAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Detail entity, int offset) {
        // Overwrites every field of an existing instance, id included, using the same offsets and
        // setter mapping as the constructor-based reader.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortIndex(cursor.getInt(offset + 4));
        entity.setLabel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCount(cursor.getInt(offset + 6));
        entity.setSize(cursor.getLong(offset + 7));
        entity.setEnabled(cursor.getShort(offset + 8) != 0);
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(Detail entity, long rowId) {
        // Storing the inserted row's id makes hasKey true afterwards, so later updates and deletes
        // can address the row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(Detail entity) {
        // Returns null for a null entity, while hasKey requires a non-null entity because it calls
        // getId directly.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Detail entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "detailList" to-many relationship of Category. */
    public List<Detail> _queryCategory_DetailList(Long ownerId) {
        // The lock guards only the one-time build of the shared query, so two threads arriving
        // together cannot both create it.
        synchronized (this) {
            if (category_DetailListQuery == null) {
                QueryBuilder<Detail> queryBuilder = queryBuilder();
                // The null only sets up a placeholder at parameter index 0; each call supplies the
                // real owner id through setParameter.
                queryBuilder.where(Properties.OwnerId.eq(null));
                category_DetailListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter
        // cannot disturb another thread running the same query.
        Query<Detail> query = category_DetailListQuery.forCurrentThread();
        query.setParameter(0, ownerId);
        return query.list();
    }
}
