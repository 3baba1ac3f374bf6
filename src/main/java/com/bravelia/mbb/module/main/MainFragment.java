/*
 * Entry screen fragment that asks its presenter for the status as soon as its view is set up. It
 * then either hands off to the currency screen or places the agreement fragment in its top
 * container. Back presses and dismissing an error dialog both close the hosting activity.
 */
package com.bravelia.mbb.module.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bravelia.mbb.MbbNavigator;
import com.bravelia.mbb.module.agreement.AgreementFragment;
import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;

public class MainFragment extends BasePresenterFragment
		implements MainContract.MainView {

	public static Fragment newInstance() {
		return new MainFragment();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mbb_fragment_main_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		((MainContract.MainPresenter) getPresenter()).loadStatus();
	}

	@Override
	protected Presenter createPresenter() {
		return createMainPresenter();
	}

	/**
	 * Protected, so a subclass can supply another presenter; createPresenter delegates here.
	 */
	protected MainContract.MainPresenter createMainPresenter() {
		return new MainPresenterImpl(this);
	}

	@Override
	public void resetTopBar() {
		super.resetTopBar();
		if (topBar != null) {
			topBar.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean handleBackPress() {
		MbbNavigator.closeActivity(getActivity());
		return true;
	}

	@Override
	public void closePage() {
		MbbNavigator.openCurrency(getActivity());
		getActivity().finish();
	}

	@Override
	public void showTopFragment() {
		getRootView().setBackgroundColor(getResources().getColor(R.color.white));
		// commitNowAllowingStateLoss performs the replacement at once and does not throw when the
		// activity state has already been saved.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.fl_top_layout, AgreementFragment.newInstance()).commitNowAllowingStateLoss();
	}

	@Override
	protected void onErrorDialogDismiss() {
		MbbNavigator.closeActivity(getActivity());
	}
}
