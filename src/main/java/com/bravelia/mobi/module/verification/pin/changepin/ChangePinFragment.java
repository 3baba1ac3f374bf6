/*
 * Shows a PIN pad for changing the PIN and hands the finished entry to ChangePinPresenterImpl. Key
 * presses edit the circle input, and its completion callback passes the whole PIN to the
 * presenter's changePin. The presenter then answers through onChangeSuccess or onChangeFailed.
 */
package com.bravelia.mobi.module.verification.pin.changepin;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.widget.CstKeyBoardLayout;
import com.bravelia.mobi.widget.CstPinInputCircleLayout;

public class ChangePinFragment extends BasePresenterFragment implements ChangePinContract.ChangePinView{

	private CstPinInputCircleLayout pinInputLayout;
	private CstKeyBoardLayout keyboardLayout;
	private RelativeLayout backLayout;
 	@Override
	protected Presenter createPresenter() {
		return buildPresenter();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.changpin_layout;
	}

	protected ChangePinContract.ChangePinPresenter buildPresenter() {
		return new ChangePinPresenterImpl(this);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		backLayout = (RelativeLayout) findView(R.id.verificaitonpin_back);
		pinInputLayout=  (CstPinInputCircleLayout) findView(R.id.cst_input_layout);
		keyboardLayout=  (CstKeyBoardLayout) findView(R.id.cst_keyboard_layout);
		// Null text is ignored. A delete key removes the last digit, an empty string clears every
		// digit, and any other text is added as the next digit.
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

		// Fires once the circle input reports a complete PIN. The cast holds because
		// createPresenter returns ChangePinPresenterImpl.
		pinInputLayout.setOnCompletedListeners(new CstPinInputCircleLayout.PinCompletedListener() {
			@Override
			public void onCompleted(String pin) {

				((ChangePinContract.ChangePinPresenter) getPresenter()).changePin(pin);

			}
		});

		backLayout.setOnClickListener(this);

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

	@Override
	public void onChangeSuccess() {
		// finish only schedules the teardown, so activity can still start the reset screen. 1001
		// fills the third argument, which ResetPinFragment's own openResetPin call fills with its
		// type, and type 1001 only closes the screen after its reset.
		activity.finish();
		ActivityNavigator.openResetPin(activity,null, 1001);
	}

	@Override
	public void onChangeFailed() {
		// Empties the circles for another try; the presenter dispatches the error message
		// separately.
		pinInputLayout.clearAll();
	}
}
