/*
 * Abstract store of shared preferences: create opens a given subclass on the application context
 * and returns it, and edit hands out an editor, which is usable only after create has run.
 */
package com.bravelia.mobi.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences kept apart from the app's own settings, for values that the services read.
 */
public abstract class PreferenceStore {

    /**
     * Opens the store on the application context and returns it.
     */
    public static PreferenceStore create(Context context, PreferenceStore store) {
        store.open(context.getApplicationContext());
        return store;
    }

    protected abstract void open(Context context);

    public abstract SharedPreferences.Editor edit();
}
