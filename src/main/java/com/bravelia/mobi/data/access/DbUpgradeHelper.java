/*
 * Applies schema changes when the stored database is older than the code's schema. Versions below
 * 11 go to SchemaMigrator.migrate alone. From 11 on, the if blocks form a ladder: each step
 * rebuilds or adds tables and raises oldVersion, so the next block fires and an old database
 * passes through each later step in order. Wallet rows are backed up and restored around their
 * table's recreate, while the config, currency and notice tables are dropped and recreated empty.
 */
package com.bravelia.mobi.data.access;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bravelia.dao.ApplicationConfigEntityDao;
import com.bravelia.dao.CandyCurrencyEntityDao;
import com.bravelia.dao.CandyWalletEntityDao;
import com.bravelia.dao.CurrencyEntityDao;
import com.bravelia.dao.DaoMaster;
import com.bravelia.dao.NoticeEntityDao;
import com.bravelia.dao.WalletEntityDao;
import com.bravelia.mobi.util.Logger;

public class DbUpgradeHelper extends DaoMaster.DevOpenHelper {

    public DbUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
        Logger.debug("UpgradeHelper", "onUpgrade oldVersion " + oldVersion + ", newVersion " + newVersion);

        // One migrator instance serves both the full migration and the per-table backup and
        // restore steps.
        SchemaMigrator migrator = SchemaMigrator.getInstance();

        // update the oldVersion below each step of upgradation
        if (oldVersion < 11) {
            // Below 11 the step ladder is not entered, and the migrator alone handles the upgrade.
            migrator.migrate(db);
        } else {
            // Example: oldVersion 15 skips the 11 to 14 blocks, then runs the 15, 16, 17, 18 and
            // 19 blocks in turn, because each block sets oldVersion to the value the next one
            // tests.
            if (oldVersion == 11) {
                // Rows are backed up and restored around the recreate, as in steps 12 and 17.
                migrator.backupTable(db, WalletEntityDao.class);
                WalletEntityDao.dropTable(db, true);
                WalletEntityDao.createTable(db, true);
                migrator.restoreTable(db, WalletEntityDao.class);

                Logger.debug("UpgradeHelper", "update to " + 12);
                oldVersion = 12;
            }
            if (oldVersion == 12) {
                migrator.backupTable(db, WalletEntityDao.class);
                WalletEntityDao.dropTable(db, true);
                WalletEntityDao.createTable(db, true);
                migrator.restoreTable(db, WalletEntityDao.class);

                Logger.debug("UpgradeHelper", "update to " + 13);
                oldVersion = 13;
            }
            // Step 13 only adds the two candy tables. The true flag lets createTable pass over a
            // table that already exists.
            if (oldVersion == 13) {
                CandyWalletEntityDao.createTable(db, true);
                CandyCurrencyEntityDao.createTable(db, true);

                oldVersion = 14;
                Logger.debug("UpgradeHelper", "update to " + oldVersion);
            }
            // Steps 14, 15 and 16 each rebuild the config table, so any rows it held are gone
            // afterwards.
            if (oldVersion == 14) {
                ApplicationConfigEntityDao.dropTable(db, true);
                ApplicationConfigEntityDao.createTable(db, true);

                oldVersion = 15;
                Logger.debug("UpgradeHelper", "update to " + oldVersion);
            }
            if (oldVersion == 15) {
                ApplicationConfigEntityDao.dropTable(db, true);
                ApplicationConfigEntityDao.createTable(db, true);

                oldVersion = 16;
                Logger.debug("UpgradeHelper", "update to " + oldVersion);
            }
            if (oldVersion == 16) {
                ApplicationConfigEntityDao.dropTable(db, true);
                ApplicationConfigEntityDao.createTable(db, true);

                oldVersion = 17;
                Logger.debug("UpgradeHelper", "update to " + oldVersion);
            }
            if (oldVersion == 17) {
                migrator.backupTable(db, WalletEntityDao.class);
                WalletEntityDao.dropTable(db, true);
                WalletEntityDao.createTable(db, true);
                migrator.restoreTable(db, WalletEntityDao.class);

                // Unlike the wallet table, currency rows are not backed up, so this table comes
                // back empty.
                CurrencyEntityDao.dropTable(db, true);
                CurrencyEntityDao.createTable(db, true);

                oldVersion = 18;
                Logger.debug("UpgradeHelper", "update to " + oldVersion);
            }

            if (oldVersion == 18) {
                // Notice rows are not backed up, so stored ranks are lost and NoticeStore starts
                // from an empty table.
                NoticeEntityDao.dropTable(db, true);
                NoticeEntityDao.createTable(db, true);
                oldVersion = 19;
                Logger.debug("UpgradeHelper", "update to " + oldVersion);
            }
            if (oldVersion == 19) {
                // Final step of the ladder; the config table is rebuilt empty again.
                ApplicationConfigEntityDao.dropTable(db, true);
                ApplicationConfigEntityDao.createTable(db, true);
                Logger.debug("UpgradeHelper", "update to " + 20);
            }
        }
    }

}
