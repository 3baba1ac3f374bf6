/*
 * Stores UserProfile2 accounts in the SQLite table tb_account through greenDAO. createTable and
 * dropTable manage the schema. The two bindValues methods write an entity into an insert or update
 * statement, and readKey and both readEntity methods turn a cursor row back into one. All of them
 * rely on one column order, 0 to 18 as in Properties, with the _id key first. Changing that order
 * in one place without the others puts values in the wrong columns. After an insert, the new row
 * id is written back into the entity.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.UserProfile2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps UserProfile2 objects (logged-in accounts) to tb_account. An account is identified by its
 * CITY (mobile) and NAME (country code) pair.
 */
public class AccountEntityDao extends AbstractDao<UserProfile2, Long> {

    /**
     * createTable and dropTable repeat this name as a literal instead of using the constant, so a
     * rename must change all three.
     */
    public static final String TABLENAME = "tb_account";

    /**
     * 实体对象关联类
     */
    public static class Properties {
        /**
         * The first argument is the column's position in a row. readEntity reads it at offset plus
         * that number, and bindValues binds it at that number plus 1, because SQL parameters count
         * from 1. Only Id is marked as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property City = new Property(1, String.class, "city", false, "CITY");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Token = new Property(3, String.class, "token", false, "TOKEN");
        public final static Property Token2 = new Property(4, String.class, "token2", false, "TOKEN2");
        public final static Property Address = new Property(5, String.class, "address", false, "ADDRESS");
        public final static Property Postcode = new Property(6, String.class, "postcode", false, "POSTCODE");
        public final static Property Phone = new Property(7, String.class, "phone", false, "PHONE");
        public final static Property IdNumber = new Property(8, String.class, "idNumber", false, "ID_NUMBER");
        public final static Property BankName = new Property(9, String.class, "bankName", false, "BANK_NAME");
        public final static Property Birthday = new Property(10, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Occupation = new Property(11, String.class, "occupation", false, "OCCUPATION");
        public final static Property RealName = new Property(12, String.class, "realName", false, "REAL_NAME");
        public final static Property BankAccount = new Property(13, String.class, "bankAccount", false, "BANK_ACCOUNT");
        public final static Property Gender = new Property(14, String.class, "gender", false, "GENDER");
        public final static Property Avatar = new Property(15, String.class, "avatar", false, "AVATAR");
        public final static Property Company = new Property(16, String.class, "company", false, "COMPANY");
        public final static Property Position = new Property(17, String.class, "position", false, "POSITION");
        /**
         * The only primitive property. It is stored as INTEGER NOT NULL, holding 1 or 0.
         */
        public final static Property Verified = new Property(18, boolean.class, "verified", false, "VERIFIED");
    }

