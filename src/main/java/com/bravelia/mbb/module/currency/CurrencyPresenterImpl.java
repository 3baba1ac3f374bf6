/*
 * Drives the currency page. On init it registers for bus events, loads the summary through
 * DetailsRepository and loads the first transaction page through ProfileListRepository; the view's
 * callbacks then refresh, page, filter or navigate. loadTransactions and selectTrans share the
 * list state: transType picks the request builder, scrollId marks where the next page starts, and
 * items gathers rows across pages until a first-page result clears it. balance is kept from the
 * last summary, so the visibility toggle and transfer out reuse it without loading again.
 */
package com.bravelia.mbb.module.currency;

import com.bravelia.mbb.format.CurrencyFormatter;
import com.bravelia.mbb.loader.DetailsRepository;
import com.bravelia.mbb.loader.ProfileListRepository;
import com.bravelia.mbb.module.placeholder.PlaceholderModule;
import com.bravelia.mobi.R;
import com.bravelia.mobi.api.ResultListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.content.Details;
import com.bravelia.mobi.data.model.content.Profile;
import com.bravelia.mobi.module.core.bus.BusProvider;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.DateFormatUtils;
import com.bravelia.mobi.util.WalletUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads a savings currency's summary (balance and incomes) and its transactions, 20 a page,
 * filtered by type: 0 all, 1 transfer in, 2 transfer out, 3 income.
 */
