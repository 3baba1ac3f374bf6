/*
 * Collects a new PIN twice and then logs in with it. The screen first runs with no "pin" argument
 * and, on completion, reopens itself carrying the entered PIN. On the second run the new entry is
 * compared with that argument, and only a match goes to the presenter's createPin. The presenter
 * then calls back submitPin, then onLoginSuccess, and for accounts with a phone,
 * onRegisterSuccess. Each of these either starts the next request or opens the next screen and
 * finishes this one.
 */
package com.bravelia.mobi.module.verification.pin.createpin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.common.StatEvent;
import com.bravelia.mobi.common.StatTracker;
import com.bravelia.mobi.data.model.ContactInfo2;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.core.update.RefreshCacheService;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.widget.CstKeyBoardLayout;
import com.bravelia.mobi.widget.CstPinInputCircleLayout;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;

public class CreatePinFragment extends BasePresenterFragment implements CreatePinContract.CreatePinView {

    private CstPinInputCircleLayout pinInputLayout;
    private CstKeyBoardLayout keyboardLayout;
    private TextView pinTextView;
    /**
     * The first entry, read from the "pin" argument. It is null or empty on the first pass and set
     * on the confirmation pass, and it is the value sent to createPin and later to verifyPin.
     */
    private String pin;
    private RelativeLayout backLayout;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.createpin_layout;
    }

    protected CreatePinContract.CreatePinPresenter buildPresenter() {
        return new CreatePinPresenterImpl(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // arguments is the bundle the activity passed in from savedState. An empty value here
        // marks the first pass.
        pin = arguments.getString("pin");

        pinTextView = (TextView) findView(R.id.txt_pin);
        backLayout = (RelativeLayout) findView(R.id.verificaitonpin_back);
        pinInputLayout = (CstPinInputCircleLayout) findView(R.id.cst_input_layout);
        keyboardLayout = (CstKeyBoardLayout) findView(R.id.cst_keyboard_layout);
        // The prompt follows the pass: the set text on the first entry, the confirm text when a
        // PIN was carried over.
        if (TextUtils.isEmpty(pin)) {
            pinTextView.setText(getResources().getString(R.string.mobiPIN_view_text_set));
        } else {
            pinTextView.setText(getResources().getString(R.string.mobiPIN_view_text_confirm));
        }
        keyboardLayout.setOnKeyBoardClickListener(new CstKeyBoardLayout.KeyBoardClickListener() {
            @Override
            public void onKeyInput(String txt, boolean isDelete) {
                if (txt != null) {
                    if (isDelete) {
                        pinInputLayout.deleteLast();
                    } else {
                        if (txt.equals("")) {
                            pinInputLayout.clearAll();
                        } else {
                            pinInputLayout.setCircleTxt(txt);
                        }
                    }
                }
            }
        });

        pinInputLayout.setOnCompletedListeners(new CstPinInputCircleLayout.PinCompletedListener() {
            @Override
            public void onCompleted(String pin) {
                try {
                    // First pass: start a fresh CreatePin screen with the entered PIN and finish
                    // this one, so back does not return to the empty pad.
                    if (TextUtils.isEmpty(CreatePinFragment.this.pin)) {
                        ActivityNavigator.openCreatePin(activity, pin);
                        activity.finish();
                    } else {
                        // Second pass: only an exact match is sent. For example, a first entry of
                        // 1234 and then 1243 clears the circles and shows the mismatch toast, and
                        // 1234 stays as the first PIN for another try.
                        if (pin.equals(CreatePinFragment.this.pin)) {
                            CreatePinFragment.this.pin = pin;
                            ((CreatePinContract.CreatePinPresenter) getPresenter()).createPin(CreatePinFragment.this.pin);
                        } else {
                            pinInputLayout.clearAll();
                            MobiToast.makeText(activity, getString(R.string.mobiPIN_view_text_unmatch), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {

                }

            }
        });

        backLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verificaitonpin_back:
                activity.finish();
                break;
        }
    }

    @Override
    public void resetTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void trackPageView() {
        String itemCode;
        if (TextUtils.isEmpty(pin)){
            itemCode = "S004";
        }else{
            itemCode = "S005";
        }
        AnalyticsTracker.getInstance().trackScreenItem("Login",itemCode);
    }

    @Override
    public void clearPinInput() {
        pinInputLayout.clearAll();
    }

    /**
     * Reached from the presenter's verifyPin success. It stores the login info and starts
     * RefreshCacheService with the contacts-cache refresh action before choosing the next step.
     */
    @Override
    public void onLoginSuccess(ContactInfo2 contactInfo) {
        PrefsStore.saveLoginInfo(contactInfo);
        Intent intent = new Intent(getActivity(), RefreshCacheService.class);
        intent.setAction("com.bravelia.mobi.action.refresh.mobi.contacts.cache");
        getActivity().startService(intent);
        // A non-empty phone means the account still has to be registered with the stored security
        // key, and the flow continues in onRegisterSuccess. Otherwise the login ends here with the
        // same events and preferences as onRegisterSuccess.
        if (!TextUtils.isEmpty(contactInfo.getPhone())) {
            ((CreatePinContract.CreatePinPresenter) getPresenter()).registerAccount(PrefsStore.getSecurityKey(), contactInfo);
        } else {
            StatTracker.trackEvent(getActivity(), StatEvent.REGISTER);
            StatTracker.trackEvent(getActivity(), StatEvent.LOGIN);
            PrefsStore.setLoggedIn(true);
            // The first retran date is set one minute in the past: 60 * 1000 is 60000 ms before
            // now.
            PrefsStore.setFirstRetranDate(System.currentTimeMillis() - 60 * 1000);
            ActivityNavigator.openRegisterInfo(activity);
            activity.finish();
        }
    }

    /**
     * Called by the presenter after createPin succeeds. It verifies the same PIN held in the pin
     * field, which is the confirmed entry.
     */
    @Override
    public void submitPin() {
        ((CreatePinContract.CreatePinPresenter) getPresenter()).verifyPin(pin);
    }

    @Override
    public void onRegisterSuccess() {
        StatTracker.trackEvent(getActivity(), StatEvent.REGISTER);
        StatTracker.trackEvent(getActivity(), StatEvent.LOGIN);
        PrefsStore.setLoggedIn(true);
        PrefsStore.setFirstRetranDate(System.currentTimeMillis() - 60 * 1000);
        ActivityNavigator.openRegisterInfo(activity);
        activity.finish();
    }
}
