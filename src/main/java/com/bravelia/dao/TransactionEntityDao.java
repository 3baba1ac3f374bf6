/*
 * Maps Transaction objects to rows of the SQLite table tb_transaction for greenDAO's AbstractDao,
 * which calls the overrides here to move values in each direction. On insert or update, bindValues
 * copies the entity's getters into statement slots 1 to 32 in column order. On load, the two
 * readEntity methods read the same 32 columns back from a Cursor, starting at a given offset.
 * After an insert, updateKeyAfterInsert copies the generated row id into the entity, and
 * attachEntity hands the stored DaoSession to tracked entities. Property ordinals, createTable
 * column order, bind slots and cursor offsets must share one ordering.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.Transaction;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO keyed by the Long _id column; that type is what getKey, readKey and updateKeyAfterInsert
 * return.
 */
public class TransactionEntityDao extends AbstractDao<Transaction, Long> {

    /**
     * Same table name that createTable and dropTable write literally into their SQL, so a rename
     * has to touch all three places.
     */
    public static final String TABLENAME = "tb_transaction";
    /**
     * Session given to the constructor and kept so attachEntity can pass it to each entity; the
     * base class receives the same object.
     */
    private DaoSession identityScope;

    /**
     * Properties of entity Transaction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal. It equals the column's position in createTable and
         * the amount added to offset when reading a cursor, and it is one less than the bind slot.
         * For example, Hash is ordinal 1, column SN, bind slot 2 and cursor index offset + 1. Only
         * Id passes true, marking it as the primary key tied to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Hash = new Property(1, String.class, "sn", false, "SN");
        public final static Property Amount = new Property(2, String.class, "amount", false, "AMOUNT");
        public final static Property TargetAmount = new Property(3, String.class, "targetAmount", false, "TARGET_AMOUNT");
        public final static Property Balance = new Property(4, String.class, "balance", false, "BALANCE");
        /**
         * Primitive long and int properties such as this one map to NOT NULL columns, which
         * bindValues always binds and readEntity reads without an isNull check.
         */
        public final static Property CancelAt = new Property(5, long.class, "cancelAt", false, "CANCEL_AT");
        public final static Property Time = new Property(6, long.class, "createdAt", false, "CREATED_AT");
        public final static Property CreatorMobiName = new Property(7, String.class, "creatorMobiName", false, "CREATOR_MOBI_NAME");
        public final static Property CreatorName = new Property(8, String.class, "creatorName", false, "CREATOR_NAME");
        public final static Property Rate = new Property(9, String.class, "rate", false, "RATE");
        public final static Property InverseRate = new Property(10, String.class, "inverseRate", false, "INVERSE_RATE");
        public final static Property CreatorType = new Property(11, int.class, "creatorType", false, "CREATOR_TYPE");
        public final static Property FromCurrency = new Property(12, String.class, "currencyCode", false, "CURRENCY_CODE");
        public final static Property ToCurrency = new Property(13, String.class, "targetCurrencyCode", false, "TARGET_CURRENCY_CODE");
        public final static Property Description = new Property(14, String.class, "description", false, "DESCRIPTION");
        /**
         * ExtraId is a boxed Long, so unlike the primitive columns EXTRA_ID is nullable; it is
         * bound only when present and read back through isNull.
         */
        public final static Property ExtraId = new Property(15, Long.class, "extraId", false, "EXTRA_ID");
        public final static Property UpdatedAt = new Property(16, long.class, "updatedAt", false, "UPDATED_AT");
        public final static Property Type = new Property(17, int.class, "type", false, "TYPE");
        public final static Property IsPayer = new Property(18, int.class, "isPayer", false, "IS_PAYER");
        public final static Property PayeeName = new Property(19, String.class, "payeeName", false, "PAYEE_NAME");
        public final static Property PayeeMobiName = new Property(20, String.class, "payeeMobiName", false, "PAYEE_MOBI_NAME");
        public final static Property PayeeType = new Property(21, int.class, "payeeType", false, "PAYEE_TYPE");
        public final static Property PayerName = new Property(22, String.class, "payerName", false, "PAYER_NAME");
        public final static Property PayerMobiName = new Property(23, String.class, "payerMobiName", false, "PAYER_MOBI_NAME");
        public final static Property PayerType = new Property(24, int.class, "payerType", false, "PAYER_TYPE");
        public final static Property TargetBalance = new Property(25, String.class, "targetBalance", false, "TARGET_BALANCE");
        public final static Property Status = new Property(26, int.class, "status", false, "STATUS");
        public final static Property Memo = new Property(27, String.class, "memo", false, "MEMO");
        public final static Property StandardAmount = new Property(28, String.class, "standardAmount", false, "STANDARD_AMOUNT");
        public final static Property TxnId = new Property(29, String.class, "txnId", false, "TXN_ID");
        public final static Property ExtraFee = new Property(30, String.class, "extraFee", false, "EXTRA_FEE");
        public final static Property Fee = new Property(31, String.class, "fee", false, "FEE");
    }

    /**
     * The session goes both to AbstractDao and into identityScope for attachEntity.
     */
    public TransactionEntityDao(DaoConfig config, DaoSession identityScope) {
        super(config, identityScope);
        this.identityScope = identityScope;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "tb_transaction"
        // (, so calling it when the table exists does nothing instead of raising an SQL error;
        // with false the prefix is empty.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns appear in ordinal order. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a NULL id
        // on insert makes SQLite generate the key. Each column backed by a primitive property
        // carries NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_transaction\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SN\" TEXT," + // 1: sn
                "\"AMOUNT\" TEXT," + // 2: amount
                "\"TARGET_AMOUNT\" TEXT," + // 3: targetAmount
                "\"BALANCE\" TEXT," + // 4: balance
                "\"CANCEL_AT\" INTEGER NOT NULL ," + // 5: cancelAt
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 6: createdAt
                "\"CREATOR_MOBI_NAME\" TEXT," + // 7: creatorMobiName
                "\"CREATOR_NAME\" TEXT," + // 8: creatorName
                "\"RATE\" TEXT," + // 9: rate
                "\"INVERSE_RATE\" TEXT," + // 10: inverseRate
                "\"CREATOR_TYPE\" INTEGER NOT NULL ," + // 11: creatorType
                "\"CURRENCY_CODE\" TEXT," + // 12: currencyCode
                "\"TARGET_CURRENCY_CODE\" TEXT," + // 13: targetCurrencyCode
                "\"DESCRIPTION\" TEXT," + // 14: description
                "\"EXTRA_ID\" INTEGER," + // 15: extraId
                "\"UPDATED_AT\" INTEGER NOT NULL ," + // 16: updatedAt
                "\"TYPE\" INTEGER NOT NULL ," + // 17: type
                "\"IS_PAYER\" INTEGER NOT NULL ," + // 18: isPayer
                "\"PAYEE_NAME\" TEXT," + // 19: payeeName
                "\"PAYEE_MOBI_NAME\" TEXT," + // 20: payeeMobiName
                "\"PAYEE_TYPE\" INTEGER NOT NULL ," + // 21: payeeType
                "\"PAYER_NAME\" TEXT," + // 22: payerName
                "\"PAYER_MOBI_NAME\" TEXT," + // 23: payerMobiName
                "\"PAYER_TYPE\" INTEGER NOT NULL ," + // 24: payerType
                "\"TARGET_BALANCE\" TEXT," + // 25: targetBalance
                "\"STATUS\" INTEGER NOT NULL ," + // 26: status
                "\"MEMO\" TEXT," + // 27: memo
                "\"STANDARD_AMOUNT\" TEXT," + // 28: standardAmount
                "\"TXN_ID\" TEXT," + // 29: txnId
                "\"EXTRA_FEE\" TEXT," + // 30: extraFee
                "\"FEE\" TEXT);"); // 31: fee
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS "tb_transaction", which does nothing when the
        // table is missing; false makes a missing table an SQL error. Either way, all rows in the
        // table are removed with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_transaction\"";
        db.execSQL(sql);
    }

    /**
     * Overload for greenDAO's DatabaseStatement wrapper; the SQLiteStatement overload below
     * repeats the same slot mapping, and the two must be changed together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Transaction entity) {
        // Statements are reused between rows and nullable fields are skipped rather than bound, so
        // clearing first leaves each skipped slot NULL instead of holding the previous entity's
        // value.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL, which on insert lets AUTOINCREMENT choose the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Slot 2 is the SN column, filled from getHash() only when it is non-null.
        String sn = entity.getHash();
        if (sn != null) {
            stmt.bindString(2, sn);
        }

        // Slot 3 is the AMOUNT column and takes getFromAddress(). The slot number, not the
        // getter's name, decides the column, and each slot n lines up with the Property of ordinal
        // n - 1.
        String amount = entity.getFromAddress();
        if (amount != null) {
            stmt.bindString(3, amount);
        }

        String targetAmount = entity.getToAddress();
        if (targetAmount != null) {
            stmt.bindString(4, targetAmount);
        }

        // BALANCE at slot 5 takes getSymbol(); a null leaves the column NULL.
        String balance = entity.getSymbol();
        if (balance != null) {
            stmt.bindString(5, balance);
        }
        // Slots 6 and 7 are the NOT NULL CANCEL_AT and CREATED_AT columns, filled from
        // getCreatedAt() and getBlockHeight() without a null check.
        stmt.bindLong(6, entity.getCreatedAt());
        stmt.bindLong(7, entity.getBlockHeight());

        // Slots 8 to 11 fill CREATOR_MOBI_NAME, CREATOR_NAME, RATE and INVERSE_RATE from
        // getExternalId(), getIconUrl(), getDisplayName() and getCounterparty(), each skipped when
        // null.
        String creatorMobiName = entity.getExternalId();
        if (creatorMobiName != null) {
            stmt.bindString(8, creatorMobiName);
        }

        String creatorName = entity.getIconUrl();
        if (creatorName != null) {
            stmt.bindString(9, creatorName);
        }

        String rate = entity.getDisplayName();
        if (rate != null) {
            stmt.bindString(10, rate);
        }

        String inverseRate = entity.getCounterparty();
        if (inverseRate != null) {
            stmt.bindString(11, inverseRate);
        }
        // CREATOR_TYPE at slot 12 takes getPriority() and, like the other int columns, is always
        // bound.
        stmt.bindLong(12, entity.getPriority());

        String currencyCode = entity.getTag();
        if (currencyCode != null) {
            stmt.bindString(13, currencyCode);
        }

        String targetCurrencyCode = entity.getLabel();
        if (targetCurrencyCode != null) {
            stmt.bindString(14, targetCurrencyCode);
        }

        String description = entity.getComment();
        if (description != null) {
            stmt.bindString(15, description);
        }

        // Besides _id, EXTRA_ID is the only nullable integer column, so getOrderId() is
        // null-checked before bindLong.
        Long extraId = entity.getOrderId();
        if (extraId != null) {
            stmt.bindLong(16, extraId);
        }
        // Slots 17 to 19 fill UPDATED_AT, TYPE and IS_PAYER from getTimestamp4(), getType() and
        // getDirection(), all always bound.
        stmt.bindLong(17, entity.getTimestamp4());
        stmt.bindLong(18, entity.getType());
        stmt.bindLong(19, entity.getDirection());

        // PAYEE_NAME and PAYEE_MOBI_NAME at slots 20 and 21 take getBlockHash() and getSender().
        String payeeName = entity.getBlockHash();
        if (payeeName != null) {
            stmt.bindString(20, payeeName);
        }

        String payeeMobiName = entity.getSender();
        if (payeeMobiName != null) {
            stmt.bindString(21, payeeMobiName);
        }
        // PAYEE_TYPE is NOT NULL, so getPayeeType() is bound with no check.
        stmt.bindLong(22, entity.getPayeeType());

        String payerName = entity.getRecipient();
        if (payerName != null) {
            stmt.bindString(23, payerName);
        }

        // PAYER_MOBI_NAME at slot 24 takes getToken3(), and PAYER_TYPE at slot 25 takes
        // getDecimals() just below.
        String payerMobiName = entity.getToken3();
        if (payerMobiName != null) {
            stmt.bindString(24, payerMobiName);
        }
        stmt.bindLong(25, entity.getDecimals());

        // TARGET_BALANCE at slot 26 takes getCurrency().
        String targetBalance = entity.getCurrency();
        if (targetBalance != null) {
            stmt.bindString(26, targetBalance);
        }
        // STATUS at slot 27 is always bound from getStatus().
        stmt.bindLong(27, entity.getStatus());

        String memo = entity.getSignature();
        if (memo != null) {
            stmt.bindString(28, memo);
        }

        // Slots 28 to 31 fill MEMO, STANDARD_AMOUNT, TXN_ID and EXTRA_FEE from getSignature(),
        // getStandardAmount(), getRemark() and getReference().
        String standardAmount = entity.getStandardAmount();
        if (standardAmount != null) {
            stmt.bindString(29, standardAmount);
        }

        String txnId = entity.getRemark();
        if (txnId != null) {
            stmt.bindString(30, txnId);
        }

        String extraFee = entity.getReference();
        if (extraFee != null) {
            stmt.bindString(31, extraFee);
        }

        // Slot 32 is the last column, FEE, filled from getMemo(). A new column would follow it at
        // slot 33 and ordinal 32.
        String fee = entity.getMemo();
        if (fee != null) {
            stmt.bindString(32, fee);
        }
    }

    /**
     * The same mapping for a raw Android SQLiteStatement; each slot and getter must stay identical
     * to the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Transaction entity) {
        // Cleared for the same reason as above: skipped null fields must not inherit the previous
        // row's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String sn = entity.getHash();
        if (sn != null) {
            stmt.bindString(2, sn);
        }

        String amount = entity.getFromAddress();
        if (amount != null) {
            stmt.bindString(3, amount);
        }

        String targetAmount = entity.getToAddress();
        if (targetAmount != null) {
            stmt.bindString(4, targetAmount);
        }

        String balance = entity.getSymbol();
        if (balance != null) {
            stmt.bindString(5, balance);
        }
        stmt.bindLong(6, entity.getCreatedAt());
        stmt.bindLong(7, entity.getBlockHeight());

        String creatorMobiName = entity.getExternalId();
        if (creatorMobiName != null) {
            stmt.bindString(8, creatorMobiName);
        }

        String creatorName = entity.getIconUrl();
        if (creatorName != null) {
            stmt.bindString(9, creatorName);
        }

        String rate = entity.getDisplayName();
        if (rate != null) {
            stmt.bindString(10, rate);
        }

        String inverseRate = entity.getCounterparty();
        if (inverseRate != null) {
            stmt.bindString(11, inverseRate);
        }
        stmt.bindLong(12, entity.getPriority());

        String currencyCode = entity.getTag();
        if (currencyCode != null) {
            stmt.bindString(13, currencyCode);
        }

        String targetCurrencyCode = entity.getLabel();
        if (targetCurrencyCode != null) {
            stmt.bindString(14, targetCurrencyCode);
        }

        String description = entity.getComment();
        if (description != null) {
            stmt.bindString(15, description);
        }

        Long extraId = entity.getOrderId();
        if (extraId != null) {
            stmt.bindLong(16, extraId);
        }
        stmt.bindLong(17, entity.getTimestamp4());
        stmt.bindLong(18, entity.getType());
        stmt.bindLong(19, entity.getDirection());

        String payeeName = entity.getBlockHash();
        if (payeeName != null) {
            stmt.bindString(20, payeeName);
        }

        String payeeMobiName = entity.getSender();
        if (payeeMobiName != null) {
            stmt.bindString(21, payeeMobiName);
        }
        stmt.bindLong(22, entity.getPayeeType());

        String payerName = entity.getRecipient();
        if (payerName != null) {
            stmt.bindString(23, payerName);
        }

        String payerMobiName = entity.getToken3();
        if (payerMobiName != null) {
            stmt.bindString(24, payerMobiName);
        }
        stmt.bindLong(25, entity.getDecimals());

        String targetBalance = entity.getCurrency();
        if (targetBalance != null) {
            stmt.bindString(26, targetBalance);
        }
        stmt.bindLong(27, entity.getStatus());

        String memo = entity.getSignature();
        if (memo != null) {
            stmt.bindString(28, memo);
        }

        String standardAmount = entity.getStandardAmount();
        if (standardAmount != null) {
            stmt.bindString(29, standardAmount);
        }

        String txnId = entity.getRemark();
        if (txnId != null) {
            stmt.bindString(30, txnId);
        }

        String extraFee = entity.getReference();
        if (extraFee != null) {
            stmt.bindString(31, extraFee);
        }

        String fee = entity.getMemo();
        if (fee != null) {
            stmt.bindString(32, fee);
        }
    }

    /**
     * Attaches through the base class first, then gives the entity the session kept in
     * identityScope.
     */
    @Override
    protected final void attachEntity(Transaction entity) {
        super.attachEntity(entity);
        entity.attachSession(identityScope);
    }

    /**
     * Overwrites every field of an existing entity from the current cursor row, where offset is
     * the cursor index of this entity's _id. For example, with offset 3, CREATED_AT (ordinal 6) is
     * read from cursor column 9.
     */
    @Override
    public void readEntity(Cursor cursor, Transaction entity, int offset) {
        // Nullable columns are tested with isNull first, so a SQL NULL becomes a Java null instead
        // of a value produced by getLong or getString.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHash(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSymbol(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // NOT NULL columns are read straight with getLong or getInt and no isNull test.
        entity.setCreatedAt(cursor.getLong(offset + 5));
        entity.setBlockHeight(cursor.getLong(offset + 6));
        entity.setExternalId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIconUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDisplayName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCounterparty(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPriority(cursor.getInt(offset + 11));
        entity.setTag(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLabel(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setComment(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // EXTRA_ID, the nullable integer column, is null-checked like the text columns before
        // getLong.
        entity.setOrderId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setTimestamp4(cursor.getLong(offset + 16));
        entity.setType(cursor.getInt(offset + 17));
        entity.setDirection(cursor.getInt(offset + 18));
        entity.setBlockHash(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSender(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPayeeType(cursor.getInt(offset + 21));
        entity.setRecipient(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setToken3(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDecimals(cursor.getInt(offset + 24));
        entity.setCurrency(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setStatus(cursor.getInt(offset + 26));
        entity.setSignature(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setStandardAmount(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setRemark(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setReference(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // FEE at offset + 31 is the last of the 32 columns, matching bind slot 32.
        entity.setMemo(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
    }

    /**
     * An entity counts as having a key exactly when its id is non-null.
     */
    @Override
    public boolean hasKey(Transaction entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id at the given offset, without building an entity; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Transaction readEntity(Cursor cursor, int offset) {
        // Builds a new Transaction from 32 constructor arguments in ordinal order. That order must
        // match the constructor's parameter order exactly, because adjacent String or int
        // parameters would silently swap values if misordered.
        Transaction entity = new Transaction( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sn
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // amount
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // targetAmount
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // balance
                cursor.getLong(offset + 5), // cancelAt
                cursor.getLong(offset + 6), // createdAt
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // creatorMobiName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // creatorName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // rate
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // inverseRate
                cursor.getInt(offset + 11), // creatorType
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // currencyCode
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // targetCurrencyCode
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // description
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // extraId
                cursor.getLong(offset + 16), // updatedAt
                cursor.getInt(offset + 17), // type
                cursor.getInt(offset + 18), // isPayer
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // payeeName
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // payeeMobiName
                cursor.getInt(offset + 21), // payeeType
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // payerName
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // payerMobiName
                cursor.getInt(offset + 24), // payerType
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // targetBalance
                cursor.getInt(offset + 26), // status
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // memo
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // standardAmount
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // txnId
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // extraFee
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31) // fee
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Transaction entity) {
        // A null entity gives a null key instead of a NullPointerException.
        return entity != null ? entity.getId() : null;
    }

    /**
     * Called after an insert with the row id SQLite produced. Storing it makes later hasKey and
     * getKey calls see the new key, and the same id is returned boxed as Long.
     */
    @Override
    protected final Long updateKeyAfterInsert(Transaction entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that entities of this DAO can be updated in place, which the readEntity overload
        // that fills an existing Transaction supports.
        return true;
    }
}
