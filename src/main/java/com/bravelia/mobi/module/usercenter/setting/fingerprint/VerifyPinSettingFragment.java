/*
 * Runs a two-page check that ends by handing a PIN to the settings presenter. A PIN event with
 * request code 25 stores the PIN in a SettingValueHolder and submits it with RemoveRequest,
 * calling goNext on success and showError on failure. A fingerprint event with the same code hides
 * this fragment and posts the holder as a sticky event on the bus gateway, where
 * UserSettingPresenter uses the PIN to enroll.
 */
package com.bravelia.mobi.module.usercenter.setting.fingerprint;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.RemoveRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.module.core.bus.BusProvider;
import com.bravelia.mobi.module.core.verify.event.FingerprintVerifyEvent;
import com.bravelia.mobi.module.core.verify.event.PinVerifyEvent;
import com.bravelia.mobi.module.core.verify.fragment.BaseVerifyFragment;
import com.bravelia.mobi.module.core.verify.input.PinVerifyFragment;
import com.bravelia.mobi.module.usercenter.setting.SettingValueHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerifyPinSettingFragment extends BaseVerifyFragment implements
        com.bravelia.mobi.module.usercenter.setting.fingerprint.FingerprintView {

    private SettingValueHolder fingerprintFragment;

    private RemoveRequest verifyRequest;

    public static Fragment newInstance() {
        return new VerifyPinSettingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSmoothScroll(false);

        // 25 is also the request code both event handlers accept, so events from other verify
        // flows are ignored.
        setFragmentIndex(25);

        // Pages are added in order, the PIN page first and the fingerprint page second.
        Bundle pinBundle = new Bundle();
        pinBundle.putInt("extra_key_navigation_icon", R.drawable.icon_normal_gray_close);
        addFragment(PinVerifyFragment.class, pinBundle);
        addFragment(FingerprintSettingFragment.class);

        // Made once and reused, so posting it hands over the last PIN stored.
        fingerprintFragment = new SettingValueHolder();
        verifyRequest = new RemoveRequest();
        // Registered in onCreate and unregistered in onDestroy, so events arrive for the whole
        // life of the fragment.
        BusProvider.getInstance().getGateway().register(this);
    }

    @Override
    protected void initContent(@Nullable Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        show();
    }

    @Override
    public void onFinish() {
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmPinEvent(PinVerifyEvent event) {
        // The PIN is stored before it is submitted, so the holder already has it when the later
        // fingerprint event posts it.
        if (event.getRequestCode() == 25) {
            String pin = event.getPin();
            fingerprintFragment.setValue(pin);
            submitPin(pin);
        }
    }

    public void submitPin(String pin) {
        reset();
        verifyRequest
                .execute(RemoveRequest.RemoveParams.withValue(pin), new UseCase.Callback<EmptyEntity>() {
                    @Override
                    public void onSuccess(EmptyEntity tag) {
                        release();
                        goNext();
                    }

                    @Override
                    public void onError(int code, String message) {
                        release();
                        showError(code, message);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmFingerprintEvent(FingerprintVerifyEvent event) {
        // Hides first, then posts the holder so that onFingerprintSettingInfoEvent in the
        // presenter can enroll with it.
        if (event.getRequestCode() == 25) {
            hide();
            BusProvider.getInstance().getGateway().postSticky(fingerprintFragment);
        }
    }

    /**
     * Back is always consumed and closes this fragment.
     */
    @Override
    public boolean handleBackPress() {
        hide();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (verifyRequest != null) {
            verifyRequest.cancel();
        }
        BusProvider.getInstance().getGateway().unregister(this);
    }

}
