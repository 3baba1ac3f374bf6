/*
 * Hosts the candy list screen: createIntent builds the launch Intent, and the base activity shows
 * the fragment returned by createContentFragment.
 */
package com.bravelia.candy.module.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;

public class CandyMainActivity extends BaseActivity {
	public static Intent createIntent(Context context) {
		return new Intent(context, CandyMainActivity.class);
	}

	@Override
	protected Fragment createContentFragment() {
		return CandyMainFragment.newInstance();
	}
}
