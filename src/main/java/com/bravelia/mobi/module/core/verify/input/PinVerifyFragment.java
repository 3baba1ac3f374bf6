/*
 * PIN entry page used by the verify hosts. Keyboard taps add or remove digits in the circle
 * layout. When the layout reports a completed PIN, it is passed to a PinPresenter bound to the
 * parent VerifyListener. Back taps go to the parent's FinishCallback, and the forgot-passcode link
 * opens the forgot-PIN screen.
 */
package com.bravelia.mobi.module.core.verify.input;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.VisibilityAwareFragment;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.verify.callback.FinishCallback;
import com.bravelia.mobi.module.core.verify.fragment.VerifyListener;
import com.bravelia.mobi.module.core.verify.presenter.PinPresenter;
import com.bravelia.mobi.module.core.verify.widget.PinInputCircleLayout;
import com.bravelia.mobi.module.core.verify.widget.PinKeyboardLayout;

public class PinVerifyFragment extends VisibilityAwareFragment implements PinPresenter.PinView {

    private PinKeyboardLayout keyboardLayout;
    private PinInputCircleLayout pinCircleLayout;
    private ImageView backIcon;
    private TextView payNoteView;
    private PinPresenter presenter;
    private TextView forgotPasscodeView;


    @Override
    protected int getLayoutId() {
        return R.layout.shared_pin_keyboard_fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        payNoteView = (TextView) findView(R.id.tv_pay_note);
        keyboardLayout = (PinKeyboardLayout) findView(R.id.ll_keyboard_layout);
        pinCircleLayout = (PinInputCircleLayout) findView(R.id.ll_pin_input);
        backIcon = (ImageView) findView(R.id.iv_back);
        forgotPasscodeView = (TextView) findView(R.id.tv_forgot_passcode);

        backIcon.setOnClickListener(this);
        forgotPasscodeView.setOnClickListener(this);

        // The back icon and the payment note each fall back to a default when the host omits its
        // key. VerifyHostFragment supplies both, while VerifySwitchFragment supplies only the
        // icon.
        int backIconId = R.drawable.icon_back_confirm_passcode;
        String payNote = "";
        if (arguments != null) {
            if (arguments.containsKey("extra_key_navigation_icon"))
                backIconId = arguments.getInt("extra_key_navigation_icon", 0);
            if (arguments.containsKey("extra_key_data_two"))
                payNote = arguments.getString("extra_key_data_two", "");
        }

        backIcon.setImageResource(backIconId);
        setTextSafe(payNoteView, payNote);

        // The presenter exists only under a VerifyListener parent, and the completion listener
        // below calls it.
        if (getParentFragment() instanceof VerifyListener) {
            presenter = new PinPresenter((VerifyListener) getParentFragment(), this);
        }

        keyboardLayout.setOnKeyBoardClickListener(new PinKeyboardLayout.OnKeyClickListener() {
            @Override
            public void onKeyClick(String digit, boolean isActionDelete) {
                // Null digits are ignored. A delete key removes the last circle, and an empty
                // digit string adds nothing.
                if (digit != null) {
                    if (isActionDelete) {
                        pinCircleLayout.deleteLast();
                    } else if (!digit.equals("")) {
                        pinCircleLayout.setCircleTxt(digit);
                    }
                }
            }
        });

        pinCircleLayout.setOnCompletedListeners(new PinInputCircleLayout.OnCompletedListener() {
            @Override
            public void onCompleted(String pin) {
                // The presenter receives the whole PIN at once, as reported by the circle layout.
                presenter.submitPin(pin);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Entered digits are cleared before the parent is told to finish.
                pinCircleLayout.clear();
                if (getParentFragment() instanceof FinishCallback) {
                    ((FinishCallback) getParentFragment()).onFinish();
                }
                break;
            case R.id.tv_forgot_passcode:
                ActivityNavigator.openForgetPinCaption(getActivity());
                break;
        }
    }

    @Override
    public void clearPin() {
        pinCircleLayout.clear();
    }
}
