/*
 * Pairs the candy list view with its presenter: the presenter loads and maps the data, then pushes
 * rows, single-row updates, detail navigation and the rules page to the view.
 */
package com.bravelia.candy.module.main;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;

import java.util.List;

public interface CandyMainContract {
	interface View2 extends ActionListener, BaseView {
		void showCandies(List<CandyItem> candyList);

		void updateCandy(int position, CandyItem candy);

		void showMessage(String msg);

		void showRules();
	}

	interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2> {
		void loadCandies();

		void onItemClick(CandyItem candy, int position);

		void onRulesClick();
	}
}
