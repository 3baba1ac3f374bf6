/*
 * Opens the agreement screen at most once between resets when given either of two result codes. A
 * lazily created singleton holds a shown flag. handleCode sets that flag under a class lock before
 * it starts the activity. reset clears the flag under the same lock, so a later code can open the
 * screen again. isAgreementCode checks the same two codes that handleCode switches on.
 */
package com.bravelia.mobi.api;

import android.content.Context;
import android.content.Intent;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.module.usercenter.agreement.AgreementActivity;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;

public class AgreementHandler {
    /**
     * volatile, so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private volatile static AgreementHandler instance;
    /**
     * Read and written only inside synchronized(AgreementHandler.class).
     */
    private boolean agreementShown;

    private AgreementHandler() {
    }

    public static AgreementHandler getInstance() {
        if (instance == null) {
            synchronized (AgreementHandler.class) {
                // This second check, made under the lock, stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new AgreementHandler();
                }
            }
        }
        return instance;
    }

    public void handleCode(int code) {
        switch (code) {
            // codes that open the agreement screen
            case -1025:
            case -1024:
                // The test and the set happen in one locked block, so only the first of several
                // concurrent calls gets past; the others return until reset runs.
                synchronized (AgreementHandler.class) {
                    if (!agreementShown) {
                        agreementShown = true;
                    } else {
                        return;
                    }
                }
                Context context = MobiApplication.getInstance();
                // -1024 selects the Mtm intent and the tracking event; -1025 selects the plain
                // intent.
                boolean isMtJump = code == -1024;
                if (isMtJump) {
                    AnalyticsTracker.getInstance().trackScreenItem("Home_Screen", "K001");
                }
                Intent intent = isMtJump ? AgreementActivity.createMtmIntent(context) : AgreementActivity.createIntent(context);
                // NEW_TASK is required because the application context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
        }
    }

    public void reset() {
        synchronized (AgreementHandler.class) {
            agreementShown = false;
        }
    }

    public boolean isAgreementCode(int code) {
        return code == -1025 || code == -1024;
    }
}
