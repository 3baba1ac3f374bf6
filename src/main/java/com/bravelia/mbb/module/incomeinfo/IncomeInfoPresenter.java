/*
 * Loads one of three income breakdowns for a coin and turns them into chart rows for the view.
 * loadIncome stores the coin and the bar range in fields. One of three loaders then marks the view
 * busy and runs its repository, and on success passes the result to a matching apply method. Each
 * apply method maps amount strings linearly onto the range minValue to maxValue through
 * calculateScale and sends the positive rows to showItems. The tab handlers reload with the coin
 * and range left by the last loadIncome call, so loadIncome has to run first.
 */
package com.bravelia.mbb.module.incomeinfo;

import com.bravelia.mbb.format.CurrencyFormatter;
import com.bravelia.mbb.loader.AllIncomeRepository;
import com.bravelia.mbb.loader.PerCoinRepository;
import com.bravelia.mbb.loader.SevenDayRepository;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.content.Category;
import com.bravelia.mobi.data.model.content.Item;
import com.bravelia.mobi.data.model.content.Link;
import com.bravelia.mobi.data.model.content.Menu;
import com.bravelia.mobi.data.model.content.Pair;
import com.bravelia.mobi.data.model.content.Section;
import com.bravelia.mobi.util.WalletUtils;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.NumberFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IncomeInfoPresenter extends BasePresenter<IncomeInfoContract.IncomeView>
		implements IncomeInfoContract.IncomePresenter {

	private AllIncomeRepository allIncomeRepository;
	private PerCoinRepository perCoinRepository;
	private SevenDayRepository sevenDayRepository;
	/**
	 * The bar length range: the largest amount maps to maxValue and the smallest to minValue.
	 */
	private int maxValue;
	private int minValue;
	private String coinCode;
	/**
	 * Orders amount strings by their parsed value. It returns 1 only when base is strictly larger
	 * and -1 otherwise, so it never returns 0. With ties, Collections.max keeps the first of the
	 * equal entries and Collections.min keeps the last.
	 */
	private Comparator<String> amountComparator = new Comparator<String>() {
		@Override
		public int compare(String base, String target) {
			return compareAmounts(base, target);
		}

		public int compareAmounts(String base, String target) {
			BigDecimal centBase = AmountUtils.parseAmount(base, true);
			BigDecimal centTarget = AmountUtils.parseAmount(target, true);
			if (centBase.doubleValue() > centTarget.doubleValue()) {
				return 1;
			}
			return -1;
		}
	};

	public IncomeInfoPresenter(IncomeInfoContract.IncomeView view) {
		super(view);
		allIncomeRepository = new AllIncomeRepository();
		perCoinRepository = new PerCoinRepository();
		sevenDayRepository = new SevenDayRepository();
	}


	/**
	 * The arguments go into fields because the apply methods and later tab switches read them from
	 * there, not from parameters.
	 */
	@Override
	public void loadIncome(IncomeType type, String coinCode, int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.coinCode = coinCode;
		switch (type) {
			case ALL_INCOME:
				loadAllIncome();
				break;
			case PER_COIN_INCOME:
				loadPerCoinIncome();
				break;
			case SEVEN_INCOME:
				loadSevenDayIncome();
				break;
		}
	}

	private void loadAllIncome() {
		// Marks the view busy; both callbacks call release first, so the busy state ends on
		// success and on error alike.
		getView().reset();
		allIncomeRepository.execute(AllIncomeRepository.buildParams(coinCode),
				new UseCase.Callback<Section>() {
					@Override
					public void onSuccess(Section section) {
						getView().release();
						getView().showAllIncome();
						// The section title carries the total. A zero or negative total shows the
						// empty state instead of the summary, yet the rows are still built below.
						String amount = section.getTitle();
						if (AmountUtils.signum(amount) > 0) {
							getView().showSummary(CurrencyFormatter.formatAmount(amount, coinCode), WalletUtils.getEntryLabel
									(coinCode));
						} else {
							getView().showEmptyState();
						}
						applyAllIncome(section);
					}

					@Override
					public void onError(int code, String msg) {
						getView().release();
						getView().dispatchEvent(code, msg);
					}
				});
	}

	private void loadPerCoinIncome() {
		getView().reset();
		perCoinRepository.execute(PerCoinRepository.buildParams(coinCode), new UseCase
				.Callback<Category>() {
			@Override
			public void onSuccess(Category category) {
				getView().release();
				getView().showPerCoinIncome();
				applyPerCoinIncome(category);
			}

			@Override
			public void onError(int code, String msg) {
				getView().release();
				getView().dispatchEvent(code, msg);
			}
		});
	}

	private void loadSevenDayIncome() {
		getView().reset();
		sevenDayRepository.execute(SevenDayRepository.buildParams(coinCode), new UseCase.Callback<Menu>
				() {
			@Override
			public void onSuccess(Menu menu) {
				getView().release();
				getView().showSevenDayIncome();
				applySevenDayIncome(menu);
			}

			@Override
			public void onError(int code, String msg) {
				getView().release();
				getView().dispatchEvent(code, msg);
			}
		});
	}

	/**
	 * Builds rows for the all-income tab from each item's name and value. It never touches the
	 * summary, which loadAllIncome has already set from the section title.
	 */
	private void applyAllIncome(Section section) {
		List<Item> objectList = section.getItems();
		List<IncomeItem> lineDataList = new ArrayList<>();
		// An empty list still reaches showItems, so the view drops its old rows, and
		// Collections.max is never called on an empty list.
		if (CollectionUtils.isEmpty(objectList)) {
			getView().showItems(lineDataList);
			return;
		}

		List<String> valueList = new ArrayList<>();
		for (int index = 0, size = CollectionUtils.size(objectList); index < size; index++) {
			Item item = objectList.get(index);
			valueList.add(item.getValue());
		}
		String maxValueStr = Collections.max(valueList, amountComparator);
		// Each bar is percent = amount * scale + baseValue, where baseValue makes the largest
		// amount land exactly on maxValue. With minValue 10, maxValue 100 and amounts 2, 5 and 8:
		// scale = 90 / 6 = 15, baseValue = 100 - 8 * 15 = -20, which gives bars 10, 55 and 100,
		// cut to int.
		double scale = calculateScale(valueList);
		double baseValue = maxValue - Double.valueOf(maxValueStr) * scale;

		for (int index = 0, size = CollectionUtils.size(objectList); index < size; index++) {
			Item item = objectList.get(index);
			String amount = item.getValue();
			// Non-positive amounts get no row, but they still counted toward the min and max
			// above, so the shortest bar shown can sit above minValue.
			if (AmountUtils.signum(amount) > 0) {
				IncomeItem lineItem = new IncomeItem();
				lineItem.setValue(CurrencyFormatter.formatAmount(amount, coinCode));
				lineItem.setTitle(item.getName());
				double percent = Double.valueOf(amount) * scale + baseValue;
				lineItem.setPercent((int) percent);
				// Only the first entry in the list is highlighted, and only when its amount is
				// positive; otherwise no row is highlighted.
				if (index == 0) {
					lineItem.setHighlighted(true);
				} else {
					lineItem.setHighlighted(false);
				}
				lineDataList.add(lineItem);
			}
		}
		getView().showItems(lineDataList);
	}

	/**
	 * Same mapping as applyAllIncome, over key/value pairs. Here the first pair, when positive,
	 * also supplies the summary.
	 */
	private void applyPerCoinIncome(Category category) {
		List<Pair> objectList = category.getItems();
		List<IncomeItem> lineDataList = new ArrayList<>();
		if (CollectionUtils.isEmpty(objectList)) {
			getView().showItems(lineDataList);
			return;
		}

		List<String> valueList = new ArrayList<>();
		for (int index = 0, size = CollectionUtils.size(objectList); index < size; index++) {
			Pair item = objectList.get(index);
			valueList.add(item.getValue());
		}
		String maxValueStr = Collections.max(valueList, amountComparator);
		double scale = calculateScale(valueList);
		double baseValue = maxValue - Double.valueOf(maxValueStr) * scale;

		for (int index = 0, size = CollectionUtils.size(objectList); index < size; index++) {
			Pair item = objectList.get(index);
			String amount = item.getValue();
			if (AmountUtils.signum(amount) > 0) {
				IncomeItem lineItem = new IncomeItem();
				lineItem.setValue(CurrencyFormatter.formatAmount(amount, coinCode));
				lineItem.setTitle(item.getKey());
				double percent = Double.valueOf(amount) * scale + baseValue;
				lineItem.setPercent((int) percent);
				if (index == 0) {
					getView().showSummary(CurrencyFormatter.formatAmount(amount, coinCode), WalletUtils.getEntryLabel
							(coinCode));
					lineItem.setHighlighted(true);
				} else {
					lineItem.setHighlighted(false);
				}
				lineDataList.add(lineItem);
			}
		}
		getView().showItems(lineDataList);
	}

	/**
	 * Seven-day rows take the amount from getUrl and the title from getLabel. Row values are plain
	 * numbers rounded to four places, not currency.
	 */
	private void applySevenDayIncome(Menu menu) {
		List<Link> objectList = menu.getEntries();
		List<IncomeItem> lineDataList = new ArrayList<>();
		if (CollectionUtils.isEmpty(objectList)) {
			getView().showItems(lineDataList);
			return;
		}

		List<String> valueList = new ArrayList<>();
		for (int index = 0, size = CollectionUtils.size(objectList); index < size; index++) {
			Link item = objectList.get(index);
			valueList.add(item.getUrl());
		}
		String maxValueStr = Collections.max(valueList, amountComparator);
		double scale = calculateScale(valueList);
		double baseValue = maxValue - Double.valueOf(maxValueStr) * scale;

		for (int index = 0, size = CollectionUtils.size(objectList); index < size;
		     index++) {
			Link item = objectList.get(index);
			String amount = item.getUrl();
			if (AmountUtils.signum(amount) > 0) {
				IncomeItem lineItem = new IncomeItem();
				lineItem.setValue(NumberFormatter.roundTo(amount, 4));
				lineItem.setTitle(item.getLabel());
				double percent = Double.valueOf(amount) * scale + baseValue;
				lineItem.setPercent((int) percent);
				if (index == 0) {
					// The summary shows the first amount as a percentage: 0.0123456 times 100 is
					// 1.23456, which rounds half-up at four places to "1.2346" and is shown with
					// "%".
					String amount2 = AmountUtils.parseAmount(amount, true)
							.multiply(new BigDecimal(100)).setScale(4, BigDecimal.ROUND_HALF_UP).toString();
					getView().showSummary(amount2, "%");
					lineItem.setHighlighted(true);
				} else {
					lineItem.setHighlighted(false);
				}
				lineDataList.add(lineItem);
			}
		}
		getView().showItems(lineDataList);
	}

	/**
	 * Returns bar length per unit of amount. When the smallest and largest strings are equal it
	 * returns 0, which avoids dividing by zero; baseValue then equals maxValue, so every row gets
	 * a bar of maxValue.
	 */
	private double calculateScale(List<String> valueList) {
		String minValueStr = Collections.min(valueList, amountComparator);
		String maxValueStr = Collections.max(valueList, amountComparator);

		return maxValueStr.equals(minValueStr) ? 0 : (maxValue - minValue) / AmountUtils
				.subtract(maxValueStr, minValueStr).doubleValue();
	}

	/**
	 * Only shows the tabs; nothing loads until loadIncome or a tab handler runs.
	 */
	@Override
	public void onViewLoaded() {
		getView().showTabs();
	}

	@Override
	public void onAllTabSelected() {
		getView().resetTabs();
		loadAllIncome();
	}

	@Override
	public void onPerCoinTabSelected() {
		getView().resetTabs();
		loadPerCoinIncome();
	}

	@Override
	public void onSevenDayTabSelected() {
		getView().resetTabs();
		loadSevenDayIncome();
	}

	/**
	 * Cancels all three repositories, because tab switches may have started requests on any of
	 * them.
	 */
	@Override
	public void destroy() {
		super.destroy();
		getView().resetTabs();
		if (allIncomeRepository != null) {
			allIncomeRepository.cancel();
		}
		if (perCoinRepository != null) {
			perCoinRepository.cancel();
		}
		if (sevenDayRepository != null) {
			sevenDayRepository.cancel();
		}
	}
}
