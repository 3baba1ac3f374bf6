/*
 * Collects a new PIN twice, sends it as a reset, then picks the next screen by the type argument.
 * The first pass reopens the screen with the entered PIN and the same type. The second pass sends
 * a matching PIN to the presenter's resetPin. Its success calls onPinStepBack, where type 1 logs
 * in with the new PIN through verifyPin, onLoginSuccess and possibly onLoginComplete, and 1001
 * just closes. Any other type opens the main screen. An expired reset shows a reusable two-button
 * dialog instead of the error.
 */
package com.bravelia.mobi.module.verification.pin.resetpin;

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
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.widget.CstKeyBoardLayout;
import com.bravelia.mobi.widget.CstPinInputCircleLayout;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;

public class ResetPinFragment extends BasePresenterFragment implements ResetPinContract.ResetPinView{

    private CstPinInputCircleLayout pinInputLayout;
    private CstKeyBoardLayout keyboardLayout;
    private TextView pinTextView;
    private String pin;
	/**
	 * Read from the "type" argument and carried unchanged to the confirmation pass, where it picks
	 * the route after a successful reset. A missing key gives 0 from getInt, which takes the
	 * open-main-screen branch.
	 */
	private int type;
    private RelativeLayout backLayout;
	/**
	 * Built on the first showExpiredDialog and reused after that. Together with the isShowing
	 * check, this means repeated expiry errors never open a second dialog.
	 */
	private PopupDialog expiredDialog;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.resetpin_layout;
    }

    protected ResetPinContract.ResetPinPresenter buildPresenter() {
        return new ResetPinPresenterImpl(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pin = arguments.getString("pin");
		type = arguments.getInt("type");

        pinTextView = (TextView) findView(R.id.txt_pin);
		backLayout = (RelativeLayout) findView(R.id.verificaitonpin_back);
        pinInputLayout=  (CstPinInputCircleLayout) findView(R.id.cst_input_layout);
        keyboardLayout=  (CstKeyBoardLayout) findView(R.id.cst_keyboard_layout);
		pinTextView.setText(getResources().getString(R.string.mobiPIN_view_text_oldPIN));
        // The prompt follows the pass: the set text on the first entry, the confirm text when a
        // PIN was carried over.
        if (TextUtils.isEmpty(pin)){
			pinTextView.setText(getResources().getString(R.string.mobiPIN_view_text_set));
		}else{
			pinTextView.setText(getResources().getString(R.string.mobiPIN_view_text_confirm));
		}
        // Null text is ignored. Delete removes the last digit, an empty string clears all digits,
        // and other text adds a digit.
        keyboardLayout.setOnKeyBoardClickListener(new CstKeyBoardLayout.KeyBoardClickListener() {
            @Override
            public void onKeyInput(String txt,boolean isDelete) {
                if (txt!=null){
                    if (isDelete){
                        pinInputLayout.deleteLast();
                    }else {
                        if (txt.equals("")){
                            pinInputLayout.clearAll();
                        }else{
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
                    // First pass: reopen with the entered PIN and the same type, then finish this
                    // screen.
                    if (TextUtils.isEmpty(ResetPinFragment.this.pin)){
                        ActivityNavigator.openResetPin(activity,pin,type);
                        activity.finish();
                    }else{
                        // Second pass: a mismatch clears the circles and shows a toast, keeping
                        // the first PIN for another try; a match is sent as the reset.
                        if (pin.equals(ResetPinFragment.this.pin)){
                            ResetPinFragment.this.pin = pin;
                            ((ResetPinContract.ResetPinPresenter) getPresenter()).resetPin(ResetPinFragment.this.pin);
                        }else {
                            pinInputLayout.clearAll();
                            MobiToast.makeText(activity,getString(R.string.mobiPIN_view_text_unmatch),Toast.LENGTH_SHORT).show();
                        }
                    }

                }catch (Exception e){
                    // An exception here is printed and logged at debug level and goes no further.
                    e.printStackTrace();
                    Logger.debug("-----"+e.getMessage());
                }

            }
        });

        backLayout.setOnClickListener(this);

    }

	@Override
	protected void trackPageView() {
		String itemCode;
		if (TextUtils.isEmpty(pin)){
			itemCode = "S716";
		}else{
			itemCode = "S717";
		}
		AnalyticsTracker.getInstance().trackScreenItem("Setting",itemCode);
	}

	@Override
    public void onClick(View v){
        switch (v.getId()){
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

	/**
	 * Route after a successful reset. Type 1 logs in with the new PIN. Type 1001, which
	 * ChangePinFragment passes when it opens this screen, only closes it. Any other value closes
	 * it and opens the main screen.
	 */
	@Override
	public void onPinStepBack() {
		if (type==1){
			((ResetPinContract.ResetPinPresenter) getPresenter()).verifyPin(pin);
		}else if (1001==type){
			activity.finish();
		}else{
			activity.finish();
			ActivityNavigator.openMainActivity(activity);
		}

	}

	/**
	 * Reached from the presenter's verifyPin success. It stores the login info and starts the
	 * contacts-cache refresh.
	 */
	@Override
	public void onLoginSuccess(ContactInfo2 contactInfo) {
		PrefsStore.saveLoginInfo(contactInfo);
		Intent intent = new Intent(getActivity(), RefreshCacheService.class);
		intent.setAction("com.bravelia.mobi.action.refresh.mobi.contacts.cache");
		getActivity().startService(intent);
		// A non-empty phone means the account still has to be registered with the stored security
		// key before onLoginComplete. Otherwise the login finishes here, just as onLoginComplete
		// does.
		if (!TextUtils.isEmpty(contactInfo.getPhone())){
			((ResetPinContract.ResetPinPresenter) getPresenter()).registerAccount(PrefsStore.getSecurityKey(),contactInfo);
		}else{
			StatTracker.trackEvent(getActivity(), StatEvent.LOGIN);
			PrefsStore.setLoggedIn(true);
			// The retran date is set 1000 * 60 = 60000 ms, one minute, before now.
			PrefsStore.setFirstRetranDate(System.currentTimeMillis()-1000*60);
			ActivityNavigator.openMainActivity(getActivity());
			activity.finish();
		}

	}

	/**
	 * End of the login for accounts with a phone, reached after registerAccount succeeds. It
	 * records only the LOGIN event.
	 */
	@Override
	public void onLoginComplete() {
		StatTracker.trackEvent(getActivity(), StatEvent.LOGIN);
		PrefsStore.setLoggedIn(true);
		PrefsStore.setFirstRetranDate(System.currentTimeMillis()-1000*60);
		ActivityNavigator.openMainActivity(getActivity());
		activity.finish();
	}

	@Override
	public void clearPinInput() {
		pinInputLayout.clearAll();
	}

	@Override
	public void showExpiredDialog() {
		// Built lazily with style 4, the expired message, and cancel and restart labels. The
		// listener forwards each button to the presenter.
		if (expiredDialog == null) {
            expiredDialog = new PopupDialog(getContext(), 4);
			expiredDialog.message = getResources().getString(R.string.reset_pin_view_alert_expired);
			expiredDialog.leftText = getResources().getString(R.string.popup_button_cancel);
			expiredDialog.rightText = getResources().getString(R.string.reset_pin_view_button_restart);
			expiredDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                    ((ResetPinContract.ResetPinPresenter) getPresenter()).onExpiredRestart();
                }

                @Override
                public void onRightClick() {
                    ((ResetPinContract.ResetPinPresenter) getPresenter()).onExpiredCancel();
                }
            });
        }

		// Shows the dialog only when it is not already visible, so repeated expiry errors reuse
		// the one dialog.
		if (!expiredDialog.isShowing()) {
            expiredDialog.show();
        }
	}

	@Override
	public void hideExpiredDialog() {
		// Does nothing when the dialog was never built or is already hidden, which lets destroy
		// call it unconditionally.
		if (expiredDialog != null && expiredDialog.isShowing()){
            expiredDialog.dismiss();
        }
	}

	@Override
	public void navigateToHome() {
		ActivityNavigator.openForgetPinTimer(getActivity());
	}

	@Override
	public void navigateToSettings() {
		ActivityNavigator.resetToVerificationPhone(getActivity());
	}
}
