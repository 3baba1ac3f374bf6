/*
 * Decides when the app must show the passcode lock screen. The host reports each foreground or
 * background change with the top activity to updateAppRunningStates; going to the background saves
 * a timestamp, and returning compares the elapsed time with the delay that the stored lock index
 * picks from AUTO_LOCK_SECONDS. The in-memory locked flag then keeps reopening LockActivity until
 * unlock clears it, and getLockItems gives the localized labels paired with the same index.
 */
package com.bravelia.mobi.module.core.manager;

import android.app.Activity;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.base.ActivityStack;
import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.usercenter.setting.lock.LockActivity;
import com.bravelia.mobi.module.welcome.LaunchActivity;
import com.bravelia.mobi.util.Logger;

/**
 * 密码锁定管理器。
 */
public class LockManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LockManager instance;

    // AutoLock values in seconds.
    private static final int[] AUTO_LOCK_SECONDS = {-1, 0, 60, 5 * 60};

    /**
     * Last reported foreground state, used to ignore repeated reports of the same state.
     */
    private boolean foreground;
    private boolean locked;


    private LockManager() {
    }

    public static LockManager getInstance() {
        if (instance == null) {
            synchronized (LockManager.class) {
                if (instance == null) {
                    instance = new LockManager();
                }
            }
        }

        return instance;
    }

    public String[] getLockItems() {
        LocalizationManager localizationManager = LocalizationManager.getInstance();
        String[] values = new String[] {
                localizationManager.getString(R.string.me_settings_autolock_view_text_disabled).toString(),
                localizationManager.getString(R.string.me_settings_autolock_view_text_instant).toString(),
                "1 " + localizationManager.getString(R.string.me_settings_autolock_view_text_minute).toString(),
                "5 " + localizationManager.getString(R.string.me_settings_autolock_view_text_minutes).toString()};

        // Labels and delays are paired by index, so both arrays must keep the same length.
        if (values.length != AUTO_LOCK_SECONDS.length) {
            throw new IllegalArgumentException("LockManager items not matched values.");
        }

        return values;
    }

    private String lockIndexKey() {
        return PrefsStore.buildAccountKey("key_lock_index_");
    }

    /**
     * 设置当前锁定时间。
     */
    public void setLockIndex(int index) {
        // Out-of-range indexes fall back to 0, the disabled entry: 4 and -1 both store 0.
        if (index >= AUTO_LOCK_SECONDS.length || index < 0) {
            index = 0;
        }

        PrefsStore.putInt(lockIndexKey(), index);
    }

    /**
     * Get the lock index.
     */
    public int getLockIndex() {
        // With nothing stored the index is 2, which maps to 60 seconds.
        return PrefsStore.getInt(lockIndexKey(), 2);
    }

    /**
     * Check if auto lock feature is enabled.
     */
    public boolean isAutoLockEnabled() {
        return getLockIndex() != 0;
    }

    public int getLockDelayMillis() {
        // Index 3 gives 300 seconds, so 300000 ms; index 0 gives -1000, which
        // updateAppRunningStates never compares because it checks isAutoLockEnabled first.
        int sec = AUTO_LOCK_SECONDS[getLockIndex()];
        return sec * 1000;
    }

    public String getLockIndexText() {
        int index = getLockIndex();
        String[] items = getLockItems();
        return index >= 0 && index < items.length ? items[index] : "";
    }

    /**
     * 关闭密码锁定页面。
     */
    public void dismissLockActivity() {
        Activity lockActivity = ActivityStack.getInstance().getActivity(LockActivity.class.getSimpleName());
        if (lockActivity instanceof BaseActivity) {
            ActivityStack.getInstance().finishActivity(LockActivity.class.getSimpleName());
        }
    }

    /**
     * 取消锁定状态。
     */
    public void unlock() {
        locked = false;
    }

    public void updateAppRunningStates(boolean foreground, Activity topActivity) {
        Logger.debug("LockManager", "updateAppRunningStates, foreground " + foreground);

        // Reports while LaunchActivity is on top are ignored entirely, and the stored foreground
        // state is not updated.
        if (topActivity instanceof LaunchActivity) {
            return;

        } else if (topActivity instanceof LockActivity && !locked) {
            // Finish lock activity if not locked.
            Logger.debug("LockManager", "none locked, finish LockActivity.");
            topActivity.finish();
        }

        // Runs on every report, even when the state is unchanged, so a still-locked app keeps
        // returning to LockActivity.
        if (locked && !(topActivity instanceof LockActivity)) {
            Logger.debug("LockManager", "locked, start LockActivity.");
            ActivityNavigator.openLock(topActivity);
        }

        if (this.foreground == foreground) {
            Logger.debug("LockManager", "state not changed.");
            return;
        }

        this.foreground = foreground;

        // None of these three branches saves a time, so a background move without an account, with
        // auto lock off, or under LockActivity keeps the previous timestamp.
        if (UserHelper.getCurrentAccount() == null ||
                PrefsStore.getCurrentAccountId().longValue() == 0L) {
            Logger.debug("LockManager", "AccountEntity is null.");

        } else if (!isAutoLockEnabled()) {
            // Auto lock not enabled, just ignore events.
            Logger.debug("LockManager", "auto lock is disabled.");

        } else if (topActivity instanceof LockActivity) {
            Logger.debug("LockManager", "activity is LockActivity.");

        } else if (foreground) {
            long lastLockTime = PrefsStore.getLong("key_last_lock_time", -1);
            long timeRequired = getLockDelayMillis();
            long currentTime = System.currentTimeMillis();
            Logger.debug("LockManager", "lock time info, currentTime " + currentTime
                    + ", lastTime " + lastLockTime + ", currentLockTime " + timeRequired);

            // The default -1 means no saved time and never locks. With the 60 s default,
            // backgrounding at t and resuming at t+61000 ms gives 61000 > 60000 and locks; t+60000
            // does not. The instant setting locks on any positive gap.
            if (lastLockTime > 0 && (currentTime - lastLockTime) > timeRequired) {
                locked = true;
                Logger.debug("LockManager", "start LockActivity.");
                ActivityNavigator.openLock(topActivity);
            }

        } else {
            Logger.debug("LockManager", "update lock time.");
            PrefsStore.putLong("key_last_lock_time", System.currentTimeMillis());
        }
    }

}
