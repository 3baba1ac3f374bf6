/*
 * Drives the currency detail screen: it loads the menu rows for one currency, fills the header
 * with the account amounts, and pages that currency's transactions into list rows. onCurrencyClick
 * stores the lower-cased code, then starts a chain of loads: loadData, then refreshTransactions,
 * then loadTransactions, then loadAddresses, then fetchTransactionPage. Each error in the chain
 * still moves on to the next step, so a failed preload never blocks the list. Fetched transactions
 * become TransactionItem rows in addTransaction, with side maps back to their sources and a map
 * from each date to its first row. shouldReset decides whether the next non-empty page replaces
 * the rows or is appended to them. destroy cancels all three loaders.
 */
package com.bravelia.mobi.module.transaction.currencydetail;

import android.text.TextUtils;

import com.bravelia.candy.usecase.CandyBalanceUseCase;
import com.bravelia.mobi.api.FilteredListRequest;
import com.bravelia.mobi.api.TransactionRepository;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.api.phone.WalletHelper;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.access.CurrencyConfigRepository;
import com.bravelia.mobi.data.model.MenuItem2;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.model.detail.Purchase;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.module.core.send.CurrencySelector;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.module.core.settings.CoinConfigHelper;
import com.bravelia.mobi.module.core.settings.CoinListHelper;
import com.bravelia.mobi.module.core.webview.LoadMode;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.util.DateFormatUtils;
import com.bravelia.mobi.util.DisplayNameUtils;
import com.bravelia.mobi.util.WalletUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CurrencyDetailPresenter extends BasePresenter<CurrencyDetailContract.CurrencyDetailView> implements CurrencyDetailContract.CurrencyDetailPresenter {

    /**
     * Used only by loadData, and only while currencyEmpty is true.
     */
    private CandyBalanceUseCase addressLoader;
    /**
     * Fetches the profile list for the default coin, both before the transaction list loads and in
     * onViewReady.
     */
    private FilteredListRequest balanceLoader;
    /**
     * Returns pages of transactions for currencyCode. Each page is handled by
     * fetchTransactionPage.
     */
    private TransactionRepository transactionLoader;
    /**
     * Created on the first call to showCurrencyPicker and reused after that. Its current code is
     * set only when it is created.
     */
    private CurrencySelector currencyPicker;
    /**
     * Turns a MenuItem2 config into the fields of a CurrencyItem row, and handles clicks on rows
     * with sort order 2001.
     */
    private CurrencyRowHelper itemMapper;

    /**
     * When true, the next non-empty page clears the accumulated lists before adding to them.
     * loadAddresses and setLoading set it to true, and refresh sets it to false.
     */
    private boolean shouldReset;
    /**
     * Set in onCurrencyClick. It selects the purchase preload in loadData, is passed as the flag
     * to CurrencyMath.formatValue for row amounts, and is what hasData returns.
     */
    private boolean currencyEmpty;
    private String currencyCode;

    /**
     * Kept in the same order as transactionItems, index for index. refresh reads the block height
     * of its last element.
     */
    private List<Transaction> transactions;
    private List<TransactionItem> transactionItems;
    /**
     * TransactionItem defines no equals or hashCode, so these keys match by identity: only the
     * exact row objects held in transactionItems will find their transaction.
     */
    private Map<TransactionItem, Transaction> itemToTransaction;
    /**
     * Maps each formatted date to the first row index that has it. A LinkedHashMap keeps the dates
     * in the order they first appear.
     */
    private LinkedHashMap<String, Integer> dateIndexes;
    private List<CurrencyItem> listItems;
    /**
     * Lets removeItem get back from a tapped menu row to the config it was built from.
     */
    private Map<CurrencyItem, MenuItem2> itemToSource;

    /**
     * Creates every collection empty, so the later clear and add calls never meet null.
     * currencyCode stays unset until onCurrencyClick, and loadAddresses, updateHeader and
     * addTransaction all read it.
     */
    public CurrencyDetailPresenter(CurrencyDetailContract.CurrencyDetailView view) {
        super(view);

        transactionLoader = new TransactionRepository();
        balanceLoader = new FilteredListRequest();
        addressLoader = new CandyBalanceUseCase();

        transactions = new ArrayList<>();
        transactionItems = new ArrayList<>();
        itemToTransaction = new HashMap<>();
        dateIndexes = new LinkedHashMap<>();
        listItems = new ArrayList<>();
        itemToSource = new HashMap<>();
        itemMapper = new CurrencyRowHelperImpl();
    }

    @Override
    public void onCurrencyClick(String currencyCode) {
        // The code is normalised before anything else reads it, because the config lookup and the
        // string comparisons in addTransaction use this stored value.
        this.currencyCode = AccountHelper.toLowerSafe(currencyCode);
        this.currencyEmpty = TextUtils.isEmpty(this.currencyCode);
        // The view is reset before the new label is shown, so nothing from a previously shown
        // currency stays on screen.
        getView().reset();
        getView().showError(CurrencyLabels.currencyKey(this.currencyCode));

        if (currencyEmpty) {
            getView().showEmpty();
        }

        // The first load skips the balance fetch and passes false as reloadData for the first
        // page.
        loadData(false, true);
    }

    /**
     * With an empty code it first loads purchases with fresh params. On success it also reloads
     * the CurrencyUnitManager entries. Success and error both continue with refreshTransactions,
     * using the same flags.
     */
    private void loadData(final boolean reset, final boolean skipBalance) {
        if (currencyEmpty) {
            addressLoader.setPaused(false);
            addressLoader.loadList(CandyBalanceUseCase.newParams(), new UseCase.Callback<List<Purchase>>() {
                @Override
                public void onSuccess(List<Purchase> result) {
                    CurrencyUnitManager.getInstance().reloadEntries();
                    refreshTransactions(reset, skipBalance);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    refreshTransactions(reset, skipBalance);
                }
            });
        } else {
            refreshTransactions(reset, skipBalance);
        }
    }

    /**
     * With skipBalance true it goes straight to the list. Otherwise it fetches the default coin's
     * profiles first; success hides the second loading indicator, an error just continues. The
     * returned profiles are not read here.
     */
    private void refreshTransactions(final boolean reset, boolean skipBalance) {
        if (skipBalance) {
            loadTransactions(reset);
        } else {
            balanceLoader.loadList(new FilteredListRequest.FetchParams(AccountHelper.getDefaultCoin()), new UseCase.Callback<List<Profile>>() {
                @Override
                public void onSuccess(List<Profile> result) {
                    getView().hideLoading2();
                    loadTransactions(reset);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    loadTransactions(reset);
                }
            });
        }
    }

    private void loadTransactions(boolean reset) {
        loadAddresses(reset);
    }

    /**
     * Looks up the configs for the single lower-cased code. The menu rows are rebuilt only when
     * that lookup returns something, so an empty result leaves the earlier rows, and the view's
     * list of them, as they were.
     */
    private void loadAddresses(boolean reset) {
        List<MenuItem2> mCurrencyConfigList = CurrencyConfigRepository.loadCurrencyConfigs
                (Arrays.asList(AccountHelper.toLowerSafe(currencyCode)));
        if (CollectionUtils.isNotEmpty(mCurrencyConfigList)) {
            listItems.clear();
            itemToSource.clear();
            // Each config yields one CurrencyItem: title from getTitle, selected from isAvailable,
            // id from getIconRes, and iconUrl from getSubtitle.
            int size = CollectionUtils.size(mCurrencyConfigList);
            for (int index = 0; index < size; index++) {
                MenuItem2 source = mCurrencyConfigList.get(index);
                CurrencyItem item = new CurrencyItem();
                item.setTitle(itemMapper.getTitle(source));
                item.setSelected(itemMapper.isAvailable(source));
                item.setId(itemMapper.getIconRes(source));
                item.setIconUrl(itemMapper.getSubtitle(source));
                listItems.add(item);
                itemToSource.put(item, source);
            }

            getView().showCurrencies(listItems);
        }

        // The header is refreshed on every load, even when no menu rows were found.
        updateHeader();

        // Forces the first page to replace whatever rows the previous load left behind.
        shouldReset = true;
        fetchTransactionPage(0, 0, reset);
    }

    /**
     * Sends the code, an empty string, the two bounds and reloadData as one request. On success
     * the view receives the whole current row list and date map, not just the new page. On error
     * the lists stay untouched and the error code and message are passed to the view.
     */
    private void fetchTransactionPage(long from, long end, final boolean reloadData) {
        transactionLoader.execute(new TransactionRepository.Request(currencyCode, "", from, end, reloadData),
                new UseCase.Callback<ListResponse<Transaction>>() {
                    @Override
                    public void onSuccess(ListResponse<Transaction> result) {
                        getView().release();
                        // An empty or null page changes nothing, but showGroups still resends the
                        // current rows.
                        addTransactions(result.getItems());
                        getView().showGroups(transactionItems, dateIndexes);
                        getView().showProgress();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        getView().release();
                        getView().showProgress();
                        getView().dispatchEvent(errorCode, errorMessage);
                    }
                });
    }

    /**
     * For a coin that is not the current one, a toast shows the account's bio amount converted to
     * the default coin, or "0" when there is no account. For example, a missing account gives "≈ "
     * plus formatValue("0", defaultCoin, true). The amount and unit pair is always shown.
     */
    private void updateHeader() {
        Profile account = com.bravelia.mobi.api.phone.AccountHelper.getAccount(currencyCode);

        if (!AccountHelper.isCurrentCoin(currencyCode)) {
            String permreq = AccountHelper.getDefaultCoin();
            String amount = account != null ? account.getBio() : "0";
            getView().showToast("\u2248 " + CurrencyMath.formatValue(amount, permreq, true));
        }

        String bio = CurrencyMath.formatAmount(account);
        getView().showPair(bio, WalletUtils.getUnitLabel(currencyCode));
    }

    /**
     * A null or empty page returns before the reset check, so an empty first page keeps the
     * previous rows even when shouldReset is true.
     */
    private void addTransactions(List<Transaction> newItems) {
        if (!CollectionUtils.isEmpty(newItems)) {

            if (shouldReset) {
                transactions.clear();
                transactionItems.clear();
                dateIndexes.clear();
            }

            for (Transaction newItem : newItems) {
                addTransaction(newItem);
            }
        }
    }

    /**
     * Builds one row per transaction and appends it. A null transaction is skipped, so it takes no
     * index. count is read before the append, so it is the index the new row will get, and that
     * index keeps counting across appended pages.
     */
    private void addTransaction(Transaction transaction) {
        if (transaction == null)
            return;

        int count = CollectionUtils.size(transactionItems);
        String currency = transaction.getTag();
        String symbol = transaction.getLabel();
        String title = "";
        String recipient = "";
        int status = transaction.getStatus();
        // Statuses 2, 3, 8 and 9 mark the row as pending. For example, status 8 gives true and
        // status 1 gives false.
        boolean pending = status == 2 || status == 3 || status == 8 || status == 9;
        boolean incoming;
        boolean convert;
        String amount;
        TransactionItem.TransactionType type;
        // Each case sets type, incoming, amount, title and convert. recipient stays "" unless a
        // wallet lookup sets it, and it becomes the row's url, which the adapter loads as the icon
        // image. Outside the convert case, direction 1 means outgoing and any other value means
        // incoming. Incoming amounts format getFromAddress alone, while outgoing amounts format
        // the sum of getFromAddress, getBlockHash and getComment through AmountUtils.sumAmounts.
        switch (transaction.getType()) {
            case 11:
            case 12:
                type = TransactionItem.TransactionType.CONVERT;
                // A conversion counts as incoming when the screen's code equals the transaction's
                // label. In that case the title shows the other side, formatted in the tag
                // currency.
                incoming = currencyCode.equals(symbol);
                if (incoming) {
                    amount = CurrencyMath.formatValue(transaction.getToAddress(), symbol, currencyEmpty);
                    title = CurrencyMath.formatValue(transaction.getFromAddress(), currency, true);
                } else {
                    // Outgoing conversions sum only getFromAddress and getComment, without
                    // getBlockHash.
                    amount = CurrencyMath.formatValue(AmountUtils.sumAmounts(transaction.getFromAddress(), transaction.getComment()).toString(), currency, currencyEmpty);
                    title = CurrencyMath.formatValue(transaction.getToAddress(), symbol, true);
                }
                convert = true;
                break;
            case 14:
                type = TransactionItem.TransactionType.CARD_FEE;
                incoming = transaction.getDirection() != 1;
                if (incoming) {
                    amount = CurrencyMath.formatValue(transaction.getFromAddress(), currency, currencyEmpty);
                    title = transaction.getDescription();
                } else {
                    amount = CurrencyMath.formatValue(AmountUtils.sumAmounts(transaction.getFromAddress(), transaction.getBlockHash(), transaction.getComment()).toString(), currency, currencyEmpty);
                    title = transaction.getDescription();
                }

                // counterparty ids are split at the first '-'
                String externalId = transaction.getPeerId();
                // A null peer id, or one without a hyphen, leaves recipient as "". For example,
                // "abc-btc" is split into user "abc" and coin "btc" for the wallet lookup.
                if (externalId != null) {
                    int hyphen = externalId.indexOf("-");
                    if (hyphen != -1) {
                        String user = externalId.substring(0, hyphen);
                        String coin = externalId.substring(hyphen + 1);
                        Order order = WalletHelper.getWalletByCoin(user, coin);
                        recipient = order == null ? "" : order.getDate();
                    } else {
                        recipient = "";
                    }
                }
                convert = false;
                break;
            case 4:
            case 16:
                type = TransactionItem.TransactionType.REFUND;
                incoming = transaction.getDirection() != 1;
                if (incoming) {
                    amount = CurrencyMath.formatValue(transaction.getFromAddress(), currency, currencyEmpty);
                } else {
                    amount = CurrencyMath.formatValue(AmountUtils.sumAmounts(transaction.getFromAddress(), transaction.getBlockHash(), transaction.getComment()).toString(), currency, currencyEmpty);
                }

                // The external id stays as the title unless a non-empty display name is found for
                // the wallet named in getCurrency.
                title = transaction.getExternalId();
                String curr = transaction.getCurrency();

                if (TextUtils.isEmpty(curr)) {
                    convert = false;
                    break;
                }

                // hyphen is declared here and reused in the next case. The switch body is one
                // scope, so moving or bracing these cases changes which declarations the later
                // cases can see.
                int hyphen = curr.indexOf("-");
                if (hyphen != -1) {
                    String user = curr.substring(0, hyphen);
                    String coin = curr.substring(hyphen + 1);
                    Order order = WalletHelper.getWalletByCoin(user, coin);
                    String displayName = DisplayNameUtils.getDisplayName(order, false);
                    recipient = order == null ? "" : order.getDate();
                    if (!TextUtils.isEmpty(displayName)) {
                        title = displayName;
                    }
                }
                convert = false;
                break;
            case 3:
            case 5:
            case 13:
            case 15:
            case 17:
            case 18:
                type = TransactionItem.TransactionType.USER_URL;
                incoming = transaction.getDirection() != 1;
                if (incoming) {
                    amount = CurrencyMath.formatValue(transaction.getFromAddress(), currency, currencyEmpty);
                    // externalId, declared in the card-fee case, keeps the raw id as a fallback
                    // title.
                    externalId = transaction.getRecipient();
                    title = transaction.getRecipient();
                } else {
                    amount = CurrencyMath.formatValue(AmountUtils.sumAmounts(transaction.getFromAddress(), transaction.getBlockHash(), transaction.getComment()).toString(), currency, currencyEmpty);
                    externalId = transaction.getPeerId();
                    title = transaction.getPeerId();
                }

                if (TextUtils.isEmpty(title)) {
                    convert = false;
                    break;
                }

                // Only an id containing a hyphen is looked up. Without one, the raw id stays as
                // the title.
                hyphen = title.indexOf("-");
                if (hyphen != -1) {
                    String user = title.substring(0, hyphen);
                    String coin = title.substring(hyphen + 1);
                    Order order = WalletHelper.getWalletByCoin(user, coin);
                    title = DisplayNameUtils.getDisplayName(order, false);
                    // For type 15 with a detail, "@" plus the detail's name replaces the wallet
                    // display name.
                    if (transaction.getType() == 15 && transaction.getDetail() != null) {
                        title = "@" + transaction.getDetail().getName();
                    }
                    recipient = order == null ? "" : order.getDate();
                }

                // A lookup that yields no display name falls back to the raw id. For example,
                // "u1-eth" with no name found is shown as "u1-eth".
                if (TextUtils.isEmpty(title)) {
                    title = externalId;
                }
                convert = false;
                break;
            case 19:
            case 20:
                type = TransactionItem.TransactionType.MTM;
                incoming = transaction.getDirection() != 1;
                if (incoming) {
                    amount = CurrencyMath.formatValue(transaction.getFromAddress(), currency, currencyEmpty);
                } else {
                    amount = CurrencyMath.formatValue(AmountUtils.sumAmounts(transaction.getFromAddress(), transaction.getBlockHash(), transaction.getComment()).toString(), currency, currencyEmpty);
                }

                // The counterparty id comes from getRecipient for incoming rows and getPeerId for
                // outgoing ones.
                externalId = incoming ? transaction.getRecipient() : transaction.getPeerId();
                if (externalId != null) {
                    int hyphen2 = externalId.indexOf("-");
                    if (hyphen2 != -1) {
                        String user = externalId.substring(0, hyphen2);
                        String coin = externalId.substring(hyphen2 + 1);
                        Order order = WalletHelper.getWalletByCoin(user, coin);
                        recipient = order == null ? "" : order.getDate();
                        title = DisplayNameUtils.getDisplayName(order, false);
                    }
                }
                // title starts as "", so with no hyphenated id, or no display name, it falls back
                // to getToken3 for incoming rows or getSender for outgoing ones.
                if (TextUtils.isEmpty(title)) {
                    title = incoming ? transaction.getToken3() : transaction.getSender();
                }
                convert = false;
                break;
            case 6:
                type = TransactionItem.TransactionType.ON_CHAIN;
                incoming = transaction.getDirection() != 1;
                if (incoming) {
                    amount = CurrencyMath.formatValue(transaction.getFromAddress(), currency, currencyEmpty);
                    // An incoming on-chain row of type 6 shows the currency name, while an
                    // outgoing one shows the peer id.
                    title = CurrencyLabels.getCurrencyName(currency);
                } else {
                    amount = CurrencyMath.formatValue(AmountUtils.sumAmounts(transaction.getFromAddress(), transaction.getBlockHash(), transaction.getComment()).toString(), currency, currencyEmpty);
                    title = transaction.getPeerId();
                }
                convert = false;
                break;
            case 7:
                type = TransactionItem.TransactionType.ON_CHAIN;
                incoming = transaction.getDirection() != 1;
                if (incoming) {
                    amount = CurrencyMath.formatValue(transaction.getFromAddress(), currency, currencyEmpty);
                } else {
                    amount = CurrencyMath.formatValue(AmountUtils.sumAmounts(transaction.getFromAddress(), transaction.getBlockHash(), transaction.getComment()).toString(), currency, currencyEmpty);
                }
                // Type 7 shows the currency name in both directions.
                title = CurrencyLabels.getCurrencyName(currency);
                convert = false;
                break;
            default:
                type = TransactionItem.TransactionType.UNKNOWN;
                incoming = transaction.getDirection() != 1;
                if (incoming) {
                    amount = CurrencyMath.formatValue(transaction.getFromAddress(), currency, currencyEmpty);
                } else {
                    amount = CurrencyMath.formatValue(AmountUtils.sumAmounts(transaction.getFromAddress(), transaction.getBlockHash(), transaction.getComment()).toString(), currency, currencyEmpty);
                }
                // The adapter replaces the title text of UNKNOWN rows, so the empty title is never
                // displayed.
                title = "";
                convert = false;
                break;
        }

        TransactionItem item = new TransactionItem();
        item.setType(type);
        item.setUrl(recipient);
        item.setIncoming(incoming);
        item.setPending(pending);
        item.setConvert(convert);
        item.setTitle(title);
        item.setAmount(amount);
        // The transaction, its row and the map entry are added together, so the two lists keep
        // matching indexes.
        transactions.add(transaction);
        transactionItems.add(item);
        itemToTransaction.put(item, transaction);
        // The block height is formatted into the date string that groups rows under a section
        // header.
        String sourcePattern = DateFormatUtils.formatDate(transaction.getBlockHeight());

        // first list position of each date, used for the section headers
        if (!dateIndexes.containsKey(sourcePattern)) {
            // Only the first row of each date is recorded. For example, dates D1, D1, D2 give
            // {D1=0, D2=2}.
            dateIndexes.put(sourcePattern, count);
        }
    }

    @Override
    public void loadCurrencies() {
        loadData(true, false);
    }

    @Override
    public void onViewReady() {
        balanceLoader.loadList(new FilteredListRequest.FetchParams(AccountHelper.getDefaultCoin()), new UseCase.Callback<List<Profile>>() {
            @Override
            public void onSuccess(List<Profile> result) {
                getView().finishView();
                getView().hideLoading2();
                updateHeader();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    private void showCurrencyDetail() {
        // Fiat pairs go to showMessage and other codes go to showTitle, each given the code.
        if (MarketUtil.isFiatPair(currencyCode)) {
            getView().showMessage(currencyCode);
        } else {
            getView().showTitle(currencyCode);
        }
    }

    private void showWallet() {
        getView().setAddress(currencyCode);
    }

    private void openLink(MenuItem2 item) {
        // A null config is ignored. Otherwise its desc is passed with the code.
        if (item != null) {
            getView().showAlert(item.getDesc(), currencyCode);
        }
    }

    @Override
    public void onItemSelected(int position) {
        if (CollectionUtils.size(transactionItems) > position && position >= 0) {
            TransactionItem item = transactionItems.get(position);
            Transaction transaction = itemToTransaction.get(item);
            getView().showConfirm(currencyCode, transaction.getHash());
        }
    }

    @Override
    public void removeItem(int position) {
        if (CollectionUtils.size(listItems) > position && position >= 0) {
            CurrencyItem item = listItems.get(position);
            MenuItem2 source = itemToSource.get(item);

            if (1000 == source.getSortOrder()) {
                getView().showHint("C208");
                showCurrencyDetail();
                return;
            }

            if (1001 == source.getSortOrder()) {
                getView().showHint("C209");
                showCurrencyPicker();
                return;
            }

            if (1002 == source.getSortOrder()) {
                getView().showHint("C210");
                showWallet();
                return;
            }

            if (1003 == source.getSortOrder()) {
                getView().showHint("C211");
                getView().showWarning(currencyCode);
                return;
            }

            if (2002 == source.getSortOrder()) {
                openLink(source);
                return;
            }

            // This branch does not return. After the click is handled and the row is unselected
            // and redrawn, it still falls through to the web view below.
            if (2001 == source.getSortOrder() && itemMapper.isAvailable(source)) {
                itemMapper.onRowClick(source);
                item.setSelected(false);
                getView().showCurrencies(listItems);
            }

            LoadMode mode = null;
            // Types 1 to 3 select a load mode. Any other type leaves mode null when it is passed
            // to the view.
            switch (source.getType()) {
                case 1:
                    mode = LoadMode.L_ONE;
                    break;
                case 2:
                    mode = LoadMode.L_TWO;
                    break;
                case 3:
                    mode = LoadMode.L_THREE;
                    break;
            }
            getView().openWebView(source.getDesc(), mode);
        }
    }

    @Override
    public void setLoading(boolean showLoading) {
        if (showLoading) {
            getView().reset();
        }
        shouldReset = true;
        fetchTransactionPage(0, 0, false);
    }

    @Override
    public void refresh() {
        // Clearing shouldReset makes the next page append to the existing rows instead of
        // replacing them.
        shouldReset = false;
        // continue after the last loaded transaction
        long from = 0;
        // The last row's block height becomes the end argument while from stays 0. For example, a
        // last block height of 12345 gives fetchTransactionPage(0, 12345, false). With no rows
        // loaded, the request matches a first-page request but still appends.
        int count = CollectionUtils.size(transactions);
        if (count > 0) {
            from = transactions.get(count - 1).getBlockHeight();
        }
        fetchTransactionPage(0, from, false);
    }

    @Override
    public boolean hasData() {
        return currencyEmpty;
    }

    private void showCurrencyPicker() {
        // The picker dialog needs an account for this code and more than one profile left after
        // CoinListHelper.filterBitcoinChain. Otherwise the view gets the coin names as tags.
        Profile account = com.bravelia.mobi.api.phone.AccountHelper.getAccount(currencyCode);
        List<Profile> profiles = CoinListHelper.filterBitcoinChain(com.bravelia.mobi.api.phone.AccountHelper.getAccounts());
        if (CollectionUtils.size(profiles) > 1 && null != account) {
            if (null == currencyPicker) {
                currencyPicker = new CurrencySelector(profiles);
                currencyPicker.setCurrentCode(currencyCode);
            }
            getView().showDialog(currencyPicker.getTitle(), currencyPicker.getMessage());
        } else {
            getView().showTags(CoinConfigHelper.getCoinNames());
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        transactionLoader.cancel();
        balanceLoader.cancel();
        addressLoader.cancel();
    }
}
