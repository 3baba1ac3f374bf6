/*
 * Hosts the PIN-reset screen. createContentFragment builds ResetPinFragment and hands it the
 * activity's savedState bundle, which carries the pin and type values between passes.
 */
package com.bravelia.mobi.module.verification.pin.resetpin;

import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.base.ui.BaseFragment;

public class ResetPinActivity extends BaseActivity {
	public  BaseFragment fragment;
	public ResetPinActivity() {

	}

	@Override
	protected Fragment createContentFragment() {
        fragment = (BaseFragment) Fragment.instantiate(this, ResetPinFragment.class.getName(), null);
        fragment.setArguments(savedState);
		return fragment;
	}



}