public class CurrencyPresenterImpl extends BasePresenter<CurrencyContract.CurrencyView>
        implements CurrencyContract.CurrencyPresenter {

    /**
     * This is the requested page length; a result with fewer rows than this is taken as the last
     * page.
     */
    private static final int PAGE_SIZE = 20;

    private String currencyId;
    /**
     * Raw balance from the summary; handed to transfer out.
     */
    private String balance;
    /**
     * 0 all, 1 in, 2 out, 3 income; it is set only by selectTrans and read by buildListParams.
     */
    private int transType;
    /**
     * Where the next page starts; empty for the first page.
     */
    private String scrollId = "";
    /**
     * Rows shown so far across all loaded pages; it is cleared only when a first-page result
     * arrives.
     */
    private List<TransactionItem> items = new ArrayList<>();

    private BalanceVisibilityStore visibilityStore = new BalanceVisibilityStoreImpl();
    private DetailsRepository detailsRepository = new DetailsRepository();
    private ProfileListRepository listRepository = new ProfileListRepository();

    public CurrencyPresenterImpl(CurrencyContract.CurrencyView view) {
        super(view);
    }

    @Override
    public void onInitWithData(String currencyId) {
        this.currencyId = currencyId;
        // Registered here and unregistered in destroy, so onTransferDone only fires between the
        // two.
        BusProvider.getInstance().getGateway().register(this);
        getView().showIncomeSummary(currencyId);
        getView().setBalanceVisibilityIcon(visibilityStore.isBalanceVisible());
        // selectTrans(0) clears scrollId and starts the first page load, so the list and the
        // summary load side by side.
        selectTrans(0);
        loadDetails();
    }

    private void loadDetails() {
        // reset is paired with release in both callbacks below, so it is undone whether the load
        // succeeds or fails.
        getView().reset();
        detailsRepository.execute(DetailsRepository.create(currencyId), new UseCase.Callback<Details>() {
            @Override
            public void onSuccess(Details details) {
                getView().release();
                // Kept raw rather than formatted, because showBalance formats it again on every
                // visibility toggle and onTransOutClicked passes it on as it is.
                balance = details.getTitle();
                showBalance();
                getView().setTotalIncome(CurrencyFormatter.formatAmount(details.getAuthor(), currencyId));
                getView().setSingleIncome(CurrencyFormatter.formatAmount(details.getPublisher(), currencyId));
                // The seven-day yield comes as a fraction: 0.0523 shows as 5.2300%.
                getView().setSevenIncome(AmountUtils.parseAmount(details.getDate(), true)
                        .multiply(new BigDecimal(100)).setScale(4, BigDecimal.ROUND_HALF_UP).toString() + "%");
                String yesterdayIncome = details.getSummary();
                // Only a strictly positive yesterday income shows the hint; zero or a negative
                // value shows the no-income state.
                if (AmountUtils.signum(yesterdayIncome) > 0) {
                    getView().showIncomeHint(CurrencyFormatter.formatAmount(yesterdayIncome, currencyId));
                } else {
                    getView().showNoIncome();
                }
            }

            @Override
            public void onError(int code, String msg) {
                getView().release();
                getView().dispatchEvent(code, msg);
            }
        });
    }

    private void showBalance() {
        // When hidden, the amount is replaced by four asterisks, but the unit label from
        // WalletUtils is still shown.
        String balanceText = visibilityStore.isBalanceVisible()
                ? CurrencyFormatter.formatAmount(balance, currencyId) : "****";
        getView().showTotalBalance(balanceText, WalletUtils.getEntryLabel(currencyId));
    }

    /**
     * Loads the first page again when scrollId is empty, else the next page.
     */
    private void loadTransactions() {
        // Captured before the request, so the result is handled as a first page by the state at
        // call time, not by whatever scrollId holds when it returns.
        final boolean firstPage = scrollId.isEmpty();
        listRepository.loadWithMessage(buildListParams(), new ResultListRequest.ResultCallback<List<Profile>>() {
            @Override
            public void onResult(List<Profile> profiles, String nextScrollId) {
                getView().finishRefresh();
                if (firstPage) {
                    items.clear();
                }
                int size = CollectionUtils.size(profiles);
                for (int i = 0; i < size; i++) {
                    Profile profile = profiles.get(i);
                    items.add(new TransactionItem(profile, profile.getAge(),
                            CurrencyFormatter.formatAmount(profile.getPhone(), currencyId),
                            DateFormatUtils.formatDateTime(profile.getCreatedAt())));
                }
                // A null next id becomes empty. Paging stays on only for a full page with a next
                // id: 20 rows with an id enables it, while 12 rows with an id, or 20 rows without
                // one, disables it.
                scrollId = nextScrollId == null ? "" : nextScrollId;
                // A full page means there may be more.
                getView().setRefreshEnabled(size >= PAGE_SIZE && !scrollId.isEmpty());
                // The empty view shows only when no rows have been loaded at all; an empty later
                // page keeps the earlier rows on screen.
                if (items.isEmpty()) {
                    getView().showEmptyView();
                } else {
                    getView().showTransactions(items);
                }
            }

            @Override
            public void onError(int code, String msg) {
                getView().finishRefresh();
                getView().dispatchEvent(code, msg);
            }
        });
    }

    private ProfileListRepository.Params buildListParams() {
        // Any type outside 1 to 3 falls through to create0, the all-transactions request.
        switch (transType) {
            case 1:
                return ProfileListRepository.create1(currencyId, scrollId);
            case 2:
                return ProfileListRepository.create2(currencyId, scrollId);
            case 3:
                return ProfileListRepository.create3(currencyId, scrollId);
            default:
                return ProfileListRepository.create0(currencyId, scrollId);
        }
    }

    private void selectTrans(int type) {
        transType = type;
        int label;
        switch (type) {
            case 1:
                getView().highlightInTrans();
                label = R.string.bft_view_trans_in;
                break;
            case 2:
                getView().highlightOutTrans();
                label = R.string.bft_view_trans_out;
                break;
            case 3:
                getView().highlightIncomeTrans();
                label = R.string.bft_view_trans_income;
                break;
            default:
                getView().highlightAllTrans();
                label = R.string.bft_view_trans_all;
                break;
        }
        getView().setSelectedTrans(LocalizationManager.getInstance().getString(label).toString());
        getView().hideTransMenu();
        // Clearing scrollId makes the load below a first-page load, so switching filters replaces
        // the rows instead of appending to them.
        scrollId = "";
        loadTransactions();
    }

    @Override
    public void onBalanceVisibilityClicked() {
        boolean visible = !visibilityStore.isBalanceVisible();
        visibilityStore.setBalanceVisible(visible);
        getView().setBalanceVisibilityIcon(visible);
        // balance stays null until the first summary arrives; before then only the icon changes
        // and showBalance is not called.
        if (balance != null) {
            showBalance();
        }
    }

    @Override
    public void onTransactionClicked(TransactionItem item) {
        if (item != null) {
            getView().openDetail(currencyId, item.getTransaction());
        }
    }

    @Override
    public void onIncomeInfoClicked() {
        getView().openAllIncome(currencyId);
    }

    @Override
    public void onTotalIncomeClicked() {
        getView().openAllIncome(currencyId);
    }

    @Override
    public void onSingleIncomeClicked() {
        getView().openPerCoinIncome(currencyId);
    }

    @Override
    public void onSevenIncomeClicked() {
        getView().openSevenIncome(currencyId);
    }

    @Override
    public void onSelectTransClicked() {
        getView().showTransMenu();
    }

    @Override
    public void onRefreshRequested() {
        // The summary and the first page are requested together; scrollId is cleared before
        // loadTransactions, so its result replaces the list.
        loadDetails();
        scrollId = "";
        loadTransactions();
    }

    /**
     * A transfer in or out was made: the balance and the list are loaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransferDone(PlaceholderModule event) {
        // ThreadMode.MAIN delivers this on the main thread, so the view calls made by the reload
        // run on the UI thread.
        onRefreshRequested();
    }

    @Override
    public void onLoadMoreRequested() {
        // Continues from the stored scrollId; if that is empty, loadTransactions fetches the first
        // page and replaces the rows.
        loadTransactions();
    }

    @Override
    public void onBackClicked() {
        getView().refreshContent();
    }

    @Override
    public void onRightTextClicked() {
        getView().openHelpPage();
    }

    @Override
    public void onAllTransSelected() {
        selectTrans(0);
    }

    @Override
    public void onInTransSelected() {
        selectTrans(1);
    }

    @Override
    public void onOutTransSelected() {
        selectTrans(2);
    }

    @Override
    public void onIncomeTransSelected() {
        selectTrans(3);
    }

    /**
     * Transfer out takes the currency and the balance available.
     */
    @Override
    public void onTransOutClicked() {
        // balance is still null if the summary has not loaded yet, and it is passed on that way.
        getView().openLink(currencyId, balance);
    }

    @Override
    public void onTransInClicked() {
        getView().openCoinPage(currencyId);
    }

    @Override
    public void destroy() {
        super.destroy();
        // This matches the register in onInitWithData; the two cancel calls end the repositories'
        // pending work for this page.
        BusProvider.getInstance().getGateway().unregister(this);
        detailsRepository.cancel();
        listRepository.cancel();
    }
}
