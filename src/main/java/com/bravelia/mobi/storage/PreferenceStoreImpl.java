/*
 * Opens the private preferences file named in open and hands out its editor; preferences stays
 * null until open runs, so calling edit first throws NullPointerException.
 */
package com.bravelia.mobi.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A PreferenceStore over the "MOBI_SERVICE_SP" shared preferences.
 */
public class PreferenceStoreImpl extends PreferenceStore {

    private SharedPreferences preferences;

    @Override
    protected void open(Context context) {
        preferences = context.getSharedPreferences("MOBI_SERVICE_SP", Context.MODE_PRIVATE);
    }

    @Override
    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}
