/*
 * Stores AppSettings objects in tb_currency through greenDAO's AbstractDao: fifteen columns, of
 * which four are nullable text, three are 0/1 flags and UPDATE_AT is a NOT NULL long. The
 * bindValues overloads write an entity into positions 1 to 15 in createTable's column order. The
 * readEntity methods read the same columns back from a cursor starting at a given offset. The
 * generated _id is stored in the entity's recordId after insert, and getKey and hasKey read the
 * key from there.
 */
package com.bravelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravelia.mobi.data.model.AppSettings;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps AppSettings objects (currencies) to tb_currency. CODE holds the lowercased currency code.
 */
public class CurrencyEntityDao extends AbstractDao<AppSettings, Long> {

    public static final String TABLENAME = "tb_currency";

    /**
     * 实体对象关联类
     */
    public static class Properties {
        /**
         * Each Property's ordinal matches its column's place in createTable and its offset in
         * readEntity; the bind position is the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClientDisplayDecimalPlace = new Property(1, int.class, "clientDisplayDecimalPlace", false, "CLIENT_DISPLAY_DECIMAL_PLACE");
        public final static Property Version = new Property(2, int.class, "version", false, "VERSION");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        public final static Property Abbr = new Property(4, String.class, "abbr", false, "ABBR");
        public final static Property DecimalPlace = new Property(5, int.class, "decimalPlace", false, "DECIMAL_PLACE");
        public final static Property FirstCurrencyRatePlace = new Property(6, int.class, "firstCurrencyRatePlace", false, "FIRST_CURRENCY_RATE_PLACE");
        public final static Property ImageUrl = new Property(7, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property Type = new Property(10, int.class, "type", false, "TYPE");
        public final static Property HasCard = new Property(11, boolean.class, "hasCard", false, "HAS_CARD");
        public final static Property IsErc20Token = new Property(12, boolean.class, "isErc20Token", false, "IS_ERC20_TOKEN");
        public final static Property Convertible = new Property(13, boolean.class, "convertible", false, "CONVERTIBLE");
        /**
         * UPDATE_AT is a primitive long in a NOT NULL column, bound with bindLong and read with
         * getLong, so it is never null.
         */
        public final static Property UpdateAt = new Property(14, long.class, "updateAt", false, "UPDATE_AT");
    }

