/*
 * Singleton that starts and stops app-wide background work as the app enters and leaves the
 * foreground while a user and account are present. Entering the foreground fetches the remote app
 * config and syncs fingerprint state. The config callback compares the new config with the last
 * one and, when a flag differs, opens or closes the IM client and refreshes discovery counts,
 * message groups and the cash transfer badge. A failed fetch is retried after 3 seconds through a
 * Handler, and leaving the foreground pauses the request, turns remote fingerprint off and drops
 * pending retries.
 */
package com.bravelia.mobi.module.core.manager;

import android.os.Handler;
import android.os.Message;

import com.bravelia.mobi.api.AppConfigRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.data.model.Preferences;
import com.bravelia.mobi.module.core.fingerprint.FingerprintManager;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mtm.module.im.client.ImManager;

import java.lang.ref.WeakReference;

public class BackgroundTaskManager {
    private static BackgroundTaskManager instance;

    /**
     * Last foreground state seen; transitions are detected against it, and it is forced to false
     * when there is no user or account, so the next true call counts as a fresh start.
     */
    private boolean started;
    private BackgroundHandler handler;

    private AppConfigRequest configRequest;
    /**
     * Config from the last fetch that counted as a change; while it is null every result counts as
     * changed.
     */
    private Preferences lastConfig;
    private FingerprintManager fingerprintManager;

    private BackgroundTaskManager() {
        handler = new BackgroundHandler(this);
    }

    public static BackgroundTaskManager getInstance() {
        if (instance == null) {
            synchronized (BackgroundTaskManager.class) {
                if (instance == null) {
                    instance = new BackgroundTaskManager();
                }
            }
        }

        return instance;
    }

    public void setForeground(boolean started) {
        if (UserHelper.getCurrentUser() == null || PrefsStore.getCurrentAccountId() == 0) {
            Logger.debug("BackgroundTaskManager", "AccountEntity is null.");
            this.started = false;

        } else {
            // Only a false-to-true transition starts the work, so repeated setForeground(true)
            // calls do not fetch again; only true-to-false stops it.
            if (started && !this.started) {
                checkAppConfig();
                syncFingerprint();
            }
            if (this.started && !started) {
                stopTasks();
            }

            this.started = started;
        }
    }

    private void syncFingerprint() {
        if (fingerprintManager == null) {
            fingerprintManager = FingerprintManager.getInstance();
        }

        fingerprintManager.syncState();
    }

    private void checkAppConfig() {
        if (configRequest == null) {
            configRequest = new AppConfigRequest();
        }
        // Undoes the setPaused(true) from stopTasks, since the same request object is reused
        // across foreground periods.
        configRequest.setPaused(false);

        configRequest.execute(AppConfigRequest.createParams(), new UseCase.Callback<Preferences>() {

            @Override
            public void onSuccess(Preferences result) {
                Logger.debug("BackgroundTaskManager", "check App config.");
                if (isConfigChanged(result)) {
                    Logger.debug("BackgroundTaskManager", "App config changed.");
                    lastConfig = result;

                    // A null result also counts as changed and lands in the else branch, so it
                    // closes the IM client.
                    if (result != null && result.isEnabled()) {
                        if (ImManager.getInstance().getMtmClient() == null) {
                            ImManager.getInstance().openMtmClient(null);
                        }

                    } else {
                        ImManager.getInstance().closeMtmClient();
                    }


                    DiscoverInfoManager.create().refresh();
                    MessageGroupManager.getInstance().loadGroups(null);
                    CashTransferBadge.create().refresh();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Retry after 3000 ms through the handler; stopTasks removes pending messages, so
                // scheduled retries end when the app leaves the foreground.
                handler.sendEmptyMessageDelayed(BackgroundHandler.EVENT_CHECK_CONFIG, 3000);
            }

        });

    }

    private boolean isConfigChanged(Preferences config) {
        // A null on either side counts as changed; otherwise only the enabled, locked, visible and
        // muted flags are compared.
        boolean result = (lastConfig == null || config == null)
                || lastConfig.isEnabled() != config.isEnabled()
                || lastConfig.isLocked() != config.isLocked()
                || lastConfig.isVisible() != config.isVisible()
                || lastConfig.isMuted() != config.isMuted();

        return result;
    }

    private void stopTasks() {
        if (configRequest != null) {
            configRequest.setPaused(true);
        }
        if (fingerprintManager != null) {
            fingerprintManager.setRemoteEnabled(false);
        }
        // A null token removes every pending message and callback, including queued config
        // retries.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * first creates the manager; the manager is held weakly and messages are dropped once it is
     * collected.
     */
    private static class BackgroundHandler extends Handler {
        public static final int EVENT_CHECK_CONFIG = 1;

        private WeakReference<BackgroundTaskManager> manager;

        public BackgroundHandler(BackgroundTaskManager manager) {
            this.manager = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.what == EVENT_CHECK_CONFIG) {
                BackgroundTaskManager manager = this.manager.get();
                if (manager != null){
                    manager.checkAppConfig();
                }
            }
        }

    }

}
