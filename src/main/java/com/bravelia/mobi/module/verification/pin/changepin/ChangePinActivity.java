/*
 * Hosts the PIN-change screen. The base activity asks createContentFragment for its content, which
 * creates ChangePinFragment and gives it the activity's savedState bundle as its arguments.
 */
package com.bravelia.mobi.module.verification.pin.changepin;

import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.base.ui.BaseFragment;

public class ChangePinActivity extends BaseActivity {
	public  BaseFragment fragment;
	public ChangePinActivity() {

	}

	@Override
	protected Fragment createContentFragment() {
        fragment = (BaseFragment) Fragment.instantiate(this,
				ChangePinFragment.class.getName(), null);
        fragment.setArguments(savedState);
		return fragment;
	}



}
