/*
 * Contract for the entry screen: the presenter loads a status, then tells the view either to close
 * the page or to show the top fragment.
 */
package com.bravelia.mbb.module.main;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;

public interface MainContract {

	interface MainView extends BaseView, ActionListener {
		void showTopFragment();
		void closePage();
	}

	interface MainPresenter extends Presenter<MainView> {
		void loadStatus();
	}
}
