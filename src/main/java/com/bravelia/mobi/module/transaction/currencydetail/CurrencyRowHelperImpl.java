/*
 * Keeps the opened flags in a private preference file, one boolean per MenuItem2 record id.
 * isAvailable reads the flag and onRowClick sets it, so both must use the key built by key().
 * Titles, subtitles and icons come straight from the entry's own fields and its sort order.
 */
package com.bravelia.mobi.module.transaction.currencydetail;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.R;
import com.bravelia.mobi.data.model.MenuItem2;

/**
 * The built-in actions (sort orders 1000 to 1003: send, convert, receive, card) get their own
 * icons, every other entry a link icon and the icon URL of its config. The "new" mark of an entry
 * is kept, per record id, until the user opens it once.
 */
public class CurrencyRowHelperImpl implements CurrencyRowHelper {

    private static final String PREFS_NAME = "currency_detail_rows";

    /**
     * Looked up on every call through the application instance rather than cached in a field.
     */
    private SharedPreferences prefs() {
        return MobiApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String key(MenuItem2 source) {
        // Entries with the same record id share one flag; for example, record id 7 uses the key
        // "opened_7".
        return "opened_" + source.getRecordId();
    }

    @Override
    public String getTitle(MenuItem2 source) {
        // the button's default name (ResponseMapper.toCurrencyConfigList: code); its title is the currency
        return source.getCode();
    }

    @Override
    public boolean isAvailable(MenuItem2 source) {
        // A key never written reads as false, so a new entry is available, and marked new, until
        // its first click.
        return !prefs().getBoolean(key(source), false);
    }

    @Override
    public int getIconRes(MenuItem2 source) {
        switch (source.getSortOrder()) {
            case 1000:
                return R.drawable.icon_currency_send;
            case 1001:
                return R.drawable.icon_currency_convert;
            case 1002:
                return R.drawable.icon_currency_receive;
            case 1003:
                return R.drawable.icon_currency_card;
            default:
                return R.drawable.icon_currency_link;
        }
    }

    @Override
    public String getSubtitle(MenuItem2 source) {
        return source.getIcon();
    }

    @Override
    public void onRowClick(MenuItem2 source) {
        // apply() writes to disk in the background, but the in-memory preferences return true to
        // the next isAvailable call at once.
        prefs().edit().putBoolean(key(source), true).apply();
    }
}
