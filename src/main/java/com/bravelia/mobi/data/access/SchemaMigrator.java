/*
 * Migrates the greenDAO database in three steps. It copies each table into a "_TEMP" copy, drops
 * and recreates all DAO tables, then copies back only the columns both versions share. migrate
 * does the whole schema. The per-DAO backupTable and restoreTable let a caller do one table, but
 * they must be called in that order around the table's recreation. One shared instance comes from
 * getInstance.
 */
package com.bravelia.mobi.data.access;

import android.database.Cursor;

import com.bravelia.dao.DaoMaster;
import com.bravelia.mobi.util.Logger;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rebuilds tables on a schema change while keeping the rows of the columns that the old and the
 * new table share.
 */
public class SchemaMigrator {

    private static final String TAG = "SchemaMigrator";
    private static final String TEMP_SUFFIX = "_TEMP";

    private static SchemaMigrator instance;

    private SchemaMigrator() {
    }

    /**
     * Synchronized so that two threads calling at once get the same instance.
     */
    public static synchronized SchemaMigrator getInstance() {
        if (instance == null) {
            instance = new SchemaMigrator();
        }
        return instance;
    }

    /**
     * Rebuilds every table of the schema; tables that the schema no longer has are dropped with
     * their rows.
     */
    public void migrate(Database db) {
        List<String> tables = new ArrayList<>();
        // Table names come from sqlite_master. SQLite's own tables and android_metadata are
        // skipped, so they are never copied or dropped.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        try {
            while (cursor.moveToNext()) {
                String table = cursor.getString(0);
                if (!table.startsWith("sqlite_") && !"android_metadata".equals(table)) {
                    tables.add(table);
                }
            }
        } finally {
            cursor.close();
        }

        for (String table : tables) {
            // Every backup must finish before the drop below, since the drop removes the rows
            // being saved.
            backupTable(db, table);
        }
        // The true flags make greenDAO use IF EXISTS and IF NOT EXISTS, so an absent or already
        // present table does not throw.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, true);
        for (String table : tables) {
            // Restores run only after every table is recreated, so each copy lands in the new
            // layout.
            restoreTable(db, table);
        }
    }

    /**
     * Copies the rows of the DAO's table into a temporary table; call restoreTable after the table
     * is recreated.
     */
    public void backupTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        // DaoConfig supplies the name of the table the DAO maps to.
        backupTable(db, new DaoConfig(db, daoClass).tablename);
    }

    /**
     * Copies the rows kept by backupTable back into the DAO's table and drops the temporary table.
     */
    public void restoreTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        restoreTable(db, new DaoConfig(db, daoClass).tablename);
    }

    private void backupTable(Database db, String table) {
        String tempTable = table + TEMP_SUFFIX;
        // Drops any leftover temp table from an earlier run so that CREATE TABLE AS does not fail.
        db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
        if (tableExists(db, table)) {
            // CREATE TABLE AS copies rows and column names but no keys, indexes or constraints.
            db.execSQL("CREATE TABLE \"" + tempTable + "\" AS SELECT * FROM \"" + table + "\"");
            Logger.debug(TAG, "backup " + table);
        }
    }

    private void restoreTable(Database db, String table) {
        String tempTable = table + TEMP_SUFFIX;
        // Without a backup there is nothing to restore, so the method returns early.
        if (!tableExists(db, tempTable)) {
            return;
        }
        // When the new schema has no such table, the rows are not restored, and the temp table is
        // still dropped below.
        if (tableExists(db, table)) {
            List<String> oldColumns = Arrays.asList(getColumns(db, tempTable));
            StringBuilder columns = new StringBuilder();
            // Builds a quoted, comma-separated list of the columns present in both tables. For
            // example, old columns A,B,C and new columns A,C,D give "A","C", and D takes its
            // default in each copied row.
            for (String column : getColumns(db, table)) {
                if (oldColumns.contains(column)) {
                    if (columns.length() > 0) {
                        columns.append(',');
                    }
                    columns.append('"').append(column).append('"');
                }
            }
            // With no shared columns no INSERT runs, since an empty column list would be invalid
            // SQL.
            if (columns.length() > 0) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns
                        + " FROM \"" + tempTable + "\"");
            }
            Logger.debug(TAG, "restore " + table);
        }
        // Runs in both branches, so no temp table remains after a restore.
        db.execSQL("DROP TABLE \"" + tempTable + "\"");
    }

    private boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[]{"table", table});
        try {
            // moveToFirst guards against an empty cursor, and a COUNT(*) above zero means the
            // table exists.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private String[] getColumns(Database db, String table) {
        // LIMIT 0 returns no rows but still gives the column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return cursor.getColumnNames();
        } finally {
            cursor.close();
        }
    }

}
