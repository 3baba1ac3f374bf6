/*
 * Activity that hosts MainFragment as its only content; newIntent builds the intent that starts
 * it.
 */
package com.bravelia.mbb.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseActivity;

public class MbbMainActivity extends BaseActivity {

	public static Intent newIntent(Context context) {
		Intent intent = new Intent(context, MbbMainActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the content container transparent so the fragment sets what shows; MainFragment
		// paints its root white only when it shows the agreement.
		contentLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
	}

	@Override
	protected Fragment createContentFragment() {
		return MainFragment.newInstance();
	}
}
