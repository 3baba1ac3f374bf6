/*
 * Keeps the account's fingerprint switches in PrefsStore and talks to UserRemoteSource about
 * paying by fingerprint. The local unlock switch is a single pref. Paying needs both the
 * transaction flag and a stored identifier. A pending-removal flag ties disable and syncState
 * together: it is raised before the server call, cleared only once the identifier is gone or was
 * never there, and syncState retries while it stays raised. remoteEnabled lets a caller hold those
 * retries back.
 */
package com.bravelia.mobi.module.core.fingerprint;

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.remote.UserRemoteSource;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.rx.SchedulerTransformer;

import java.util.UUID;

/**
 * The fingerprint settings of the signed-in account. Unlocking the app with a fingerprint is a
 * local switch. Paying with one registers an identifier with the server against the PIN; a
 * fingerprint verify then sends that identifier in place of the PIN.
 */
public class FingerprintManager {

    /**
     * One instance for the process, built when the class loads; all state lives in PrefsStore
     * except remoteEnabled.
     */
    private static final FingerprintManager INSTANCE = new FingerprintManager();

    /**
     * While false, syncState leaves the server alone.
     */
    private boolean remoteEnabled = true;

    public static FingerprintManager getInstance() {
        return INSTANCE;
    }

    private FingerprintManagerCompat compat() {
        return FingerprintManagerCompat.from(MobiApplication.getInstance());
    }

    public boolean isHardwareReady() {
        return compat().isHardwareDetected();
    }

    /**
     * A sensor with at least one finger enrolled on the device.
     */
    public boolean isReady() {
        return isHardwareReady() && compat().hasEnrolledFingerprints();
    }

    public boolean isLoginEnabled() {
        return PrefsStore.isFingerprintLocked();
    }

    public void enableLocal() {
        PrefsStore.setFingerprintLocked(true);
    }

    public void disableLocal() {
        PrefsStore.setFingerprintLocked(false);
    }

    public boolean isPayEnabled() {
        // Both are needed: a flag without an identifier, or an identifier without the flag, counts
        // as off.
        return PrefsStore.isFingerprintTransaction() && !TextUtils.isEmpty(PrefsStore.getFingerprintIdentifier());
    }

    /**
     * The identifier registered for paying, or null.
     */
    public String getDecryptedInfo() {
        return PrefsStore.getFingerprintIdentifier();
    }

    public void setRemoteEnabled(boolean remoteEnabled) {
        this.remoteEnabled = remoteEnabled;
    }

    /**
     * Registers a new identifier against the PIN; paying by fingerprint is on once the server
     * has it.
     */
    public void enroll(String pin, final ResultCallback callback) {
        // A fresh random identifier is made on each call. It is stored only after the server call
        // succeeds, so a failed call leaves the earlier settings untouched.
        final String identifier = UUID.randomUUID().toString();
        UserRemoteSource.getInstance().removeFriend(identifier, pin)
                .compose(new SchedulerTransformer<EmptyEntity>())
                .subscribe(new BaseSubscriber<EmptyEntity>() {
                    @Override
                    public void onNext(EmptyEntity result) {
                        PrefsStore.setFingerprintIdentifier(identifier);
                        PrefsStore.setFingerprintTransaction(true);
                        // Enrolling clears any pending removal, so that syncState does not delete
                        // the identifier just stored.
                        PrefsStore.setFingerprintRemoveServer(false);
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // -1 is the only code this class reports; the message comes from the
                        // throwable and may be null.
                        callback.onError(-1, e.getMessage());
                    }
                });
    }

    /**
     * Turns paying by fingerprint off at once; the server's identifier is removed now or, if that
     * fails, by a later syncState.
     */
    public void disable(final ResultCallback callback) {
        // Both prefs are written before the call, so paying is off even when the network fails,
        // and the raised flag keeps the removal pending for syncState.
        PrefsStore.setFingerprintTransaction(false);
        PrefsStore.setFingerprintRemoveServer(true);
        removeAtServer(callback);
    }

    /**
     * Turns paying by fingerprint off when the device no longer has a finger enrolled, and
     * retries a removal at the server that has not gone through.
     */
    public void syncState() {
        // Order matters: a removal flagged here is attempted in the same call when remoteEnabled
        // is true. Example: paying is on and the last finger is deleted from the device, so the
        // flag goes up and removeAtServer runs at once.
        if (PrefsStore.isFingerprintTransaction() && !isReady()) {
            PrefsStore.setFingerprintTransaction(false);
            PrefsStore.setFingerprintRemoveServer(true);
        }
        if (remoteEnabled && PrefsStore.isFingerprintRemoveServer()) {
            removeAtServer(null);
        }
    }

    private void removeAtServer(final ResultCallback callback) {
        String identifier = PrefsStore.getFingerprintIdentifier();
        // With no identifier there is nothing to delete at the server, so the pending flag is
        // dropped and the caller hears success straight away.
        if (TextUtils.isEmpty(identifier)) {
            PrefsStore.setFingerprintRemoveServer(false);
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        UserRemoteSource.getInstance().deleteFriend(identifier)
                .compose(new SchedulerTransformer<EmptyEntity>())
                .subscribe(new BaseSubscriber<EmptyEntity>() {
                    @Override
                    public void onNext(EmptyEntity result) {
                        // Clearing the identifier makes isPayEnabled false even if the transaction
                        // flag were still set.
                        PrefsStore.setFingerprintIdentifier(null);
                        PrefsStore.setFingerprintRemoveServer(false);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the pending flag stays raised, so the next syncState retries
                        // with the same identifier.
                        super.onError(e);
                        if (callback != null) {
                            callback.onError(-1, e.getMessage());
                        }
                    }
                });
    }

    public interface ResultCallback {

        void onSuccess();

        void onError(int code, String errorMessage);
    }
}
