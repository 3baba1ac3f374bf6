/*
 * Relays verification results from the app event bus to a single callback, keeping only events
 * with request code 30, the code the transfer screens use. A PIN event and a fingerprint event
 * each become onConfirm, with the code and a flag saying which method produced it. A retry event
 * becomes onRetry. Handlers run on the main thread and only between register and unregister, so
 * the owner has to pair those two calls.
 */
package com.bravelia.mbb.module.transfer;

import com.bravelia.mobi.module.core.bus.BusProvider;
import com.bravelia.mobi.module.core.verify.event.FingerprintVerifyEvent;
import com.bravelia.mobi.module.core.verify.event.PinVerifyEvent;
import com.bravelia.mobi.module.core.verify.event.RetryVerifyEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransferVerifyPresenter {

    private VerifyCallback listener;

    public TransferVerifyPresenter(VerifyCallback callback) {
        listener = callback;
    }

    public void register() {
        BusProvider.getInstance().getGateway().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmPinEvent(PinVerifyEvent event) {
        int requestCode = event.getRequestCode();
        // Other flows share the bus, so their events are dropped here and never reach the
        // callback.
        if (requestCode != 30) {
            return;
        }

        listener.onConfirm(event.getPin(), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmFingerprintEvent(FingerprintVerifyEvent event) {
        int requestCode = event.getRequestCode();
        if (requestCode != 30) {
            return;
        }

        listener.onConfirm(event.getCode(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyRetryEvent(RetryVerifyEvent retryEvent) {
        int requestCode = retryEvent.getRequestCode();
        if (requestCode != 30) {
            return;
        }

        listener.onRetry();
    }

    public void unregister() {
        BusProvider.getInstance().getGateway().unregister(this);
    }

    public interface VerifyCallback {

        void onConfirm(String code, boolean useFingerprint);

        void onRetry();

    }
}
