/*
 * Drives fingerprint verification for a view and passes a successful read on to a VerifyListener.
 * The presenter registers itself as the auth listener of a FingerprintAuthCallback and acts on
 * each result through a Handler. Success posts a delayed message that reads the decrypted
 * fingerprint data and calls onVerify. Failure posts a delayed message that restarts scanning, and
 * an error falls back to PIN entry. Every result and stopFingerprint first remove queued messages,
 * so only the latest outcome acts.
 */
package com.bravelia.mobi.module.core.verify.presenter;

import android.os.Handler;
import android.os.Message;

import com.bravelia.mobi.module.core.fingerprint.FingerprintAuthCallback;
import com.bravelia.mobi.module.core.fingerprint.FingerprintManager;
import com.bravelia.mobi.module.core.verify.fragment.VerifyListener;
import com.bravelia.mobi.module.core.verify.fragment.VerifyType;

import java.lang.ref.WeakReference;

public class FingerprintPresenter implements FingerprintAuthCallback.AuthListener {

    private VerifyListener listener;
    private FingerprintView view;
    private FingerprintAuthCallback scanner;
    private FingerprintHandler handler;

    public FingerprintPresenter(VerifyListener listener, FingerprintView view) {
        this.listener = listener;
        this.view = view;

        scanner = new FingerprintAuthCallback(this);
        handler = new FingerprintHandler(this);
    }

    @Override
    public void onSuccess() {
        view.showFingerprintSuccess();
        handler.removeCallbacksAndMessages(null);
        // The 400 ms delay leaves the success state on screen before onVerify runs.
        handler.sendEmptyMessageDelayed(1, 400);
    }

    @Override
    public void onFailed() {
        view.showFingerprintError();
        handler.removeCallbacksAndMessages(null);
        // After 1200 ms the handler clears the PIN and calls resetFingerprint to start listening
        // again.
        handler.sendEmptyMessageDelayed(2, 1200);
    }

    @Override
    public void onError(CharSequence errString) {
        // Cancels a pending success or retry, so neither runs after the switch to PIN entry.
        handler.removeCallbacksAndMessages(null);
        view.showPin(errString.toString());
    }

    public void resetFingerprint() {
        if (scanner != null) {
            view.clearPin();
            scanner.startListening(null);
        }
    }

    public void stopFingerprint() {
        handler.removeCallbacksAndMessages(null);
        if (scanner != null) {
            view.hideFingerprint();
            scanner.stopListening();
        }
    }

    private static class FingerprintHandler extends Handler {

        /**
         * Held weakly so queued messages do not keep the presenter reachable; once it has been
         * collected, a message is dropped.
         */
        private WeakReference<FingerprintPresenter> presenterRef;

        public FingerprintHandler(FingerprintPresenter presenter) {
            presenterRef = new WeakReference<FingerprintPresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            FingerprintPresenter presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            if (msg.what == 1) {
                String fingerprint = FingerprintManager.getInstance().getDecryptedInfo();
                presenter.listener.onVerify(fingerprint, VerifyType.FINGERPRINT);

            } else if (msg.what == 2) {
                presenter.view.clearPin();
                presenter.resetFingerprint();
            }
        }
    }

    public interface FingerprintView {

        void showPin(String errString);

        void clearPin();

        void hideFingerprint();

        void showFingerprintSuccess();

        void showFingerprintError();
    }
}
