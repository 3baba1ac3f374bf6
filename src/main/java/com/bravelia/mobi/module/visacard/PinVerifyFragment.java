/*
 * Shows a slide-in PIN pad. Taps on PinKeyboardLayout fill or erase PinInputCircleLayout. When the
 * circles report a complete PIN, it is posted through the fragment's handler as a PinVerifyEvent
 * carrying the PIN and the pin length given at creation. The fragment does not check the PIN
 * itself. It stays shown until a listener hides it or the back icon is pressed. Arguments carry
 * the length under extra_key_data and an optional note under extra_key_data_two.
 */
package com.bravelia.mobi.module.visacard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.base.ui.slide.SlideFragment;
import com.bravelia.mobi.module.core.verify.event.PinVerifyEvent;
import com.bravelia.mobi.module.core.verify.widget.PinInputCircleLayout;
import com.bravelia.mobi.module.core.verify.widget.PinKeyboardLayout;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class PinVerifyFragment extends SlideFragment<BasePresenter> {
    private PinKeyboardLayout keyboardLayout;
    private ImageView ivBack;
    private PinInputCircleLayout pinInputCircle;
    private TextView tvPayNote;
    private String pinCode;
    private int pinLength;
    private TextView tvForgotPasscode;

    public static Fragment newInstance(int pinLength) {
        // Same as newInstanceWithArgs with an empty note.
        return newInstanceWithArgs(pinLength, "");
    }

    public static Fragment newInstanceWithArgs(int pinLength, String payNote) {
        PinVerifyFragment fragment = new PinVerifyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_key_data", pinLength);
        bundle.putString("extra_key_data_two", payNote);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initContent(@Nullable Bundle bundle) {
        inflateContent(R.layout.shared_pin_keyboard_fragment);
        tvPayNote = findView(R.id.tv_pay_note);
        keyboardLayout = findView(R.id.ll_keyboard_layout);
        pinInputCircle = findView(R.id.ll_pin_input);
        ivBack = findView(R.id.iv_back);
        tvForgotPasscode = findView(R.id.tv_forgot_passcode);

        ivBack.setOnClickListener(this);
        tvForgotPasscode.setOnClickListener(this);
        String payNote = "";
        if (arguments != null) {
            pinLength = arguments.getInt("extra_key_data");
            payNote = arguments.getString("extra_key_data_two", "");
        }
        setResultCode(pinLength);
        setTextSafe(tvPayNote, payNote);

        ivBack.setImageResource(R.drawable.icon_normal_gray_close);

        keyboardLayout.setOnKeyBoardClickListener(new PinKeyboardLayout.OnKeyClickListener() {
            @Override
            public void onKeyClick(String text, boolean delete) {
                // Null keys are ignored, and a non-delete key with empty text changes nothing.
                if (text == null) {
                    return;
                }
                if (delete) {
                    pinInputCircle.deleteLast();
                } else {
                    if (!text.equals("")) {
                        pinInputCircle.setCircleTxt(text);
                    }
                }
            }
        });
        pinInputCircle.setOnCompletedListeners(new PinInputCircleLayout.OnCompletedListener() {
            @Override
            public void onCompleted(String mPin) {
                // Any queued post is removed first, so two completions in quick succession send
                // only the latest PIN.
                handler.removeCallbacks(verifyRunnable);
                pinCode = mPin;
                handler.post(verifyRunnable);
            }
        });

        // The slide-in starts only after all views and listeners are wired.
        show();
    }

    private Runnable verifyRunnable = new Runnable() {
        @Override
        public void run() {
            // The circles are cleared before posting, so a retry after a wrong PIN starts empty.
            pinInputCircle.clear();
            PinVerifyEvent event = new PinVerifyEvent(pinCode, pinLength);
            EventBus.getDefault().post(event);
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                hide();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callback stops a queued event from being posted after the fragment is
        // destroyed.
        handler.removeCallbacks(verifyRunnable);
    }
}
