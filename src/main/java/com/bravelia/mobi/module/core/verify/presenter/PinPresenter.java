/*
 * Hands a submitted PIN to a VerifyListener through a Handler instead of calling it directly.
 * submitPin drops any queued submission and enqueues a new one. The handler then clears the view's
 * PIN and calls onVerify with type PIN on a later pass of its message loop.
 */
package com.bravelia.mobi.module.core.verify.presenter;

import android.os.Handler;
import android.os.Message;

import com.bravelia.mobi.module.core.verify.fragment.VerifyListener;
import com.bravelia.mobi.module.core.verify.fragment.VerifyType;

import java.lang.ref.WeakReference;

public class PinPresenter {

    private VerifyListener listener;
    private PinView view;
    private PinHandler handler;

    public PinPresenter(VerifyListener listener, PinView view) {
        this.listener = listener;
        this.view = view;
        handler = new PinHandler(this);
    }

    public void submitPin(String pin) {
        // If two PINs are submitted before the handler runs, only the second reaches the listener.
        handler.removeCallbacksAndMessages(null);
        Message message = Message.obtain();
        message.what = 400;
        message.obj = pin;
        handler.sendMessage(message);
    }

    private static class PinHandler extends Handler {

        /**
         * A weak reference, so a queued message is ignored once the presenter has been collected.
         */
        private WeakReference<PinPresenter> presenterRef;

        public PinHandler(PinPresenter presenter) {
            presenterRef = new WeakReference<PinPresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            PinPresenter presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            if (msg.what == 400) {
                presenter.view.clearPin();
                presenter.listener.onVerify(
                        (String) msg.obj, VerifyType.PIN);
            }
        }
    }

    public interface PinView {

        void clearPin();
    }
}
