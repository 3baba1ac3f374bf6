/*
 * Keeps one process-wide greenDAO master over the writable "public_mobi-db" database, opened
 * through DbUpgradeHelper so that upgrades run when it opens. init must be called before
 * getInstance; otherwise getInstance logs an error and returns null.
 */
package com.bravelia.mobi.data.access;

import android.content.Context;

import com.bravelia.dao.DaoMaster;
import com.bravelia.dao.DaoSession;
import com.bravelia.mobi.util.Logger;

/**
 * Database information manager
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private DaoMaster master;
    private DaoSession session;
    
    private DatabaseManager(Context context) {
    	DbUpgradeHelper helper = new DbUpgradeHelper(context, "public_mobi-db", null);
        master = new DaoMaster(helper.getWritableDatabase());
        session = master.newSession();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Later calls ignore the
     * context they pass.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            Logger.error("you should call initData first.");
        }

        return instance;
    }

    public DaoSession getSession() {
        return session;
    }

    /**
     * Replaces the shared session, so later getSession calls return this new one.
     */
    public DaoSession newSession() {
        session = master.newSession();
        return session;
    }

}