    public CurrencyEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns the statement into a no-op on an existing table instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tb_currency\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CLIENT_DISPLAY_DECIMAL_PLACE\" INTEGER NOT NULL ," + // 1: clientDisplayDecimalPlace
                "\"VERSION\" INTEGER NOT NULL ," + // 2: version
                "\"CODE\" TEXT," + // 3: code
                "\"ABBR\" TEXT," + // 4: abbr
                "\"DECIMAL_PLACE\" INTEGER NOT NULL ," + // 5: decimalPlace
                "\"FIRST_CURRENCY_RATE_PLACE\" INTEGER NOT NULL ," + // 6: firstCurrencyRatePlace
                "\"IMAGE_URL\" TEXT," + // 7: imageUrl
                "\"NAME\" TEXT," + // 8: name
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"TYPE\" INTEGER NOT NULL ," + // 10: type
                "\"HAS_CARD\" INTEGER NOT NULL ," + // 11: hasCard
                "\"IS_ERC20_TOKEN\" INTEGER NOT NULL ," + // 12: isErc20Token
                "\"CONVERTIBLE\" INTEGER NOT NULL ," + // 13: convertible
                "\"UPDATE_AT\" INTEGER NOT NULL );"); // 14: updateAt
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_currency\"";
        db.execSQL(sql);
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AppSettings entity) {
        // Only _id and the four text columns can be left unbound. Clearing makes those slots NULL
        // instead of the previous entity's values in a reused statement.
        stmt.clearBindings();

        // The key comes from getRecordId. A null recordId leaves _id unbound, so SQLite's
        // AUTOINCREMENT assigns the id on insert.
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // getPriority supplies CLIENT_DISPLAY_DECIMAL_PLACE and getVersion VERSION, both as plain
        // integers.
        stmt.bindLong(2, entity.getPriority());
        stmt.bindLong(3, entity.getVersion());

        // getName feeds CODE and getDescription feeds ABBR. The readers mirror these with setName
        // and setDescription.
        String code = entity.getName();
        if (code != null) {
            stmt.bindString(4, code);
        }

        String abbr = entity.getDescription();
        if (abbr != null) {
            stmt.bindString(5, abbr);
        }
        // getPageSize fills DECIMAL_PLACE and getTheme fills FIRST_CURRENCY_RATE_PLACE.
        stmt.bindLong(6, entity.getPageSize());
        stmt.bindLong(7, entity.getTheme());

        String imageUrl = entity.getIcon();
        if (imageUrl != null) {
            stmt.bindString(8, imageUrl);
        }

        // getHeader supplies NAME, while IMAGE_URL above comes from getIcon.
        String name = entity.getHeader();
        if (name != null) {
            stmt.bindString(9, name);
        }
        stmt.bindLong(10, entity.getStatus());
        // getRank supplies TYPE, while STATUS takes getStatus directly.
        stmt.bindLong(11, entity.getRank());
        // isEnabled, isVisible and isMuted map to HAS_CARD, IS_ERC20_TOKEN and CONVERTIBLE, each
        // stored as 1 or 0.
        stmt.bindLong(12, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(13, entity.isVisible() ? 1L : 0L);
        stmt.bindLong(14, entity.isMuted() ? 1L : 0L);
        // getUpdatedAt fills UPDATE_AT, bound as a long at the last position, 15.
        stmt.bindLong(15, entity.getUpdatedAt());
    }

    /**
     * @param entity 数据实体
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppSettings entity) {
        // Makes the same bindings for a raw Android SQLiteStatement; both overloads must keep
        // identical positions and getters.
        stmt.clearBindings();

        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPriority());
        stmt.bindLong(3, entity.getVersion());

        String code = entity.getName();
        if (code != null) {
            stmt.bindString(4, code);
        }

        String abbr = entity.getDescription();
        if (abbr != null) {
            stmt.bindString(5, abbr);
        }
        stmt.bindLong(6, entity.getPageSize());
        stmt.bindLong(7, entity.getTheme());

        String imageUrl = entity.getIcon();
        if (imageUrl != null) {
            stmt.bindString(8, imageUrl);
        }

        String name = entity.getHeader();
        if (name != null) {
            stmt.bindString(9, name);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getRank());
        stmt.bindLong(12, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(13, entity.isVisible() ? 1L : 0L);
        stmt.bindLong(14, entity.isMuted() ? 1L : 0L);
        stmt.bindLong(15, entity.getUpdatedAt());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppSettings readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order from offset. With offset 2, for example, id
        // comes from column 2 and updateAt from column 16. Flags become true for any non-zero
        // stored value, and only the nullable columns are checked with isNull.
        AppSettings entity = new AppSettings(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // clientDisplayDecimalPlace
                cursor.getInt(offset + 2), // version
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // abbr
                cursor.getInt(offset + 5), // decimalPlace
                cursor.getInt(offset + 6), // firstCurrencyRatePlace
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imageUrl
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
                cursor.getInt(offset + 9), // status
                cursor.getInt(offset + 10), // type
                cursor.getShort(offset + 11) != 0, // hasCard
                cursor.getShort(offset + 12) != 0, // isErc20Token
                cursor.getShort(offset + 13) != 0, // convertible
                cursor.getLong(offset + 14) // updateAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppSettings entity, int offset) {
        // Overwrites every field of an existing instance with the same mapping, for example column
        // offset+3 into setName and offset+10 into setRank.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPriority(cursor.getInt(offset + 1));
        entity.setVersion(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPageSize(cursor.getInt(offset + 5));
        entity.setTheme(cursor.getInt(offset + 6));
        entity.setIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHeader(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setRank(cursor.getInt(offset + 10));
        entity.setEnabled(cursor.getShort(offset + 11) != 0);
        entity.setVisible(cursor.getShort(offset + 12) != 0);
        entity.setMuted(cursor.getShort(offset + 13) != 0);
        entity.setUpdatedAt(cursor.getLong(offset + 14));
    }

    /**
     * 更新 Key
     * @param entity 数据实体
     */
    @Override
    protected final Long updateKeyAfterInsert(AppSettings entity, long rowId) {
        // Writing the generated id into recordId makes hasKey true, so later updates and deletes
        // target this row.
        entity.setRecordId(rowId);
        return rowId;
    }

    /**
     * @param entity 数据实体
     */
    @Override
    public Long getKey(AppSettings entity) {
        if (entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppSettings entity) {
        // Requires a non-null entity, since getRecordId is called without a null check.
        return entity.getRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update and refresh AppSettings instances in place.
        return true;
    }
}
