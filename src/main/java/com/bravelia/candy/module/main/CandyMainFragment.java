/*
 * Displays the candy list and routes user actions to CandyMainPresenterImpl. initViews builds the
 * list, adapter, footer and rules link, then asks the presenter to load; the presenter calls back
 * into showCandies and updateCandy to change rows, or into showMessage and showRules to navigate.
 * New arguments delivered to an existing instance start a fresh load.
 */
package com.bravelia.candy.module.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravelia.candy.CandyNavigator;
import com.bravelia.mobi.R;
import com.bravelia.mobi.api.phone.CoinHelper;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.module.core.language.LocaleManager;
import com.bravelia.mobi.module.core.webview.LoadModeResolver;
import com.bravelia.mobi.view.DividerItemDecoration;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

import java.util.List;

public class CandyMainFragment extends BasePresenterFragment implements CandyMainContract.View2 {
	private EasyRecyclerView candyList;
	private CandyListAdapter adapter;

	@Override
	protected Presenter createPresenter() {
		return newPresenter();
	}

	public static Fragment newInstance() {
		return new CandyMainFragment();
	}

	/**
	 * Kept apart from createPresenter so a subclass can supply a different presenter while the
	 * base class still gets it through createPresenter.
	 */
	protected CandyMainContract.Presenter newPresenter() {
		return new CandyMainPresenterImpl(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.candy_fragment_candy_main_layout;
	}

	@Override
	public void resetTopBar() {
		super.resetTopBar();
		// Skipped when there is no top bar; otherwise the bar is shown with a back item that
		// closes the hosting screen.
		if (topBar != null) {
			topBar.setVisibility(View.VISIBLE);
			topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.candy_view_title), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishHost();
				}
			});
		}
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		candyList = (EasyRecyclerView) findView(R.id.erv_candy_list);
		candyList.setLayoutManager(new LinearLayoutManager(getActivity()));
		candyList.setHasFixedSize(true);
		DividerItemDecoration decoration = new DividerItemDecoration(getResources().
				getDrawable(R.drawable.candy_candy_main_list_divider), 1);
		decoration.setShowLastDivider(true);
		candyList.addItemDecoration(decoration);

		candyList.getRecyclerView().setPadding(0, getResources().getDimensionPixelSize(R.dimen.margin10), 0, 0);

		adapter = new CandyListAdapter(getActivity());
		candyList.setAdapter(adapter);
		// Clicks pass both the item and its adapter position, so the presenter can later call
		// updateCandy for that same row.
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				((CandyMainContract.Presenter) getPresenter()).onItemClick(adapter.getItem(position), position);
			}
		});

		adapter.addFooter(new BaseRecyclerAdapter.HeaderViewListener() {
			@Override
			public View onCreateView(ViewGroup parent) {
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.candy_candy_list_no_more_layout, parent, false);
				return view;
			}

			@Override
			public void onBindView(View headerView) {

			}
		});

		// The rules link goes to the presenter, which calls back showRules; the load request after
		// it comes last because its callback ends in showCandies, which needs the adapter created
		// above.
		findView(R.id.ll_candy_rules).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CandyMainContract.Presenter) getPresenter()).onRulesClick();
			}
		});

		((CandyMainContract.Presenter) getPresenter()).loadCandies();
	}

	@Override
	public void onNewArguments(Bundle arguments) {
		super.onNewArguments(arguments);
		((CandyMainContract.Presenter) getPresenter()).loadCandies();
	}

	@Override
	public void showCandies(List<CandyItem> candyList) {
		// Clearing before adding makes each load replace the rows rather than append to them.
		adapter.clear();
		adapter.addAll(candyList);
	}

	@Override
	public void updateCandy(int position, CandyItem candy) {
		adapter.updateItem(candy, position);
	}

	@Override
	public void showMessage(String msg) {
		// The presenter passes the item's getColor value, which becomes the argument for the
		// currency detail screen.
		CandyNavigator.openCurrencyDetail(getActivity(), msg);
	}

	@Override
	public void showRules() {
		// The saved server language code selects the coin symbol, which is both passed to the page
		// and used to resolve its load mode.
		String language = LocaleManager.getInstance().getSavedServerCode();
		String coin = CoinHelper.getCoinSymbol(language);
		CandyNavigator.openWithCallback(getActivity(), "", coin, LoadModeResolver.resolveLoadMode(coin));
	}
}
