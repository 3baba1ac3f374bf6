/*
 * Persists user entries with greenDAO by mapping Order objects to the ten-column tb_user table.
 * Unlike the other DAOs here, it keeps its DaoSession: the constructor stores it, and attachEntity
 * hands it to each Order after running the base class's attach step. bindValues and the readEntity
 * overloads share the column order _id, MOBILE, COUNTRY_CODE, PRODUCT_ID, MOBI_NAME, IS_USER,
 * TYPE, PROFILE_IMAGE_URL, PROFILE_IMAGE_CREATED_AT, ADDRESS.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.Order;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Order objects (users) to tb_user, one row per MOBILE and COUNTRY_CODE pair. PRODUCT_ID is
 * the _id of the user's localization row; the user's addresses point here through USER_ID.
 */
public class UserEntityDao extends AbstractDao<Order, Long> {

    public static final String TABLENAME = "tb_user";

    /**
     * Used only by attachEntity. The base class receives the same session through super, but this
     * copy is what each Order is given.
     */
    private DaoSession daoSession;

    /**
     * 实体对象关联类
     */
    public static class Properties {
        /**
         * Ordinal equals column position, so the last column, address at ordinal 9, is bound at
         * index 10 and read from offset + 9. productId is a nullable Long, while isUser, type and
         * profileImageCreatedAt are primitives backed by NOT NULL columns.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property mobile = new Property(1, String.class, "mobile", false, "MOBILE");
        public final static Property countryCode = new Property(2, String.class, "countryCode", false, "COUNTRY_CODE");
        public final static Property productId = new Property(3, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property mobiName = new Property(4, String.class, "mobiName", false, "MOBI_NAME");
        public final static Property isUser = new Property(5, boolean.class, "isUser", false, "IS_USER");
        public final static Property type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property profileImageUrl = new Property(7, String.class, "profileImageUrl", false, "PROFILE_IMAGE_URL");
        public final static Property profileImageCreatedAt = new Property(8, long.class, "profileImageCreatedAt", false, "PROFILE_IMAGE_CREATED_AT");
        public final static Property address = new Property(9, String.class, "address", false, "ADDRESS");
    }

    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PROFILE_IMAGE_CREATED_AT is INTEGER NOT NULL and holds a long, so values beyond int
        // range are kept whole. IS_USER and TYPE are also NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_user\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MOBILE\" TEXT," + // 1: mobile
                "\"COUNTRY_CODE\" TEXT," + // 2: countryCode
                "\"PRODUCT_ID\" INTEGER," + // 3: productId
                "\"MOBI_NAME\" TEXT," + // 4: mobiName
                "\"IS_USER\" INTEGER NOT NULL ," + // 5: isUser
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"PROFILE_IMAGE_URL\" TEXT," + // 7: profileImageUrl
                "\"PROFILE_IMAGE_CREATED_AT\" INTEGER NOT NULL ," + // 8: profileImageCreatedAt
                "\"ADDRESS\" TEXT);"); // 9: address
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops tb_user, guarded by IF EXISTS only when ifExists is true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_user\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Order entity) {
        // Clearing first stops a reused statement from keeping the previous entity's values
        // wherever this one has null. Getters map to columns as follows: getCode to MOBILE,
        // getTitle to COUNTRY_CODE, getNote to MOBI_NAME, isDone to IS_USER, getQuantity to TYPE,
        // getDate to PROFILE_IMAGE_URL and getAmount to PROFILE_IMAGE_CREATED_AT.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mobile = entity.getCode();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }

        String countryCode = entity.getTitle();
        if (countryCode != null) {
            stmt.bindString(3, countryCode);
        }

        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(4, productId);
        }

        String mobiName = entity.getNote();
        if (mobiName != null) {
            stmt.bindString(5, mobiName);
        }
        // IS_USER is stored as 1 or 0. TYPE and PROFILE_IMAGE_CREATED_AT are bound every time,
        // because their NOT NULL columns reject a missing value.
        stmt.bindLong(6, entity.isDone() ? 1L : 0L);
        stmt.bindLong(7, entity.getQuantity());

        String profileImageUrl = entity.getDate();
        if (profileImageUrl != null) {
            stmt.bindString(8, profileImageUrl);
        }
        stmt.bindLong(9, entity.getAmount());

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(10, address);
        }
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Order entity) {
        // Same bindings for SQLiteStatement; both overloads must match the readEntity layout.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mobile = entity.getCode();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }

        String countryCode = entity.getTitle();
        if (countryCode != null) {
            stmt.bindString(3, countryCode);
        }

        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(4, productId);
        }

        String mobiName = entity.getNote();
        if (mobiName != null) {
            stmt.bindString(5, mobiName);
        }
        stmt.bindLong(6, entity.isDone() ? 1L : 0L);
        stmt.bindLong(7, entity.getQuantity());

        String profileImageUrl = entity.getDate();
        if (profileImageUrl != null) {
            stmt.bindString(8, profileImageUrl);
        }
        stmt.bindLong(9, entity.getAmount());

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(10, address);
        }
    }

    /**
     * Runs the base class's attach hook first, then gives the entity this DAO's session. This
     * override is the only place an Order receives it.
     */
    @Override
    protected final void attachEntity(Order entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null, not the 0 that getLong alone would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Order readEntity(Cursor cursor, int offset) {
        // Reads ten columns from offset onward. With offset 0, column 5 holds IS_USER, where
        // getShort != 0 turns 1 into true, and column 8 holds the timestamp, read as a full long.
        // Text columns and the two Long columns map NULL to null; the int and long columns are
        // read directly because they are NOT NULL.
        Order entity = new Order(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mobile
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // countryCode
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // productId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mobiName
                cursor.getShort(offset + 5) != 0, // isUser
                cursor.getInt(offset + 6), // type
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // profileImageUrl
                cursor.getLong(offset + 8), // profileImageCreatedAt
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // address
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Order entity, int offset) {
        // Refreshes every field of an existing Order, id included, using the setters paired with
        // the getters in bindValues.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProductId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setNote(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDone(cursor.getShort(offset + 5) != 0);
        entity.setQuantity(cursor.getInt(offset + 6));
        entity.setDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAmount(cursor.getLong(offset + 8));
        entity.setAddress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(Order entity, long rowId) {
        // Copies the generated row id onto the entity, so hasKey reports true from here on.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(Order entity) {
        // Null-safe: a null entity yields null instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Order entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
