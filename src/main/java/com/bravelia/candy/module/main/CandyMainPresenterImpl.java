/*
 * Loads candy balances through CandyBalanceUseCase, turns each Purchase into a CandyItem for the
 * view, and remembers which Purchase produced each row so that clicks can be resolved later. The
 * first click on an item is recorded in PrefsStore and that row is derived again, which drops its
 * get label.
 */
package com.bravelia.candy.module.main;

import android.graphics.Color;

import com.bravelia.candy.usecase.CandyBalanceUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.detail.Item;
import com.bravelia.mobi.data.model.detail.Purchase;
import com.bravelia.mobi.data.model.detail.Transaction;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.util.CurrencyMath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CandyMainPresenterImpl extends BasePresenter<CandyMainContract.View2> implements CandyMainContract.Presenter {
	private CandyBalanceUseCase candyRepository = new CandyBalanceUseCase();
	/**
	 * CandyItem does not override equals or hashCode, so lookups match only the exact instances
	 * handed to the view; the map is rebuilt on every successful load.
	 */
	private Map<CandyItem, Purchase> candyMap = new HashMap<>();

	public CandyMainPresenterImpl(CandyMainContract.View2 view) {
		super(view);
	}

	@Override
	public void loadCandies() {
		getView().reset();

		candyRepository.setPaused(false);
		candyRepository.loadList(CandyBalanceUseCase.newParams(), new UseCase.Callback<List<Purchase>>() {
			@Override
			public void onSuccess(List<Purchase> data) {
				CurrencyUnitManager.getInstance().refresh();
				// release undoes the reset above on success and on error alike, so the view does
				// not stay in its loading state.
				getView().release();

				bindCandies(data);
			}

			@Override
			public void onError(int errorCode, String msg) {

				getView().release();
				getView().dispatchEvent(errorCode, msg);
			}
		});

	}

	private void bindCandies(List<Purchase> data) {
		candyMap.clear();

		List<CandyItem> candies = new ArrayList<>();

		// A null result still shows an empty list, which clears any rows from a previous load.
		if (data == null) {
			getView().showCandies(candies);
		} else {
			for (Purchase purchase : data) {
				CandyItem candy = new CandyItem();
				fillCandy(candy, purchase);
				candies.add(candy);
				candyMap.put(candy, purchase);
			}

			getView().showCandies(candies);
		}
	}

	private void fillCandy(CandyItem candy, Purchase purchase) {
		if (candy == null || purchase == null) {
			return;
		}

		// Status starts at NONE on every call, so filling the row again after a click can drop a
		// previous GET.
		candy.setStatus(CandyItem.CandyStatus.NONE);

		Transaction transaction = purchase.getTransaction();

		if (transaction != null) {
			int themeColor = Color.TRANSPARENT;
			try {
				// The memo is read as a hex color without the hash, e.g. "FF8800" becomes
				// "#FF8800"; a value that cannot be parsed leaves the strip transparent.
				themeColor = Color.parseColor("#" + transaction.getMemo());
			} catch (IllegalArgumentException e) {
				// ignore
			}
			candy.setColor(themeColor);
			candy.setIconUrl(transaction.getCode());

			Item item = purchase.getItem();

			if (item != null) {
				String currency = item.getColor();
				String balance = item.getDescription();
				candy.setName(CurrencyLabels.currencyKey(currency));
				candy.setBalance(CurrencyMath.formatValue(balance, currency, true));
				// TYPE_ALTERNATE means already withdrawn; otherwise GET needs an unclicked item, a
				// positive balance and TYPE_DEFAULT stock, and any other case stays NONE.
				if (item.getStock() == Item.TYPE_ALTERNATE) {
					// has got
					candy.setStatus(CandyItem.CandyStatus.HAS_GOT);
				} else {
					if (!PrefsStore.isCandyWalletItemClicked(item.getColor())
							&& AmountUtils.signum(balance) > 0
							&& item.getStock() == Item.TYPE_DEFAULT) {

						candy.setStatus(CandyItem.CandyStatus.GET);
					}
				}
			}
		}
	}

	@Override
	public void onRulesClick() {
		getView().showRules();
	}

	@Override
	public void onItemClick(CandyItem candy, int position) {
		Purchase purchase = candyMap.get(candy);
		if (purchase != null) {
			Item item = purchase.getItem();
			if (item != null) {
				// Only the first click per getColor key is recorded and refreshes the row; the
				// detail screen opens on every click.
				if (!PrefsStore.isCandyWalletItemClicked(item.getColor())) {
					PrefsStore.markCandyWalletItemClicked(item.getColor());
					fillCandy(candy, purchase);
					getView().updateCandy(position, candy);
				}

				getView().showMessage(item.getColor());
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		candyRepository.cancel();
	}
}
