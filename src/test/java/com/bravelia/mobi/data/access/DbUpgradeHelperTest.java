/*
 * Checks DbUpgradeHelper's migrations. It creates a database at the current schema with one row
 * each in tb_wallet, tb_currency and tb_notice. It then rolls the version back and reopens the
 * database, so the upgrade runs from that version.
 */
package com.bravelia.mobi.data.access;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.bravelia.dao.DaoMaster;
import com.bravelia.dao.DaoSession;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.ListItem;
import com.bravelia.mobi.data.model.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbUpgradeHelperTest {

    private static SQLiteDatabase openAt(int version) {
        DbUpgradeHelper helper = new DbUpgradeHelper(RuntimeEnvironment.getApplication(), "upgrade-db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoSession session = new DaoMaster(db).newSession();
        session.getWalletEntityDao().insert(new Profile());
        session.getCurrencyDao().insert(new AppSettings());
        session.getNoticeDao().insert(new ListItem());
        // Setting the old version and closing before reopening makes the next open see an older
        // schema and run the upgrade.
        db.setVersion(version);
        helper.close();
        return new DbUpgradeHelper(RuntimeEnvironment.getApplication(), "upgrade-db", null).getWritableDatabase();
    }

    private static long count(SQLiteDatabase db, String table) {
        return android.database.DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void walletsOutliveTheStepsThatRebuildTheirTable() {
        SQLiteDatabase db = openAt(11);
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        assertEquals(1, count(db, "tb_wallet"));
        // From version 11 the wallet row survives, while the currency and notice rows are gone.
        assertEquals(0, count(db, "tb_currency"));
        assertEquals(0, count(db, "tb_notice"));
    }

    @Test
    public void veryOldSchemasAreMigratedWhole() {
        SQLiteDatabase db = openAt(10);
        assertEquals(1, count(db, "tb_wallet"));
        // From version 10 all three rows survive.
        assertEquals(1, count(db, "tb_currency"));
        assertEquals(1, count(db, "tb_notice"));
    }
}
