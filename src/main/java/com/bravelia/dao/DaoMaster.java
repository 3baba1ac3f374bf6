/*
 * Sets up the greenDAO schema at version 20 for every entity table. Static helpers create or drop
 * all 26 tables. The constructors register each DAO class, and newSession hands the resulting
 * configuration map to a DaoSession. The nested helpers fit these steps into Android's open and
 * upgrade cycle: OpenHelper creates all tables on a fresh database, and DevOpenHelper answers any
 * version change by dropping every table and running onCreate again. The lists in createAllTables,
 * dropAllTables and the constructor must stay in step, or a table or its configuration is left
 * out.
 */
package com.bravelia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 20): knows all DAOs and creates sessions over one database.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed both to the base master and to DatabaseOpenHelper. When an existing database file
     * carries a lower version, the open helper calls onUpgrade with the old and new values, e.g.
     * 19 and 20, so raising this number is what triggers DevOpenHelper's drop-and-recreate.
     */
    public static final int SCHEMA_VERSION = 20;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO's createTable issues one CREATE TABLE. With ifNotExists true, the statement
        // gains IF NOT EXISTS, so running this over a database that already has some tables only
        // adds the missing ones. With false, an existing table raises an SQL error.
        CardCountryEntityDao.createTable(db, ifNotExists);
        ApplicationConfigEntityDao.createTable(db, ifNotExists);
        WalletEntityDao.createTable(db, ifNotExists);
        FceRateEntityDao.createTable(db, ifNotExists);
        LocalizationEntityDao.createTable(db, ifNotExists);
        AdvUserExtraInfoEntityDao.createTable(db, ifNotExists);
        TransactionEntityDao.createTable(db, ifNotExists);
        AdvUserTradeInfoEntityDao.createTable(db, ifNotExists);
        MessageEntityDao.createTable(db, ifNotExists);
        AddressEntityDao.createTable(db, ifNotExists);
        AdvConversationEntityDao.createTable(db, ifNotExists);
        MessageGroupEntityDao.createTable(db, ifNotExists);
        FriendEntityDao.createTable(db, ifNotExists);
        NoticeEntityDao.createTable(db, ifNotExists);
        CountryEntityDao.createTable(db, ifNotExists);
        UserConfigurationEntityDao.createTable(db, ifNotExists);
        CandyCurrencyEntityDao.createTable(db, ifNotExists);
        CandyWalletEntityDao.createTable(db, ifNotExists);
        CurrencyEntityDao.createTable(db, ifNotExists);
        TransactionExtraEntityDao.createTable(db, ifNotExists);
        AccountEntityDao.createTable(db, ifNotExists);
        CurrencyConfigEntityDao.createTable(db, ifNotExists);
        AdvUserInfoEntityDao.createTable(db, ifNotExists);
        UserEntityDao.createTable(db, ifNotExists);
        AccountRefTransactionDao.createTable(db, ifNotExists);
        RecentEntityDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, absent tables are skipped instead of failing, which lets
        // DevOpenHelper run this on a database created by any earlier schema.
        CardCountryEntityDao.dropTable(db, ifExists);
        ApplicationConfigEntityDao.dropTable(db, ifExists);
        WalletEntityDao.dropTable(db, ifExists);
        FceRateEntityDao.dropTable(db, ifExists);
        LocalizationEntityDao.dropTable(db, ifExists);
        AdvUserExtraInfoEntityDao.dropTable(db, ifExists);
        TransactionEntityDao.dropTable(db, ifExists);
        AdvUserTradeInfoEntityDao.dropTable(db, ifExists);
        MessageEntityDao.dropTable(db, ifExists);
        AddressEntityDao.dropTable(db, ifExists);
        AdvConversationEntityDao.dropTable(db, ifExists);
        MessageGroupEntityDao.dropTable(db, ifExists);
        FriendEntityDao.dropTable(db, ifExists);
        NoticeEntityDao.dropTable(db, ifExists);
        CountryEntityDao.dropTable(db, ifExists);
        UserConfigurationEntityDao.dropTable(db, ifExists);
        CandyCurrencyEntityDao.dropTable(db, ifExists);
        CandyWalletEntityDao.dropTable(db, ifExists);
        CurrencyEntityDao.dropTable(db, ifExists);
        TransactionExtraEntityDao.dropTable(db, ifExists);
        AccountEntityDao.dropTable(db, ifExists);
        CurrencyConfigEntityDao.dropTable(db, ifExists);
        AdvUserInfoEntityDao.dropTable(db, ifExists);
        UserEntityDao.dropTable(db, ifExists);
        AccountRefTransactionDao.dropTable(db, ifExists);
        RecentEntityDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the raw Android database in greenDAO's StandardDatabase, so both constructors end up
     * on the Database-based path below.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // registerDaoClass builds a DaoConfig for each class and stores it in daoConfigMap. A DAO
        // not registered here is absent from every session created later.
        super(db, SCHEMA_VERSION);
        registerDaoClass(CardCountryEntityDao.class);
        registerDaoClass(ApplicationConfigEntityDao.class);
        registerDaoClass(WalletEntityDao.class);
        registerDaoClass(FceRateEntityDao.class);
        registerDaoClass(LocalizationEntityDao.class);
        registerDaoClass(AdvUserExtraInfoEntityDao.class);
        registerDaoClass(TransactionEntityDao.class);
        registerDaoClass(AdvUserTradeInfoEntityDao.class);
        registerDaoClass(MessageEntityDao.class);
        registerDaoClass(AddressEntityDao.class);
        registerDaoClass(AdvConversationEntityDao.class);
        registerDaoClass(MessageGroupEntityDao.class);
        registerDaoClass(FriendEntityDao.class);
        registerDaoClass(NoticeEntityDao.class);
        registerDaoClass(CountryEntityDao.class);
        registerDaoClass(UserConfigurationEntityDao.class);
        registerDaoClass(CandyCurrencyEntityDao.class);
        registerDaoClass(CandyWalletEntityDao.class);
        registerDaoClass(CurrencyEntityDao.class);
        registerDaoClass(TransactionExtraEntityDao.class);
        registerDaoClass(AccountEntityDao.class);
        registerDaoClass(CurrencyConfigEntityDao.class);
        registerDaoClass(AdvUserInfoEntityDao.class);
        registerDaoClass(UserEntityDao.class);
        registerDaoClass(AccountRefTransactionDao.class);
        registerDaoClass(RecentEntityDao.class);
    }

    public DaoSession newSession() {
        // Uses the Session identity scope, so within one session, loading the same key returns the
        // same cached entity object. Every session is built from this master's db and
        // daoConfigMap.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick the scope, e.g. IdentityScopeType.None to get a fresh object on every
     * load instead of a cached one.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // Fixes the version at SCHEMA_VERSION, so subclasses only choose the file name and
            // cursor factory.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only when the file has no schema yet, so a plain CREATE TABLE (ifNotExists
            // false) is expected to succeed for every table.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped, so all stored rows are lost, and then onCreate rebuilds the
            // version-20 tables. Dropping first is required because onCreate creates without IF
            // NOT EXISTS and would fail on a surviving table.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
