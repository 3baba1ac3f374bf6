/*
 * Stores UserProfile objects in the SQLite table tb_country through greenDAO, with nine columns in
 * the order 0 to 8. bindValues copies the UserProfile getters into statement parameters 1 to 9,
 * the readEntity methods copy columns offset+0 to offset+8 back, and getRecordId and setRecordId
 * hold the Long key. The order is shared by Properties, the CREATE TABLE text, the bindings and
 * the cursor reads, so all of them change together.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.UserProfile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * UserProfile is the entity type and Long the key type, stored in _id.
 */
public class CountryEntityDao extends AbstractDao<UserProfile, Long> {

    public static final String TABLENAME = "tb_country";

    /**
     * 实体对象关联类
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; the fields Key, CountryCode, DialCode and Name carry the
         * properties currency, iso2, mobileCode and name.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "currency", false, "CURRENCY");
        public final static Property imageUrl = new Property(2, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property CountryCode = new Property(3, String.class, "iso2", false, "ISO2");
        public final static Property language = new Property(4, String.class, "language", false, "LANGUAGE");
        /**
         * mobileCode is an int, so MOBILE_CODE is declared NOT NULL.
         */
        public final static Property DialCode = new Property(5, int.class, "mobileCode", false, "MOBILE_CODE");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property nameEn = new Property(7, String.class, "nameEn", false, "NAME_EN");
        /**
         * updateAt is a primitive long kept in an INTEGER NOT NULL column and read back with
         * getLong.
         */
        public final static Property updateAt = new Property(8, long.class, "updateAt", false, "UPDATE_AT");
    }

    public CountryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only on request; otherwise a second create against the same database
        // fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tb_country\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CURRENCY\" TEXT," + // 1: currency
                "\"IMAGE_URL\" TEXT," + // 2: imageUrl
                "\"ISO2\" TEXT," + // 3: iso2
                "\"LANGUAGE\" TEXT," + // 4: language
                "\"MOBILE_CODE\" INTEGER NOT NULL ," + // 5: mobileCode
                "\"NAME\" TEXT," + // 6: name
                "\"NAME_EN\" TEXT," + // 7: nameEn
                "\"UPDATE_AT\" INTEGER NOT NULL );"); // 8: updateAt
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_country\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserProfile entity) {
        // Clearing first means each skipped null string is stored as NULL instead of a stale
        // value.
        stmt.clearBindings();

        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // getMobile feeds CURRENCY, getCountryCode IMAGE_URL, getNickname ISO2 and getAvatarUrl
        // LANGUAGE, at parameters 2 to 5.
        String currency = entity.getMobile();
        if (currency != null) {
            stmt.bindString(2, currency);
        }

        String imageUrl = entity.getCountryCode();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }

        String iso2 = entity.getNickname();
        if (iso2 != null) {
            stmt.bindString(4, iso2);
        }

        String language = entity.getAvatarUrl();
        if (language != null) {
            stmt.bindString(5, language);
        }
        // getGender is bound to parameter 6, the NOT NULL MOBILE_CODE column, with no null check.
        stmt.bindLong(6, entity.getGender());

        // getRemark feeds NAME and getStatus feeds NAME_EN, at parameters 7 and 8.
        String name = entity.getRemark();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String nameEn = entity.getStatus();
        if (nameEn != null) {
            stmt.bindString(8, nameEn);
        }
        // getLastTime goes to parameter 9, UPDATE_AT, the last column at ordinal 8.
        stmt.bindLong(9, entity.getLastTime());
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserProfile entity) {
        // Same bindings as the DatabaseStatement overload, used on greenDAO's raw SQLiteStatement
        // path.
        stmt.clearBindings();

        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String currency = entity.getMobile();
        if (currency != null) {
            stmt.bindString(2, currency);
        }

        String imageUrl = entity.getCountryCode();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }

        String iso2 = entity.getNickname();
        if (iso2 != null) {
            stmt.bindString(4, iso2);
        }

        String language = entity.getAvatarUrl();
        if (language != null) {
            stmt.bindString(5, language);
        }
        stmt.bindLong(6, entity.getGender());

        String name = entity.getRemark();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String nameEn = entity.getStatus();
        if (nameEn != null) {
            stmt.bindString(8, nameEn);
        }
        stmt.bindLong(9, entity.getLastTime());
    }

    @Override
    public void readEntity(Cursor cursor, UserProfile entity, int offset) {
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMobile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountryCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatarUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGender(cursor.getInt(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // UPDATE_AT is read as a long to match the long property, while MOBILE_CODE above is read
        // as an int.
        entity.setLastTime(cursor.getLong(offset + 8));
    }

    @Override
    public boolean hasKey(UserProfile entity) {
        // greenDAO relies on this to tell saved objects, which have a record id, from new ones.
        return entity.getRecordId() != null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserProfile readEntity(Cursor cursor, int offset) {
        // The constructor receives the nine values in ordinal order; its parameter order must
        // match these reads.
        UserProfile entity = new UserProfile(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // currency
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imageUrl
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iso2
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // language
                cursor.getInt(offset + 5), // mobileCode
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nameEn
                cursor.getLong(offset + 8) // updateAt
        );
        return entity;
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(UserProfile entity, long rowId) {
        // Puts the new row id into the UserProfile so it can be updated or deleted by key later.
        entity.setRecordId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(UserProfile entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO reload cached UserProfile objects in place.
        return true;
    }
}
