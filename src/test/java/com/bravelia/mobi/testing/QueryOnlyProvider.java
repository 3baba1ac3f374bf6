/*
 * Base for test content providers that only serve reads: onCreate reports success and every write
 * does nothing, so a subclass supplies only query and getType.
 */
package com.bravelia.mobi.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/** A content provider of the tests that only answers queries: what the app reads from the phone (contacts, gallery). */
public abstract class QueryOnlyProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // No row is ever created, so callers get null instead of a new row's Uri, and delete and
        // update report zero rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
