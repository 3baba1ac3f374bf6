/*
 * Maps TransactionDetail objects to the SQLite table tb_transaction_extra for greenDAO's
 * AbstractDao. The table has ten columns: the _id key, eight nullable text columns and the NOT
 * NULL IS_MANUAL flag. bindValues writes the getters into statement slots 1 to 10, the readEntity
 * methods read the same columns back from a cursor at a given offset, and updateKeyAfterInsert
 * stores the generated id. Property ordinals, createTable column order, bind slots and cursor
 * offsets share one ordering. No session reference is kept and attachEntity is not overridden.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.TransactionDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO keyed by the Long _id column.
 */
public class TransactionExtraEntityDao extends AbstractDao<TransactionDetail, Long> {

    /**
     * Matches the table name written literally into createTable and dropTable.
     */
    public static final String TABLENAME = "tb_transaction_extra";

    /**
     * Properties of entity TransactionDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 equal column positions in createTable and offsets into the cursor, and
         * each is one less than its bind slot. For example, SocialName is ordinal 2, column
         * SOCIAL_NAME and slot 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PayerSocialName = new Property(1, String.class, "payerSocialName", false, "PAYER_SOCIAL_NAME");
        public final static Property SocialName = new Property(2, String.class, "socialName", false, "SOCIAL_NAME");
        public final static Property SocialDisplayName = new Property(3, String.class, "socialDisplayName", false, "SOCIAL_DISPLAY_NAME");
        public final static Property PayerSocialDisplayName = new Property(4, String.class, "payerSocialDisplayName", false, "PAYER_SOCIAL_DISPLAY_NAME");
        public final static Property PayeeFavoriteCurrency = new Property(5, String.class, "payeeFavoriteCurrency", false, "PAYEE_FAVORITE_CURRENCY");
        public final static Property PayeeFavoriteCurrencyAmount = new Property(6, String.class, "payeeFavoriteCurrencyAmount", false, "PAYEE_FAVORITE_CURRENCY_AMOUNT");
        public final static Property PayerFavoriteCurrency = new Property(7, String.class, "payerFavoriteCurrency", false, "PAYER_FAVORITE_CURRENCY");
        public final static Property PayerFavoriteCurrencyAmount = new Property(8, String.class, "payerFavoriteCurrencyAmount", false, "PAYER_FAVORITE_CURRENCY_AMOUNT");
        /**
         * IsManual is a primitive boolean, stored in a NOT NULL INTEGER column as 1 or 0.
         */
        public final static Property IsManual = new Property(9, boolean.class, "isManual", false, "IS_MANUAL");
    }

    /**
     * The session goes only to AbstractDao; no field keeps it here.
     */
    public TransactionExtraEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "tb_transaction_extra"
        // (...), so a repeated call does nothing; with false it fails when the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with a NULL id gets a
        // generated key; only IS_MANUAL is declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_transaction_extra\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PAYER_SOCIAL_NAME\" TEXT," + // 1: payerSocialName
                "\"SOCIAL_NAME\" TEXT," + // 2: socialName
                "\"SOCIAL_DISPLAY_NAME\" TEXT," + // 3: socialDisplayName
                "\"PAYER_SOCIAL_DISPLAY_NAME\" TEXT," + // 4: payerSocialDisplayName
                "\"PAYEE_FAVORITE_CURRENCY\" TEXT," + // 5: payeeFavoriteCurrency
                "\"PAYEE_FAVORITE_CURRENCY_AMOUNT\" TEXT," + // 6: payeeFavoriteCurrencyAmount
                "\"PAYER_FAVORITE_CURRENCY\" TEXT," + // 7: payerFavoriteCurrency
                "\"PAYER_FAVORITE_CURRENCY_AMOUNT\" TEXT," + // 8: payerFavoriteCurrencyAmount
                "\"IS_MANUAL\" INTEGER NOT NULL );"); // 9: isManual
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true ignores a missing table; false makes DROP TABLE fail when it is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_transaction_extra\"";
        db.execSQL(sql);
    }

    /**
     * Overload for greenDAO's DatabaseStatement; the SQLiteStatement overload below must keep the
     * same slots and getters.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TransactionDetail entity) {
        // Null text fields are skipped, so without this clear a reused statement would carry the
        // previous row's strings into those slots.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Slot 2, PAYER_SOCIAL_NAME, takes getTitle(). Here and in the slots after it, the slot
        // number decides the column, whatever the getter is called.
        String payerSocialName = entity.getTitle();
        if (payerSocialName != null) {
            stmt.bindString(2, payerSocialName);
        }

        String socialName = entity.getSubtitle();
        if (socialName != null) {
            stmt.bindString(3, socialName);
        }

        String socialDisplayName = entity.getCategory();
        if (socialDisplayName != null) {
            stmt.bindString(4, socialDisplayName);
        }

        // Slots 5 and 6 fill PAYER_SOCIAL_DISPLAY_NAME and PAYEE_FAVORITE_CURRENCY from getCode()
        // and getLabel().
        String payerSocialDisplayName = entity.getCode();
        if (payerSocialDisplayName != null) {
            stmt.bindString(5, payerSocialDisplayName);
        }

        String payeeFavoriteCurrency = entity.getLabel();
        if (payeeFavoriteCurrency != null) {
            stmt.bindString(6, payeeFavoriteCurrency);
        }

        // PAYEE_FAVORITE_CURRENCY_AMOUNT at slot 7 takes getType(), a String here.
        String payeeFavoriteCurrencyAmount = entity.getType();
        if (payeeFavoriteCurrencyAmount != null) {
            stmt.bindString(7, payeeFavoriteCurrencyAmount);
        }

        String payerFavoriteCurrency = entity.getDescription();
        if (payerFavoriteCurrency != null) {
            stmt.bindString(8, payerFavoriteCurrency);
        }

        // Slot 9, PAYER_FAVORITE_CURRENCY_AMOUNT, is the last text column and takes getName().
        String payerFavoriteCurrencyAmount = entity.getName();
        if (payerFavoriteCurrencyAmount != null) {
            stmt.bindString(9, payerFavoriteCurrencyAmount);
        }
        // isActive() fills IS_MANUAL as 1L for true and 0L for false, and it is always bound.
        stmt.bindLong(10, entity.isActive() ? 1L : 0L);
    }

    /**
     * Raw SQLiteStatement version of the same ten-slot mapping.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TransactionDetail entity) {
        stmt.clearBindings();

        // A null id leaves slot 1 NULL, so on insert SQLite assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String payerSocialName = entity.getTitle();
        if (payerSocialName != null) {
            stmt.bindString(2, payerSocialName);
        }

        String socialName = entity.getSubtitle();
        if (socialName != null) {
            stmt.bindString(3, socialName);
        }

        String socialDisplayName = entity.getCategory();
        if (socialDisplayName != null) {
            stmt.bindString(4, socialDisplayName);
        }

        String payerSocialDisplayName = entity.getCode();
        if (payerSocialDisplayName != null) {
            stmt.bindString(5, payerSocialDisplayName);
        }

        String payeeFavoriteCurrency = entity.getLabel();
        if (payeeFavoriteCurrency != null) {
            stmt.bindString(6, payeeFavoriteCurrency);
        }

        String payeeFavoriteCurrencyAmount = entity.getType();
        if (payeeFavoriteCurrencyAmount != null) {
            stmt.bindString(7, payeeFavoriteCurrencyAmount);
        }

        String payerFavoriteCurrency = entity.getDescription();
        if (payerFavoriteCurrency != null) {
            stmt.bindString(8, payerFavoriteCurrency);
        }

        String payerFavoriteCurrencyAmount = entity.getName();
        if (payerFavoriteCurrencyAmount != null) {
            stmt.bindString(9, payerFavoriteCurrencyAmount);
        }
        stmt.bindLong(10, entity.isActive() ? 1L : 0L);
    }

    /**
     * Refills an existing entity from the cursor, where offset is the index of its _id. For
     * example, with offset 2, IS_MANUAL (ordinal 9) comes from column 11.
     */
    @Override
    public void readEntity(Cursor cursor, TransactionDetail entity, int offset) {
        // Each text column passes through isNull, so a SQL NULL becomes a Java null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubtitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLabel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Any non-zero stored value reads as true, so 1, 2 and -1 all give true and only 0 gives
        // false.
        entity.setActive(cursor.getShort(offset + 9) != 0);
    }

    @Override
    public boolean hasKey(TransactionDetail entity) {
        // An entity has a key exactly when its id is non-null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the _id at offset; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TransactionDetail readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order and must match the TransactionDetail constructor's
        // parameter order, since the eight String parameters would take each other's values if
        // shuffled.
        TransactionDetail entity = new TransactionDetail( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // payerSocialName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // socialName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // socialDisplayName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // payerSocialDisplayName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // payeeFavoriteCurrency
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // payeeFavoriteCurrencyAmount
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // payerFavoriteCurrency
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // payerFavoriteCurrencyAmount
                cursor.getShort(offset + 9) != 0 // isManual
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TransactionDetail entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final Long updateKeyAfterInsert(TransactionDetail entity, long rowId) {
        // Writes the id SQLite generated back into the entity so hasKey and getKey see it; the
        // same id is returned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks entities as updatable in place, which the readEntity overload that fills an
        // existing TransactionDetail provides.
        return true;
    }

}