    public AccountEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the statement becomes CREATE TABLE IF NOT EXISTS, and it does nothing when
        // the table already exists. With false, SQLite raises an error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every profile field is nullable TEXT, while VERIFIED may never be NULL. AUTOINCREMENT
        // stops SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_account\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CITY\" TEXT," + // 1: city
                "\"NAME\" TEXT," + // 2: name
                "\"TOKEN\" TEXT," + // 3: token
                "\"TOKEN2\" TEXT," + // 4: token2
                "\"ADDRESS\" TEXT," + // 5: address
                "\"POSTCODE\" TEXT," + // 6: postcode
                "\"PHONE\" TEXT," + // 7: phone
                "\"ID_NUMBER\" TEXT," + // 8: idNumber
                "\"BANK_NAME\" TEXT," + // 9: bankName
                "\"BIRTHDAY\" TEXT," + // 10: birthday
                "\"OCCUPATION\" TEXT," + // 11: occupation
                "\"REAL_NAME\" TEXT," + // 12: realName
                "\"BANK_ACCOUNT\" TEXT," + // 13: bankAccount
                "\"GENDER\" TEXT," + // 14: gender
                "\"AVATAR\" TEXT," + // 15: avatar
                "\"COMPANY\" TEXT," + // 16: company
                "\"POSITION\" TEXT," + // 17: position
                "\"VERIFIED\" INTEGER NOT NULL );"); // 18: verified
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that doesn't exist raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_account\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserProfile2 entity) {
        // Every parameter is reset to NULL first. A field skipped below as null is then written as
        // NULL and doesn't keep the value from the statement's previous use.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays NULL, so SQLite assigns the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String city = entity.getCity();
        if (city != null) {
            // The parameter is the column position plus one: city is column 1 and goes to
            // parameter 2. The same rule holds for every field below.
            stmt.bindString(2, city);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }

        String token2 = entity.getToken2();
        if (token2 != null) {
            stmt.bindString(5, token2);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }

        String postcode = entity.getPostcode();
        if (postcode != null) {
            stmt.bindString(7, postcode);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }

        String idNumber = entity.getIdNumber();
        if (idNumber != null) {
            stmt.bindString(9, idNumber);
        }

        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(10, bankName);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(11, birthday);
        }

        String occupation = entity.getOccupation();
        if (occupation != null) {
            stmt.bindString(12, occupation);
        }

        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(13, realName);
        }

        String bankAccount = entity.getBankAccount();
        if (bankAccount != null) {
            stmt.bindString(14, bankAccount);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(15, gender);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(16, avatar);
        }

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(17, company);
        }

        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(18, position);
        }
        // Always bound, never left NULL, which matches the NOT NULL column: true is written as 1
        // and false as 0.
        stmt.bindLong(19, entity.isVerified() ? 1L : 0L);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserProfile2 entity) {
        // The same binding for Android's own SQLiteStatement. Both overloads must keep the same
        // parameter numbers.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(2, city);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }

        String token2 = entity.getToken2();
        if (token2 != null) {
            stmt.bindString(5, token2);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }

        String postcode = entity.getPostcode();
        if (postcode != null) {
            stmt.bindString(7, postcode);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }

        String idNumber = entity.getIdNumber();
        if (idNumber != null) {
            stmt.bindString(9, idNumber);
        }

        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(10, bankName);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(11, birthday);
        }

        String occupation = entity.getOccupation();
        if (occupation != null) {
            stmt.bindString(12, occupation);
        }

        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(13, realName);
        }

        String bankAccount = entity.getBankAccount();
        if (bankAccount != null) {
            stmt.bindString(14, bankAccount);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(15, gender);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(16, avatar);
        }

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(17, company);
        }

        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(18, position);
        }
        stmt.bindLong(19, entity.isVerified() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset, and gives null if it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserProfile2 readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so with offset 5, city is
        // read from column 6. Each NULL text column becomes null, and the values are passed in
        // column order.
        UserProfile2 entity = new UserProfile2(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // city
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // token
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // token2
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // address
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // postcode
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // phone
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // idNumber
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bankName
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // birthday
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // occupation
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // realName
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // bankAccount
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // gender
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // avatar
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // company
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // position
                cursor.getShort(offset + 18) != 0 // verified
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserProfile2 entity, int offset) {
        // Refreshes an existing object in place, with the same column mapping as the constructor
        // call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setToken2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPostcode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIdNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBankName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBirthday(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOccupation(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRealName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBankAccount(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGender(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAvatar(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCompany(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPosition(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // Any non-zero stored value reads as true.
        entity.setVerified(cursor.getShort(offset + 18) != 0);
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(UserProfile2 entity, long rowId) {
        // Puts SQLite's new row id into the entity, so later updates and deletes find its row, and
        // returns it to greenDAO as the key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(UserProfile2 entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserProfile2 entity) {
        // True only once the entity has an id, that is, after an insert or a load. A null entity
        // throws here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that the DAO may change this entity's fields, as
        // updateKeyAfterInsert does with the id.
        return true;
    }
}
