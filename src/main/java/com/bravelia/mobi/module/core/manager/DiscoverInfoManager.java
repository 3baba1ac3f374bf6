/*
 * Keeps badge counts for discovery tab items in PrefsStore and announces changes by posting a
 * Sentinel event on the default EventBus. Creating an instance seeds the candy and game counts
 * once: each gets 1 unless its tab dot was already shown, and a stored init flag stops later
 * instances from seeding again. Counts are read back per item, the consume methods lower them and
 * post an event, and refresh posts one without changing anything.
 */
package com.bravelia.mobi.module.core.manager;

import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.data.model.Preferences;
import com.bravelia.mobi.module.core.model.Sentinel;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.util.Logger;

import org.greenrobot.eventbus.EventBus;

public class DiscoverInfoManager {

    public static DiscoverInfoManager create() {
        return new DiscoverInfoManager();
    }

    private DiscoverInfoManager() {
        // The init flag is kept in PrefsStore, so seeding happens once per key, not once per
        // instance.
        if (!isInitialized("tab_item_id_candy")) {
            markInitialized("tab_item_id_candy");
            if (PrefsStore.isTabDotInfoShown("tab_item_id_candy")) {
                // A dot already shown starts the count at 0 rather than 1.
                saveCount("tab_item_id_candy", 0);
            } else {
                saveCount("tab_item_id_candy", 1);
            }
        }

        if (!isInitialized("tab_item_id_game")) {
            markInitialized("tab_item_id_game");
            if (PrefsStore.isTabDotInfoShown("tab_item_id_game")) {
                saveCount("tab_item_id_game", 0);
            } else {
                saveCount("tab_item_id_game", 1);
            }
        }
    }

    public void refresh() {
        postChangedEvent();
    }

    private boolean isInitialized(String key) {
        return PrefsStore.isTabItemIdInit(key);
    }

    private void markInitialized(String key) {
        PrefsStore.markTabItemIdInit(key);
    }

    private void saveCount(String key, int count) {
        PrefsStore.setTabNotableCount(key, count);
    }

    private int readCount(String key) {
        int count = PrefsStore.getTabNotableCount(key);
        return count;
    }

    private void postChangedEvent() {
        Logger.error("DiscoverInfoManager", "send DiscoverDataChangedEvent " + System.currentTimeMillis());
        EventBus.getDefault().post(new Sentinel());
    }

    public int getTotalCount() {
        // The candy part is always 0, and the game part is 0 while the session hides the game
        // icon.
        return getVisaCount() + getCandyCount() + getGameCount();
    }


    public int getVisaCount() {
        int count = readCount("tab_item_id_visa_card");
        return count;
    }

    public boolean hasVisaCount() {
        int count = getVisaCount();
        return count > 0;
    }

    public void consumeVisaOne() {
        consumeVisa(1);
    }

    public void consumeVisa(int count) {
        int current = getVisaCount();
        // Consuming more than is stored does nothing, so the count cannot drop below zero here;
        // count 1 with consume 2 leaves 1 and posts no event.
        if (current >= count) {
            current = current - count;
            saveCount("tab_item_id_visa_card", current);
            postChangedEvent();
        }
    }

    public int getCandyCount() {
        // Always 0, so consumeCandy proceeds only for a count of 0 or less; consuming 0 stores 0
        // and posts an event.
        int count = 0;
        return count;
    }

    public boolean hasCandy() {
        boolean result = getCandyCount() > 0;
        return result;
    }


    public void consumeCandyOne() {
        consumeCandy(1);
    }

    public void consumeCandy(int count) {
        int current = getCandyCount();
        if (current >= count) {
            current = current - count;
            saveCount("tab_item_id_candy", current);
            postChangedEvent();
        }
    }

    public int getGameCount() {
        int count = 0;

        Preferences preferences = UserHelper.getSession();
        // A null session counts as hidden and gives 0.
        boolean gameIconVisible = preferences != null && preferences.isVisible();
        if (gameIconVisible) {
            count = readCount("tab_item_id_game");
        }

        return count;
    }

    public boolean hasGame() {
        boolean result = getGameCount() > 0;
        return result;
    }

    public void consumeGameOne() {
        consumeGame(1);
    }

    public void consumeGame(int count) {
        // Reads through getGameCount, so while the icon is hidden the current value is 0 and any
        // positive consume is skipped.
        int current = getGameCount();
        if (current >= count) {
            current = current - count;
            saveCount("tab_item_id_game", current);
            postChangedEvent();
        }
    }

}
