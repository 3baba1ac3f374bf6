/*
 * Keeps a saved badge count for the cash-transfer tab in PrefsStore and posts an event on the
 * default EventBus when it changes. The constructor seeds the count once, fetchCount reads it back
 * for getCount and hasCount, and consume lowers it.
 */
package com.bravelia.mobi.module.core.manager;

import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.data.model.Preferences;
import com.bravelia.mobi.module.core.model.Placeholder;
import com.bravelia.mobi.module.core.settings.PrefsStore;

import org.greenrobot.eventbus.EventBus;

public class CashTransferBadge {

    public static CashTransferBadge create() {
        return new CashTransferBadge();
    }

    public CashTransferBadge() {
        // Seeding happens only while the key is not yet marked, so later instances keep the saved
        // count.
        if (!hasStoredKey("tab_item_id_cash_transfer")) {
            resetKey("tab_item_id_cash_transfer");

            // Starts at 1 unless the tab's dot info was already shown, then at 0.
            int count = PrefsStore.isTabDotInfoShown("tab_item_id_cash_transfer") ? 0 : 1;
            saveCount("tab_item_id_cash_transfer", count);
        }
    }

    private boolean hasStoredKey(String key) {
        return PrefsStore.isTabItemIdInit(key);
    }

    private void resetKey(String key) {
        PrefsStore.markTabItemIdInit(key);
    }

    private void saveCount(String key, int count) {
        PrefsStore.setTabNotableCount(key, count);
    }

    public void refresh() {
        postCountChangedEvent();
    }

    private void postCountChangedEvent() {
        EventBus.getDefault().post(new Placeholder());
    }

    public int getCount() {
        return fetchCount();
    }

    public int fetchCount() {
        Preferences preferences = UserHelper.getSession();
        boolean muted = preferences != null && preferences.isMuted();

        // The saved count is returned only when a session exists and is muted; otherwise the badge
        // reads 0.
        if (muted) {
            return readCount("tab_item_id_cash_transfer");

        } else {
            return 0;
        }
    }

    private int readCount(String key) {
        return PrefsStore.getTabNotableCount(key);
    }

    public boolean hasCount() {
        return fetchCount() > 0;
    }

    public void consumeOne() {
        consume(1);
    }

    public void consume(int count) {
        int currentCount = fetchCount();
        // A request larger than the current count changes nothing and posts nothing: with 1 saved,
        // consume(1) saves 0 and posts, consume(2) does nothing.
        if (currentCount >= count) {
            saveCount("tab_item_id_cash_transfer", currentCount - count);
            postCountChangedEvent();
        }
    }

}
