/*
 * Wraps one FingerprintManagerCompat authentication at a time. startListening cancels any earlier
 * one and opens a new CancellationSignal, and that field also serves as the flag that a listening
 * is live. Outcomes go straight to the AuthListener given at construction.
 */
package com.bravelia.mobi.module.core.fingerprint;

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import com.bravelia.mobi.MobiApplication;

/**
 * Listens for a finger on the sensor and reports each outcome to its listener: a match, a finger
 * that did not match, or an error that ends the listening.
 */
public class FingerprintAuthCallback extends FingerprintManagerCompat.AuthenticationCallback {

    private final AuthListener listener;
    private CancellationSignal cancellationSignal;

    public FingerprintAuthCallback(AuthListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new listening, ending the one before; crypto may be null.
     */
    public void startListening(FingerprintManagerCompat.CryptoObject crypto) {
        stopListening();
        cancellationSignal = new CancellationSignal();
        // This object receives every callback of the authentication it starts, and the crypto
        // object is passed through unchanged.
        FingerprintManagerCompat.from(MobiApplication.getInstance())
                .authenticate(crypto, 0, cancellationSignal, this, null);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        // The result, and any crypto object in it, is not passed on; the listener only learns that
        // a finger matched.
        listener.onSuccess();
    }

    @Override
    public void onAuthenticationFailed() {
        // A finger that did not match does not end the listening, so the listener may get several
        // onFailed calls.
        listener.onFailed();
    }

    /**
     * A cancel that stopListening asked for is not an error to show.
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // The signal is left in place after an error, so a later stopListening still cancels it.
        if (cancellationSignal != null) {
            listener.onError(errString);
        }
    }

    public interface AuthListener {

        void onSuccess();

        void onFailed();

        void onError(CharSequence errString);
    }
}
