/*
 * Stores Transaction objects in the SQLite table tb_candy_currency through greenDAO, pairing each
 * Transaction accessor with one of nine columns by a fixed position. createTable builds the table,
 * the two bindValues methods copy fields into insert or update statements, the two readEntity
 * methods copy a cursor row back, and the key methods tie the row id to getTransactionId.
 * Properties, the CREATE TABLE text, the bind indexes (shifted by one) and the cursor offsets all
 * use the same column order 0 to 8, so a change to one must be repeated in all of them.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The generic arguments fix the entity as Transaction and the key as Long, which is the _id column
 * read by readKey and written by updateKeyAfterInsert.
 */
public class CandyCurrencyEntityDao extends AbstractDao<com.bravelia.mobi.data.model.detail.Transaction, Long> {

    /**
     * The same name is also written literally inside createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "tb_candy_currency";

    /**
     * 实体对象关联类
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 give each column's position in a cursor row, and the true flag marks id
         * as the primary key mapped to _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property abbr = new Property(1, String.class, "abbr", false, "ABBR");
        /**
         * The field named Seller carries property name code and column CODE; queries reach the
         * CODE column through this field name.
         */
        public final static Property Seller = new Property(2, String.class, "code", false, "CODE");
        public final static Property decimalPlace = new Property(3, int.class, "decimalPlace", false, "DECIMAL_PLACE");
        public final static Property clientDisplayDecimalPlace = new Property(4, int.class, "clientDisplayDecimalPlace", false, "CLIENT_DISPLAY_DECIMAL_PLACE");
        public final static Property firstCurrencyRatePlace = new Property(5, int.class, "firstCurrencyRatePlace", false, "FIRST_CURRENCY_RATE_PLACE");
        public final static Property imageUrl = new Property(6, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property parentCode = new Property(7, String.class, "parentCode", false, "PARENT_CODE");
        public final static Property themeColor = new Property(8, String.class, "themeColor", false, "THEME_COLOR");
    }

    public CandyCurrencyEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so running it against an
        // existing table does nothing instead of raising an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The three INTEGER NOT NULL columns get int values that bindValues binds on every call,
        // while the TEXT columns accept NULL because null strings are left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_candy_currency\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ABBR\" TEXT," + // 1: abbr
                "\"CODE\" TEXT," + // 2: code
                "\"DECIMAL_PLACE\" INTEGER NOT NULL ," + // 3: decimalPlace
                "\"CLIENT_DISPLAY_DECIMAL_PLACE\" INTEGER NOT NULL ," + // 4: clientDisplayDecimalPlace
                "\"FIRST_CURRENCY_RATE_PLACE\" INTEGER NOT NULL ," + // 5: firstCurrencyRatePlace
                "\"IMAGE_URL\" TEXT," + // 6: imageUrl
                "\"PARENT_CODE\" TEXT," + // 7: parentCode
                "\"THEME_COLOR\" TEXT);"); // 8: themeColor
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_candy_currency\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, com.bravelia.mobi.data.model.detail.Transaction entity) {
        // Clearing first turns every skipped bind into NULL, so a null field never inherits a
        // value left over from the previous row on a reused statement.
        stmt.clearBindings();

        // Statement parameters are 1-based while Properties ordinals are 0-based, so id with
        // ordinal 0 is parameter 1; a null id stays NULL and the AUTOINCREMENT key lets SQLite
        // pick the row id.
        Long id = entity.getTransactionId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String abbr = entity.getBuyer();
        if (abbr != null) {
            stmt.bindString(2, abbr);
        }

        String code = entity.getSeller();
        if (code != null) {
            stmt.bindString(3, code);
        }
        // Amount, quantity and priority are bound with no null check, matching the NOT NULL
        // columns at ordinals 3 to 5, which are parameters 4 to 6.
        stmt.bindLong(4, entity.getAmount());
        stmt.bindLong(5, entity.getQuantity());
        stmt.bindLong(6, entity.getPriority());

        // getCode feeds IMAGE_URL, getReference feeds PARENT_CODE and getMemo feeds THEME_COLOR;
        // readEntity reverses exactly these pairings, so they must change together.
        String imageUrl = entity.getCode();
        if (imageUrl != null) {
            stmt.bindString(7, imageUrl);
        }

        String parentCode = entity.getReference();
        if (parentCode != null) {
            stmt.bindString(8, parentCode);
        }

        String themeColor = entity.getMemo();
        if (themeColor != null) {
            stmt.bindString(9, themeColor);
        }
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, com.bravelia.mobi.data.model.detail.Transaction entity) {
        // Repeats the bindings of the DatabaseStatement overload for greenDAO's raw
        // SQLiteStatement path; the two bodies must stay identical.
        stmt.clearBindings();

        Long id = entity.getTransactionId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String abbr = entity.getBuyer();
        if (abbr != null) {
            stmt.bindString(2, abbr);
        }

        String code = entity.getSeller();
        if (code != null) {
            stmt.bindString(3, code);
        }
        stmt.bindLong(4, entity.getAmount());
        stmt.bindLong(5, entity.getQuantity());
        stmt.bindLong(6, entity.getPriority());

        String imageUrl = entity.getCode();
        if (imageUrl != null) {
            stmt.bindString(7, imageUrl);
        }

        String parentCode = entity.getReference();
        if (parentCode != null) {
            stmt.bindString(8, parentCode);
        }

        String themeColor = entity.getMemo();
        if (themeColor != null) {
            stmt.bindString(9, themeColor);
        }
    }

    /**
     * Refreshes an existing object in place from columns offset+0 to offset+8; with offset 0, for
     * example, column 4 feeds setQuantity.
     */
    @Override
    public void readEntity(Cursor cursor, com.bravelia.mobi.data.model.detail.Transaction entity, int offset) {
        entity.setTransactionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBuyer(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSeller(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The NOT NULL columns are read without an isNull check.
        entity.setAmount(cursor.getInt(offset + 3));
        entity.setQuantity(cursor.getInt(offset + 4));
        entity.setPriority(cursor.getInt(offset + 5));
        entity.setCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReference(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMemo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    public boolean hasKey(com.bravelia.mobi.data.model.detail.Transaction entity) {
        // A null id means the object has no row yet, which greenDAO uses to choose an insert over
        // an update.
        return entity.getTransactionId() != null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new Transaction through its nine-argument constructor, whose parameter order must
     * follow the column order 0 to 8 noted beside each argument.
     */
    @Override
    public com.bravelia.mobi.data.model.detail.Transaction readEntity(Cursor cursor, int offset) {
        com.bravelia.mobi.data.model.detail.Transaction entity = new com.bravelia.mobi.data.model.detail.Transaction(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // abbr
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
                cursor.getInt(offset + 3), // decimalPlace
                cursor.getInt(offset + 4), // clientDisplayDecimalPlace
                cursor.getInt(offset + 5), // firstCurrencyRatePlace
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imageUrl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // parentCode
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // themeColor
        );
        return entity;
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(com.bravelia.mobi.data.model.detail.Transaction entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; copying it back lets later updates
        // and deletes find that row.
        entity.setTransactionId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(com.bravelia.mobi.data.model.detail.Transaction entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getTransactionId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh already loaded objects through the three-argument
        // readEntity instead of only building new ones.
        return true;
    }
}
