/*
 * Stores OrderItem entities in the tb_address table through greenDAO's AbstractDao, keyed by the
 * Long _id column. Writes go through the two bindValues overloads, which copy entity getters into
 * 1-based statement slots in column order. Reads go through readKey and the readEntity overloads,
 * which take the same columns back from a cursor at offset plus each column's ordinal. After an
 * insert, updateKeyAfterInsert stores the new row id on the entity, so getKey and hasKey see it
 * from then on. _queryOrder_Items lists rows by USER_ID through one query that is built lazily and
 * then reused.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.OrderItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Maps OrderItem objects (a user's coin addresses) to tb_address. USER_ID is the _id of the
 * user (Order) row.
 */
public class AddressEntityDao extends AbstractDao<OrderItem, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable; changing one
     * without the others points the DAO at a different table than the SQL it creates.
     */
    public static final String TABLENAME = "tb_address";
    /**
     * Null until the first call to _queryOrder_Items builds it; that build is guarded by
     * synchronizing on this DAO.
     */
    private Query<OrderItem> order_ItemsQuery;

    /**
     * 实体对象关联类
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the cursor offsets read in readEntity and, plus one, the bind slots
         * used in bindValues, so their order must match the CREATE TABLE column list.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property userId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property currency = new Property(2, String.class, "currency", false, "CURRENCY");
        public final static Property address = new Property(3, String.class, "address", false, "ADDRESS");
        public final static Property enabled = new Property(4, boolean.class, "enabled", false, "ENABLED");
    }

    public AddressEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so calling this on a
        // schema that already has the table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id autoincrements, so inserting an entity whose id is null lets SQLite pick the key;
        // ENABLED can be NOT NULL because bindValues always binds it as 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_address\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"CURRENCY\" TEXT," + // 2: currency
                "\"ADDRESS\" TEXT," + // 3: address
                "\"ENABLED\" INTEGER NOT NULL );"); // 4: enabled
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite rejects the statement when the table is missing, and execSQL
        // fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_address\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderItem entity) {
        // Null fields below are skipped rather than bound; clearing first makes those slots NULL
        // instead of keeping a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // USER_ID is filled from getOrderId, CURRENCY from getName and ADDRESS from getCode; both
        // readEntity methods use the matching setters, so each getter and setter pair must change
        // together.
        Long userId = entity.getOrderId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String currency = entity.getName();
        if (currency != null) {
            stmt.bindString(3, currency);
        }

        String address = entity.getCode();
        if (address != null) {
            stmt.bindString(4, address);
        }
        // The boolean is stored as an integer: enabled true binds 1L and false binds 0L, and
        // readEntity turns any nonzero value back into true.
        stmt.bindLong(5, entity.isEnabled() ? 1L : 0L);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderItem entity) {
        // Same slots and getters as the DatabaseStatement overload, for the platform
        // SQLiteStatement; the two bodies must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userId = entity.getOrderId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String currency = entity.getName();
        if (currency != null) {
            stmt.bindString(3, currency);
        }

        String address = entity.getCode();
        if (address != null) {
            stmt.bindString(4, address);
        }
        stmt.bindLong(5, entity.isEnabled() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row: 0 for a plain query on
        // this table, later when other columns come first. A NULL _id gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OrderItem readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull so SQL NULL comes back as null rather than
        // 0; ENABLED is NOT NULL and is read directly.
        OrderItem entity = new OrderItem(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // currency
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address
                cursor.getShort(offset + 4) != 0 // enabled
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrderItem entity, int offset) {
        // Overwrites every field of an existing instance in place, reading the same offsets as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnabled(cursor.getShort(offset + 4) != 0);
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(OrderItem entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, SQLite's rowId for the new row is the _id value;
        // storing it lets later updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(OrderItem entity) {
        // Returns null for a null entity, whereas hasKey below dereferences its argument.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderItem entity) {
        // Dereferences entity, so a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "items" to-many relationship of Order. */
    public List<OrderItem> _queryOrder_Items(Long userId) {
        // The lock ensures only one thread builds the shared query; after that, each call only
        // reads the field.
        synchronized (this) {
            if (order_ItemsQuery == null) {
                QueryBuilder<OrderItem> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; the real value is set on
                // every call below.
                queryBuilder.where(Properties.userId.eq(null));
                order_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy owned by the calling thread, so setParameter does not race
        // with other threads. For example, userId 7 lists every row with USER_ID 7, while null
        // matches no rows because USER_ID = NULL is never true in SQL.
        Query<OrderItem> query = order_ItemsQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }
}
