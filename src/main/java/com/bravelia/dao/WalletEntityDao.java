/*
 * Persists wallet entries with greenDAO, mapping Profile objects to the eighteen-column tb_wallet
 * table. createTable fixes the column order, and the Properties ordinals name the same positions.
 * bindValues writes an entity into a statement at index ordinal + 1, and the readEntity overloads
 * read it back at offset + ordinal. Seven columns are booleans kept as 1 or 0 and read back with
 * getShort != 0. The rest are nullable Long or text columns that pass through isNull on read and
 * are skipped on bind when null.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.Profile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Profile objects (wallets) to tb_wallet. ADDRESS holds the lowercased currency code that
 * identifies a wallet within its account.
 */
public class WalletEntityDao extends AbstractDao<Profile, Long> {

    public static final String TABLENAME = "tb_wallet";

    /**
     * 实体对象关联类
     */
    public static class Properties {
        /**
         * Positions run from 0 to 17 and are used as hard-coded offsets in readEntity, so they
         * must stay in step with createTable: fixedFee, ordinal 17, is bound at index 18 and read
         * from offset + 17. Id, AccountId, WalletId and CreatedAt are Long, so their columns may
         * be NULL; the boolean properties are primitives backed by NOT NULL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountId = new Property(1, Long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property WalletId = new Property(2, Long.class, "walletId", false, "WALLET_ID");
        public final static Property Balance = new Property(3, String.class, "balance", false, "BALANCE");
        public final static Property CreatedAt = new Property(4, Long.class, "createdAt", false, "CREATED_AT");
        public final static Property Address = new Property(5, String.class, "address", false, "ADDRESS");
        public final static Property Descriptions = new Property(6, String.class, "descriptions", false, "DESCRIPTIONS");
        public final static Property IsPrimary = new Property(7, boolean.class, "isPrimary", false, "IS_PRIMARY");
        public final static Property LatestAddr = new Property(8, String.class, "latestAddr", false, "LATEST_ADDR");
        public final static Property Name = new Property(9, String.class, "name", false, "NAME");
        public final static Property Visible = new Property(10, boolean.class, "visible", false, "VISIBLE");
        public final static Property Locked = new Property(11, boolean.class, "locked", false, "LOCKED");
        public final static Property IsSegwitAddr = new Property(12, boolean.class, "isSegwitAddr", false, "IS_SEGWIT_ADDR");
        public final static Property EquivalentFiat = new Property(13, String.class, "equivalentFiat", false, "EQUIVALENT_FIAT");
        public final static Property MinDepositAmount = new Property(14, String.class, "minDepositAmount", false, "MIN_DEPOSIT_AMOUNT");
        public final static Property Enabled = new Property(15, boolean.class, "enabled", false, "ENABLED");
        public final static Property FeeEnabled = new Property(16, boolean.class, "feeEnabled", false, "FEE_ENABLED");
        public final static Property FixedFee = new Property(17, boolean.class, "fixedFee", false, "FIXED_FEE");
    }

    public WalletEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every boolean column is INTEGER NOT NULL: IS_PRIMARY, VISIBLE, LOCKED, IS_SEGWIT_ADDR,
        // ENABLED, FEE_ENABLED and FIXED_FEE. For that reason, both bindValues overloads bind all
        // seven on every call. BALANCE, EQUIVALENT_FIAT and MIN_DEPOSIT_AMOUNT are TEXT, so
        // whatever string the entity holds is stored without numeric conversion.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_wallet\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" INTEGER," + // 1: accountId
                "\"WALLET_ID\" INTEGER," + // 2: walletId
                "\"BALANCE\" TEXT," + // 3: balance
                "\"CREATED_AT\" INTEGER," + // 4: createdAt
                "\"ADDRESS\" TEXT," + // 5: address
                "\"DESCRIPTIONS\" TEXT," + // 6: descriptions
                "\"IS_PRIMARY\" INTEGER NOT NULL ," + // 7: isPrimary
                "\"LATEST_ADDR\" TEXT," + // 8: latestAddr
                "\"NAME\" TEXT," + // 9: name
                "\"VISIBLE\" INTEGER NOT NULL ," + // 10: visible
                "\"LOCKED\" INTEGER NOT NULL ," + // 11: locked
                "\"IS_SEGWIT_ADDR\" INTEGER NOT NULL ," + // 12: isSegwitAddr
                "\"EQUIVALENT_FIAT\" TEXT," + // 13: equivalentFiat
                "\"MIN_DEPOSIT_AMOUNT\" TEXT," + // 14: minDepositAmount
                "\"ENABLED\" INTEGER NOT NULL ," + // 15: enabled
                "\"FEE_ENABLED\" INTEGER NOT NULL ," + // 16: feeEnabled
                "\"FIXED_FEE\" INTEGER NOT NULL );"); // 17: fixedFee
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Appends IF EXISTS only when ifExists is true; without it, a missing tb_wallet makes
        // execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_wallet\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Profile entity) {
        // Null fields are skipped rather than bound, so the clear is what turns them into NULL;
        // without it, a reused insert statement would write the previous wallet's value into those
        // columns. A null id leaves _id to SQLite, which assigns the next AUTOINCREMENT value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }

        // WALLET_ID is fed by getUserId and read back through setUserId; both sides must keep
        // using the same accessor pair.
        Long walletId = entity.getUserId();
        if (walletId != null) {
            stmt.bindLong(3, walletId);
        }

        // The remaining text and Long columns follow the same accessor pairs: getPhone to BALANCE,
        // getCreateTime to CREATED_AT, getAvatar to ADDRESS, getNickname to DESCRIPTIONS,
        // getCountry to LATEST_ADDR, getEmail to NAME, getBio to EQUIVALENT_FIAT and getWebsite to
        // MIN_DEPOSIT_AMOUNT.
        String balance = entity.getPhone();
        if (balance != null) {
            stmt.bindString(4, balance);
        }

        Long createdAt = entity.getCreateTime();
        if (createdAt != null) {
            stmt.bindLong(5, createdAt);
        }

        String address = entity.getAvatar();
        if (address != null) {
            stmt.bindString(6, address);
        }

        String descriptions = entity.getNickname();
        if (descriptions != null) {
            stmt.bindString(7, descriptions);
        }
        // isVerified feeds IS_PRIMARY as 1L or 0L. A boolean has no null, so the NOT NULL column
        // is always satisfied.
        stmt.bindLong(8, entity.isVerified() ? 1L : 0L);

        String latestAddr = entity.getCountry();
        if (latestAddr != null) {
            stmt.bindString(9, latestAddr);
        }

        String name = entity.getEmail();
        if (name != null) {
            stmt.bindString(10, name);
        }
        // isActive, isLocked and isAdmin fill VISIBLE, LOCKED and IS_SEGWIT_ADDR at indices 11 to
        // 13.
        stmt.bindLong(11, entity.isActive() ? 1L : 0L);
        stmt.bindLong(12, entity.isLocked() ? 1L : 0L);
        stmt.bindLong(13, entity.isAdmin() ? 1L : 0L);

        String equivalentFiat = entity.getBio();
        if (equivalentFiat != null) {
            stmt.bindString(14, equivalentFiat);
        }

        String minDepositAmount = entity.getWebsite();
        if (minDepositAmount != null) {
            stmt.bindString(15, minDepositAmount);
        }
        // The last three flags go to ENABLED, FEE_ENABLED and FIXED_FEE, closing the parameter
        // list at index 18.
        stmt.bindLong(16, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(17, entity.isFeeEnabled() ? 1L : 0L);
        stmt.bindLong(18, entity.isFixedFee() ? 1L : 0L);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Profile entity) {
        // Repeats the DatabaseStatement bindings for SQLiteStatement, index for index. A column
        // added to one overload and not the other is left unbound, and so NULL, on that path.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }

        Long walletId = entity.getUserId();
        if (walletId != null) {
            stmt.bindLong(3, walletId);
        }

        String balance = entity.getPhone();
        if (balance != null) {
            stmt.bindString(4, balance);
        }

        Long createdAt = entity.getCreateTime();
        if (createdAt != null) {
            stmt.bindLong(5, createdAt);
        }

        String address = entity.getAvatar();
        if (address != null) {
            stmt.bindString(6, address);
        }

        String descriptions = entity.getNickname();
        if (descriptions != null) {
            stmt.bindString(7, descriptions);
        }
        stmt.bindLong(8, entity.isVerified() ? 1L : 0L);

        String latestAddr = entity.getCountry();
        if (latestAddr != null) {
            stmt.bindString(9, latestAddr);
        }

        String name = entity.getEmail();
        if (name != null) {
            stmt.bindString(10, name);
        }
        stmt.bindLong(11, entity.isActive() ? 1L : 0L);
        stmt.bindLong(12, entity.isLocked() ? 1L : 0L);
        stmt.bindLong(13, entity.isAdmin() ? 1L : 0L);

        String equivalentFiat = entity.getBio();
        if (equivalentFiat != null) {
            stmt.bindString(14, equivalentFiat);
        }

        String minDepositAmount = entity.getWebsite();
        if (minDepositAmount != null) {
            stmt.bindString(15, minDepositAmount);
        }
        stmt.bindLong(16, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(17, entity.isFeeEnabled() ? 1L : 0L);
        stmt.bindLong(18, entity.isFixedFee() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id comes back as null rather than the 0 that getLong would report.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Profile readEntity(Cursor cursor, int offset) {
        // Reads eighteen columns starting at offset, so the cursor must expose them contiguously
        // in createTable order. With offset 2, for example, _id is column 2, IS_PRIMARY column 9
        // and FIXED_FEE column 19. Booleans use getShort != 0, so 1 reads true and 0 reads false.
        // CREATED_AT and the other Long columns go through isNull, so a NULL stays null instead of
        // becoming 0.
        Profile entity = new Profile(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // accountId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // walletId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // balance
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // createdAt
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // address
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // descriptions
                cursor.getShort(offset + 7) != 0, // isPrimary
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // latestAddr
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name
                cursor.getShort(offset + 10) != 0, // visible
                cursor.getShort(offset + 11) != 0, // locked
                cursor.getShort(offset + 12) != 0, // isSegwitAddr
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // equivalentFiat
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // minDepositAmount
                cursor.getShort(offset + 15) != 0, // enabled
                cursor.getShort(offset + 16) != 0, // feeEnabled
                cursor.getShort(offset + 17) != 0 // fixedFee
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Profile entity, int offset) {
        // Overwrites all eighteen fields of an existing Profile from the row, id included, using
        // the setters paired with the getters in bindValues, so no stale field survives a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNickname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVerified(cursor.getShort(offset + 7) != 0);
        entity.setCountry(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEmail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setActive(cursor.getShort(offset + 10) != 0);
        entity.setLocked(cursor.getShort(offset + 11) != 0);
        entity.setAdmin(cursor.getShort(offset + 12) != 0);
        entity.setBio(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setWebsite(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEnabled(cursor.getShort(offset + 15) != 0);
        entity.setFeeEnabled(cursor.getShort(offset + 16) != 0);
        entity.setFixedFee(cursor.getShort(offset + 17) != 0);
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(Profile entity, long rowId) {
        // Puts the row id SQLite assigned onto the entity; later updates and deletes match on it.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(Profile entity) {
        // Returns null for a null entity instead of throwing, unlike hasKey.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Profile entity) {
        // Dereferences the entity without a check, so callers must pass a non-null Profile.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares that Profile instances may be changed after loading, which updateKeyAfterInsert
        // and the setter-based readEntity both do.
        return true;
    }
}
