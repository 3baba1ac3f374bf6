/*
 * Drives the send-to-address screen. It first loads a quote, a balance record and the profile list
 * for the starting coin, one after another. After that it keeps the address, tag, amount and coin
 * selection in step with the view. Each address edit runs an ordered chain of format validators
 * that picks a coin and prefetches its balance, and after a 300 ms delay it updates the fee text,
 * error hints and the send button. The cached quotes, balance records and profiles are shared by
 * the refresh and payment code, and coinCode, selectedCoin and detectedCoin decide which entries
 * are read. Sending goes through an inner SendCurrencyPresenter, whose callbacks build the order
 * and the confirmation summary from the same state.
 */
package com.bravelia.mobi.module.transaction.send.currency.address;

import android.text.TextUtils;

import com.bravelia.mobi.api.BalanceLoader;
import com.bravelia.mobi.api.BalanceService;
import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.api.FilteredListRequest;
import com.bravelia.mobi.api.OrderUseCase;
import com.bravelia.mobi.api.ResponseSubscriber;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.Credential;
import com.bravelia.mobi.data.model.DeviceInfo;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.util.AddressValidator;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.util.WalletUtils;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.module.core.qr.result.CoinItem;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.module.core.settings.CoinConfigHelper;
import com.bravelia.mobi.module.transaction.send.SendMode;
import com.bravelia.mobi.module.transaction.send.currency.PaymentInfo;
import com.bravelia.mobi.module.transaction.send.currency.SendCurrencyPresenter;
import com.bravelia.mobi.module.transaction.send.currency.SendLabelProvider;
import com.bravelia.mobi.module.transaction.send.currency.SendLabelProviderImpl;
import com.bravelia.mobi.rx.SchedulerTransformer;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.NumberFormatter;
import com.bravelia.mobi.util.StringUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * initialize must run before the other callbacks, since it registers the send presenter and seeds
 * coinCode, the key used by every cache lookup.
 */
public class AddressPresenterImpl extends BasePresenter<AddressContract.AddressView> implements AddressContract.AddressPresenter {

    /**
     * When true, every address format is tried whatever the selected coin is, and a scanned coin
     * replaces the selected one.
     */
    private boolean unitLocked;

    private String address;
    private String tag;
    /**
     * Coin implied by the last address check or scan; the isXxxSelected guards only pass while it
     * equals selectedCoin.
     */
    private String detectedCoin;
    private String amount;
    /**
     * Coin chosen on screen; finishLoad and the address check pass it to refreshCoin, which copies
     * it into coinCode.
     */
    private String selectedCoin;

    /**
     * Raw available amount from the last refreshBalance, pasted into the amount field by Use Max.
     */
    private String rawAvailable;

    /**
     * Key for reads from the balance, profile and quote caches; it starts as the lowercased
     * initial coin and is reassigned only by refreshCoin.
     */
    private String coinCode;
    /**
     * True only when the last address check resolved a coin whose balance record is cached;
     * refreshBalance keeps send disabled otherwise.
     */
    private boolean hasKnownAddress = false;
    /**
     * Set only while onClearClick clears the field, so a check triggered by clearing shows no
     * invalid-address hint.
     */
    private boolean suppressCheck;

    /**
     * Profiles keyed by getAvatar and rebuilt by loadProfiles; refreshBalance reads the entry for
     * coinCode.
     */
    private Map<String, Profile> profiles = new HashMap<>();
    /**
     * Balance records per coin; a missing entry makes getAvailable and getFrozen return zero.
     */
    private Map<String, DeviceInfo> balances = new HashMap<>();
    /**
     * Quotes per coin, whose getAccount value is used as the rate into the default coin.
     */
    private Map<String, Credential> credentials = new HashMap<>();

    private BalanceService rateService = new BalanceService();
    private FilteredListRequest profileRequest = new FilteredListRequest();
    private BalanceLoader balanceLoader = new BalanceLoader();

    /**
     * Pending address check, cancelled before each new one so only the latest result reaches the
     * view.
     */
    private Subscription subscription;

    private SendCurrencyPresenter sendPresenter;
    private SendLabelProvider labelProvider = new SendLabelProviderImpl();

    public AddressPresenterImpl(AddressContract.AddressView view) {
        super(view);
        setupSender(view);
    }

    /**
     * Both the outer view and the inner SendView are handed to the send presenter, which calls
     * back into SendView.
     */
    private void setupSender(ActionListener view) {
        sendPresenter = new SendCurrencyPresenter(view, new SendView());
    }

    /**
     * Each callback reads the current input amount and the two cached amounts, truncated to whole
     * smallest units by toBigInteger.
     */
    private class SendView implements SendCurrencyPresenter.PresenterView {
        @Override
        public OrderUseCase.OrderParams getWalletInfo() {
            BigInteger amount = getInputAmount().toBigInteger();
            BigInteger available = getAvailable().toBigInteger();
            BigInteger locked = getFrozen().toBigInteger();
            // The tag goes into the order only for coins that MarketUtil groups as XRP or XMR;
            // every other coin sends an empty tag.
            String tag = MarketUtil.isXrpOrXmr(selectedCoin) ? AddressPresenterImpl.this.tag : "";
            return OrderUseCase.OrderParams.createWithTotal(coinCode, address, tag, "", amount, available, locked);
        }

        @Override
        public void onAddressReady() {
            BigInteger amount = getInputAmount().toBigInteger();
            BigInteger available = getAvailable().toBigInteger();
            BigInteger locked = getFrozen().toBigInteger();
            // The first display of the summary goes through onCurrencySelected; onVerifyRetry
            // below passes true to update it instead.
            fillPaymentInfo(coinCode, amount, available, locked, false);
        }

        @Override
        public void onVerifyRetry() {
            BigInteger amount = getInputAmount().toBigInteger();
            BigInteger available = getAvailable().toBigInteger();
            BigInteger locked = getFrozen().toBigInteger();
            fillPaymentInfo(coinCode, amount, available, locked, true);
        }

        @Override
        public void onSendSuccess(String txId) {
            // Opens the result page for the returned transaction id in crypto-to-address mode.
            getView().openSendPage(txId, SendMode.TYPE_CRYPTO_TO_ADDRESS);
        }

        @Override
        public void onError(int code, String error) {
            getView().showVerifyDialog(code, error);
        }
    }

    @Override
    public void initialize(boolean unitLocked, String code, String tag, String coin, String amount) {
        // Registers the send presenter, then starts the load chain; the starting coin seeds
        // coinCode, detectedCoin and selectedCoin alike, so the selection guards pass for it.
        sendPresenter.register();
        this.unitLocked = unitLocked;

        this.coinCode = AccountHelper.toLowerSafe(coin);
        this.detectedCoin = this.coinCode;
        this.selectedCoin = this.coinCode;

        this.amount = StringUtils.sanitize(amount);
        this.address = StringUtils.sanitize(code);

        getView().showAmountTips();
        this.tag = StringUtils.clean(tag);
        // Shows or hides the tag field for the starting coin before any loading completes.
        refreshTag();

        loadCredential();
    }

    /**
     * Shows the current tag only for XRP/XMR-type coins and blanks it otherwise, so a stale tag is
     * never displayed for another coin.
     */
    private void refreshTag() {
        if (MarketUtil.isXrpOrXmr(selectedCoin)) {
            getView().showTag(selectedCoin);
            getView().setTagText(tag);
        } else {
            getView().setTagText("");
            getView().hideTag();
        }
    }

    /**
     * First step of the chain credential → balance → profiles → finishLoad; the view.reset here is
     * matched by a release on every path that ends the chain.
     */
    private void loadCredential() {
        getView().reset();
        // Captured so the quote is stored under the coin that was requested.
        final String coin = coinCode;
        rateService.execute(new BalanceService.RateRequest(coin, AccountHelper.getDefaultCoin(), true), new UseCase.Callback<Credential>() {
            @Override
            public void onSuccess(Credential credential) {
                credentials.put(coin, credential);
                loadBalance();
            }

            @Override
            public void onError(int code, String error) {
                getView().release();
                getView().showRetryDialog();
            }
        });
    }

    private void loadBalance() {
        final String coin = coinCode;
        // A null result is treated like a failure, because later refreshes depend on a cached
        // record.
        balanceLoader.execute(BalanceLoader.BalanceRequest.forCoin(normalizeCoin(coin)), new UseCase.Callback<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo result) {
                if(result == null) {
                    getView().release();
                    getView().showRetryDialog();
                } else {
                    balances.put(coin, result);
                    loadProfiles();
                }
            }

            @Override
            public void onError(int code, String error) {
                // A failed refresh is tolerated when a record for the current coinCode is already
                // cached, as on a reload from onSegwitChanged; otherwise the chain stops with a
                // retry dialog.
                if(!balances.containsKey(coinCode)) {
                    getView().release();
                    getView().showRetryDialog();
                } else {
                    loadProfiles();
                }
            }
        });
    }

    private void loadProfiles() {
        profileRequest.loadList(new FilteredListRequest.FetchParams(0, AccountHelper.getDefaultCoin()), new UseCase.Callback<List<Profile>>() {
            @Override
            public void onSuccess(List<Profile> result) {
                getView().release();

                // Cleared only on success, so a failed fetch keeps the previous profiles; when two
                // profiles share a getAvatar value, the later one in the list wins.
                profiles.clear();
                int count = CollectionUtils.size(result);
                for (int i = 0; i < count; i++) {
                    Profile profile = result.get(i);
                    profiles.put(profile.getAvatar(), profile);
                }
                finishLoad();
            }

            @Override
            public void onError(int code, String error) {
                // Profile failure is not fatal: finishLoad still runs, and refreshBalance shows
                // zero available for coins with no profile.
                getView().release();
                finishLoad();
            }
        });
    }

    /**
     * Ends the chain by applying the selected coin and pushing the initial address to the view.
     */
    private void finishLoad() {
        refreshCoin(selectedCoin);
        getView().setAddress(address);
    }

    private void cancelPendingCheck() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private String normalizeCoin(String coin) {
        return coin;
    }

    /**
     * These guards also require selectedCoin to equal detectedCoin, so once a check or scan sets a
     * different detectedCoin, only unitLocked lets the format rules run.
     */
    private boolean isBtcCoinSelected() {
        return ("btc".equals(selectedCoin) || "bcc".equals(selectedCoin) || "usdt".equals(selectedCoin)) && selectedCoin.equals(detectedCoin);
    }

    private boolean isLtcSelected() {
        return "ltc".equals(selectedCoin) && selectedCoin.equals(detectedCoin);
    }

    private boolean isBtgSelected() {
        return "btg".equals(selectedCoin) && selectedCoin.equals(detectedCoin);
    }

    private boolean isDashSelected() {
        return "dash".equals(selectedCoin) && selectedCoin.equals(detectedCoin);
    }

    private boolean isZecSelected() {
        return "zec".equals(selectedCoin) && selectedCoin.equals(detectedCoin);
    }

    /**
     * Any coin the config helper classes as Ethereum counts here, not just eth.
     */
    private boolean isEthLike() {
        return CoinConfigHelper.isEthereumCoin(selectedCoin) && selectedCoin.equals(detectedCoin);
    }

    private boolean isXrpSelected() {
        return "xrp".equals(selectedCoin) && selectedCoin.equals(detectedCoin);
    }

    private boolean isXmrSelected() {
        return "xmr".equals(selectedCoin) && selectedCoin.equals(detectedCoin);
    }

    @Override
    public void onAddressChanged(String input) {
        address = input;
        getView().setClearVisible(!TextUtils.isEmpty(address));
        // suppressCheck is true only inside onClearClick, which makes that check silent.
        checkAddress(suppressCheck);
    }

    @Override
    public void onTagChanged(String tag) {
        this.tag = tag;
    }

    /**
     * Detects the coin that matches the entered address, then refreshes fee and send state.
     */
    private void checkAddress(final boolean silent) {
        // Cancelling first, together with the 300 ms delay below, means an edit within that window
        // drops the older check before it reaches the view.
        cancelPendingCheck();
        subscription = Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber subscriber = (Subscriber) o;
                // Stays empty when no rule matches or a validator throws; an empty result is
                // treated as an invalid address.
                String resolved = "";
                // Rules run in this order and the first match wins. With unitLocked every rule is
                // tried: for example, a selected "ltc" with an address that isValidAddress accepts
                // resolves here to "btc", because "ltc" is not btc, bcc or usdt.
                try {
                    // FIRST BTC/BCC/USDT CHECK
                    if ((unitLocked || isBtcCoinSelected()) && AddressValidator.isValidAddress(address)) {
                        detectedCoin = selectedCoin;
                        // A selected btc, bcc or usdt is kept; anything else falls back to btc.
                        if (!"btc".equals(detectedCoin) && !"bcc".equals(detectedCoin) && !"usdt".equals(detectedCoin)) {
                            detectedCoin = "btc";
                        }
                        resolved = detectedCoin;
                    }
                    // THEN LTC CHECK
                    else if ((unitLocked || isLtcSelected()) && AddressValidator.isValidVersionA(address)) {
                        detectedCoin = "ltc";
                        resolved = detectedCoin;
                    }
                    // THEN ETH/ETC CHECK
                    else if ((unitLocked || isEthLike()) && AddressValidator.isHexAddress(address)) {
                        // Keeps the current coin when the config helper marks it tradable,
                        // otherwise resolves to eth.
                        if (!CoinConfigHelper.isCoinTradable(detectedCoin)) {
                            detectedCoin = "eth";
                        }
                        resolved = detectedCoin;
                    }
                    // THEN BTG CHECK
                    else if ((unitLocked || isBtgSelected()) && AddressValidator.isValidVersionB(address)) {
                        detectedCoin = "btg";
                        resolved = detectedCoin;
                    }
                    // THEN DASH CHECK
                    else if ((unitLocked || isDashSelected()) && AddressValidator.isValidVersionC(address)) {
                        detectedCoin = "dash";
                        resolved = detectedCoin;
                    }
                    // THEN ZEC CHECK
                    else if ((unitLocked || isZecSelected()) && AddressValidator.hasValidPrefixPair(address)) {
                        detectedCoin = "zec";
                        resolved = detectedCoin;
                    }
                    // THEN XRP CHECK
                    else if ((unitLocked || isXrpSelected()) && AddressValidator.isValidAltVersion(address)) {
                        detectedCoin = "xrp";
                        resolved = detectedCoin;
                    }
                    // THEN XMR CHECK
                    else if ((unitLocked || isXmrSelected()) && AddressValidator.isValidCheckedBase58Long(address)) {
                        detectedCoin = "xmr";
                        resolved = detectedCoin;
                    }
                } catch (Exception e) {
                    // Exceptions are only logged; resolved stays empty, so the address is reported
                    // invalid.
                    Logger.debug("SendAddressPresenter", "checkInputAddress " + e.getMessage());
                }

                subscriber.onNext(resolved);
                subscriber.onCompleted();
            }
        }).doOnNext(new Action1() {
            @Override
            public void call(Object o) {
                String coin = (String) o;
                onCoinResolved(coin);
            }

            protected void onCoinResolved(final String coin) {
                // Prefetches the balance of a newly resolved, uncached coin before the delay; if
                // it lands within 300 ms, handleResult finds it. Errors are ignored, so a record
                // that arrives later is only seen by the next check.
                if(!TextUtils.isEmpty(coin) && !balances.containsKey(coin)) {
                    balanceLoader.observe(BalanceLoader.BalanceRequest.forCoin(normalizeCoin(coin))).subscribe(new ResponseSubscriber(new UseCase.Callback<DeviceInfo>() {
                        @Override
                        public void onSuccess(DeviceInfo result) {
                            if(result != null) {
                                balances.put(coin, result);
                            }
                        }

                        @Override
                        public void onError(int code, String error) {

                        }
                    }));
                }
            }

        }).delay(300L, TimeUnit.MILLISECONDS).compose(new SchedulerTransformer()).subscribe(new BaseSubscriber() {

            @Override
            public void onNext(Object o) {
                String coin = (String) o;
                handleResult(coin);
            }

            protected void handleResult(String coin) {
                // Example: a resolved "ltc" with a cached ltc record sets this true and shows the
                // fee. A resolved "ltc" with no record, or an empty result, sets it false and
                // shows the invalid hint unless the check is silent or the address is blank.
                hasKnownAddress = !TextUtils.isEmpty(coin) && balances.containsKey(coin);
                refreshCoin(selectedCoin);

                if (TextUtils.isEmpty(coin)) {
                    if(!silent && !TextUtils.isEmpty(address)) {
                        getView().showInvalidAddress(selectedCoin);
                    }
                } else if(balances.containsKey(coin)) {
                    getView().setFeeText(CurrencyMath.formatValue(getFrozen().add(getAvailable()).toString(), normalizeCoin(coin), true));
                    getView().showAmountTips();
                } else {
                    if(!silent && !TextUtils.isEmpty(address)) {
                        getView().showInvalidAddress(selectedCoin);
                    }
                }
            }
        });
    }

    /**
     * Both read the record cached for coinCode, getModel here and getOs below, and return zero
     * when none is cached; their sum is what the fee text and the network-fee label show.
     */
    private BigDecimal getAvailable() {
        DeviceInfo info = balances.get(coinCode);
        return info != null ? AmountUtils.parse(info.getModel()) : BigDecimal.ZERO;
    }

    private BigDecimal getFrozen() {
        DeviceInfo info = balances.get(coinCode);
        return info != null ? AmountUtils.parse(info.getOs()) : BigDecimal.ZERO;
    }

    @Override
    public void onScanClick() {
        getView().openAddressDetail(selectedCoin);
    }

    /**
     * Acts only when the unit is locked. Ethereum-family and Bitcoin-family coins go to different
     * view calls, and any other coin does nothing.
     */
    @Override
    public void onCurrencyClick() {
        if (unitLocked) {
            if (CoinConfigHelper.isEthereumCoin(coinCode)) {
                getView().onAddressSaved(coinCode);
            } else if (CoinConfigHelper.isBitcoinFamily(coinCode)) {
                getView().notifyActivityAddress(coinCode);
            }
        }
    }

    /**
     * Makes coin the active coinCode and re-applies its decimal scale, unit label and amount; an
     * amount whose sign is not positive is shown as an empty field.
     */
    private void refreshCoin(String coin) {
        coinCode = coin;
        final int scale = CurrencyUnitManager.getInstance().getBalance(coinCode);
        getView().setAmountFormat(scale, 12);

        getView().onAddressChecked(coinCode, unitLocked);
        getView().setAmountTips(coinCode);

        getView().setCurrencyUnit(WalletUtils.getUnitLabel(coinCode), unitLocked);

        if (AmountUtils.signOf(amount) > 0) {
            getView().setRawAmount(amount);
        } else {
            getView().setRawAmount("");
        }

        refreshBalance();
    }

    /**
     * Switches to coin only after a record is fetched or already cached. The amount is then
     * cleared and both selectedCoin and detectedCoin follow the coin, so the selection guards pass
     * again. A failure with nothing cached leaves the state untouched.
     */
    @Override
    public void onAddressUpdated(final String coin) {
        balanceLoader.setPaused(false);
        balanceLoader.execute(BalanceLoader.BalanceRequest.forCoin(normalizeCoin(coin)), new UseCase.Callback<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo result) {
                if(result != null) {
                    amount = "";
                    selectedCoin = coin;
                    detectedCoin = coin;
                    getView().onAddressChecked(selectedCoin, unitLocked);
                    balances.put(coin, result);
                    refreshCoin(coin);
                    getView().showAmountTips();
                }
            }

            @Override
            public void onError(int code, String error) {
                if(balances.containsKey(coin)) {
                    amount = "";
                    selectedCoin = coin;
                    detectedCoin = coin;
                    getView().onAddressChecked(selectedCoin, unitLocked);
                    refreshCoin(coin);
                    getView().showAmountTips();
                }
            }
        });
    }

    @Override
    public void onAmountChanged(String input) {
        amount = input;
        refreshBalance();
    }

    @Override
    public void onSendClick() {
        sendPresenter.fetchAddress();
    }

    /**
     * Builds the confirmation summary from amounts in smallest units. For a coin other than the
     * default, it adds an approximate default-coin value using the cached quote, or a rate of "0"
     * when there is none. Fee and total lines appear only for a positive fee sum: amount 1000 and
     * sum 50 give a total of 1050 before formatting.
     */
    private void fillPaymentInfo(String coin, BigInteger amount, BigInteger available, BigInteger locked, boolean retry) {
        PaymentInfo paymentInfo = new PaymentInfo();

        paymentInfo.setAmount(CurrencyMath.formatRaw(amount.toString(), coin));
        paymentInfo.setAmountCurrency(labelProvider.formatAddress(coin));

        String defaultCoin = AccountHelper.getDefaultCoin();

        if (!TextUtils.equals(coin, defaultCoin)) {
            String rate = credentials.containsKey(coin) ? credentials.get(coin).getAccount() : "0";
            String value = AmountUtils.scaleByRate(amount.toString(), rate).toString();
            String formatted = CurrencyMath.formatValue(value, defaultCoin, true);
            paymentInfo.setAmountFce(" \u2248 " + formatted);
        }

        BigInteger sum = available.add(locked);
        if (sum.compareTo(BigInteger.ZERO) > 0) {
            paymentInfo.setLabelOneTitle(labelProvider.getNetworkFeeLabel());
            paymentInfo.setLabelOneText(CurrencyMath.formatValue(sum.toString(), normalizeCoin(coin), true));
            paymentInfo.setLabelTwoTitle(labelProvider.getTotalLabel());
            if (TextUtils.equals(normalizeCoin(coin), coin)) {
                BigInteger total = amount.add(sum);
                paymentInfo.setLabelTwoText(CurrencyMath.formatValue(total.toString(), coin, true));
            } else {
                paymentInfo.setLabelTwoText(CurrencyMath.formatValue(amount.toString(), coin, true));
            }
        }

        // retry, set only by onVerifyRetry, selects onCurrencyUpdated instead of
        // onCurrencySelected.
        if (retry) {
            getView().onCurrencyUpdated(paymentInfo);
        } else {
            getView().onCurrencySelected(paymentInfo);
        }

    }

    @Override
    public void onScanResult(QrPayload payload) {
        // A CoinItem supplies the amount, symbol, tag (getAddress) and address (getCode); any
        // other non-null payload only supplies its raw content as the address.
        if (payload instanceof CoinItem) {
            amount = ((CoinItem) payload).getUnitAmount().toString();
            String coin = ((CoinItem) payload).getSymbol();

            // Example: selected "btc" and scanned symbol "ltc": with unitLocked both become "ltc";
            // without it detectedCoin is put back to "btc". An empty symbol leaves both on the
            // selection.
            detectedCoin = selectedCoin;
            if (!TextUtils.isEmpty(coin)) {
                detectedCoin = coin;
            }

            if (unitLocked) {
                // if unitLocked, force selectedCoin to be detectedCoin
                selectedCoin = detectedCoin;
            } else {
                // selectedCoin is never changed
                detectedCoin = selectedCoin;
            }

            tag = StringUtils.clean(((CoinItem) payload).getAddress());
            refreshTag();

            getView().onAddressChecked(selectedCoin, unitLocked);
            getView().setAddress(((CoinItem) payload).getCode());
        } else if (payload != null) {
            getView().setAddress(payload.getContent());
        }
    }

    @Override
    public void onRetry() {
        getView().dismissRetryDialog();
        getView().resetView();
    }

    @Override
    public void onCancel() {
        getView().dismissRetryDialog();
        // Dismisses the dialog and restarts the whole load chain from the quote step.
        loadCredential();
    }

    @Override
    public void restoreSn(String sn) {
        sendPresenter.setAddress(sn);
    }

    @Override
    public String getSn() {
        return sendPresenter.getAddress();
    }

    @Override
    public void onUseMaxClick() {
        // Uses the value from the last refreshBalance, so it reflects the coin that was active
        // then.
        getView().setRawAmount(rawAvailable);
    }

    @Override
    public void onClearClick() {
        // Reset right after setAddress; the flag only affects a check that the view triggers
        // inside that call.
        suppressCheck = true;
        getView().setAddress("");
        suppressCheck = false;
    }

    @Override
    public void onSegwitChanged() {
        // Reloads from the balance step, keeping the cached quotes and profiles.
        getView().reset();
        loadBalance();
    }

    @Override
    public void onSegwitDiscountClick() {
        getView().openTagPage();
    }

    /**
     * Converts the typed amount to smallest units of coinCode; any failure, such as a blank or
     * malformed field, counts as zero, which keeps send disabled.
     */
    private BigDecimal getInputAmount() {
        BigDecimal extracted;
        try {
            extracted = CurrencyMath.toSmallestUnits(amount, coinCode);
        } catch (Exception e) {
            extracted = BigDecimal.ZERO;
        }
        return extracted;
    }

    /**
     * Hides the discount, then for a locked account shows one hint. Non-admin: 1 minus the
     * getResolution ratio, e.g. 0.8 gives 0.2 before formatting with no decimals. Admin with
     * positive density: the frozen amount divided by the getScreen ratio, e.g. 30 / 0.6 = 50, or
     * the frozen amount itself when the ratio is not positive.
     */
    private void refreshSegwit() {
        getView().hideSegwitDiscount();

        // This AccountHelper comes from the api.phone package, not the settings helper imported
        // above.
        Profile profile = com.bravelia.mobi.api.phone.AccountHelper.getAccount(coinCode);
        if (profile != null && profile.isLocked()) {
            DeviceInfo balance = balances.get(coinCode);
            if(!profile.isAdmin()) {
                String valueString = balance != null ? balance.getResolution() : "";
                BigDecimal ratio = AmountUtils.parseSafely(valueString, true);
                double percent = 1 - ratio.doubleValue();

                String formatted = NumberFormatter.formatDecimal(percent, 0);
                getView().showSegwitDiscount(formatted);
            } else {
                if(balance != null && balance.getDensity() > 0) {
                    String valueString = balance != null ? balance.getScreen() : "";
                    BigDecimal ratio = AmountUtils.parseSafely(valueString, true);
                    BigDecimal value = ratio.compareTo(BigDecimal.ZERO) > 0 ? CurrencyMath.safeDivide(getFrozen(), ratio) : getFrozen();

                    String formatted = CurrencyMath.formatValue(value.toString(), coinCode, true);
                    getView().showSegwitOriginFee(formatted);
                }
            }
        }
    }

    /**
     * Available is the profile amount (getPhone) minus the two cached amounts, clamped at zero:
     * 100 - 3 - 2 gives 95. Without a profile for coinCode it stays zero.
     */
    private void refreshBalance() {
        BigDecimal toSend = getInputAmount();
        BigDecimal available = BigDecimal.ZERO;
        Profile profile = profiles.get(coinCode);
        if(profile != null) {
            available = AmountUtils.parse(profile.getPhone()).subtract(getFrozen()).subtract(getAvailable());
        }

        if (available.compareTo(BigDecimal.ZERO) < 0) {
            available = BigDecimal.ZERO;
        }

        rawAvailable = CurrencyMath.formatRaw(available.toString(), coinCode);
        String formatted = CurrencyMath.formatValue(available.toString(), coinCode, true);
        getView().setAvailableBalance(CurrencyLabels.wrapInParens(formatted));
        // Flags input above available: 96 against 95 passes true.
        getView().setAmountTextColor(toSend.compareTo(available) > 0);

        boolean hasQuote = credentials.containsKey(coinCode);
        if (hasQuote) {
            String rate = hasQuote ? credentials.get(coinCode).getAccount() : "0";
            // The quote uses the input truncated to whole smallest units.
            String quotingValue = toSend.toBigInteger().toString();
            String value = AmountUtils.scaleByRate(quotingValue, rate).toString();
            String defaultCoin = AccountHelper.getDefaultCoin();
            getView().showFce("\u2248 " + CurrencyMath.formatValue(value, defaultCoin, true));
        } else {
            getView().hideFce();
        }

        getView().setFeeText(CurrencyMath.formatValue(getFrozen().add(getAvailable()).toString(), normalizeCoin(coinCode), true));
        refreshSegwit();

        // Send is enabled only when the address resolved to a cached coin and 0 < amount <=
        // available. With 95 available, 95 enables it, while 0 or 96 disables it.
        boolean sendEnabled = !hasKnownAddress || toSend.compareTo(BigDecimal.ZERO) <= 0 || toSend.compareTo(available) > 0 ? false : true;
        getView().setSendEnabled(sendEnabled);
    }

    @Override
    public void destroy() {
        // Besides the base teardown, this unregisters the send presenter, stops the pending
        // address check and cancels each of the three loaders.
        super.destroy();
        sendPresenter.unregister();
        getView().dismissRetryDialog();
        cancelPendingCheck();
        balanceLoader.cancel();
        profileRequest.cancel();
        rateService.cancel();
    }
}
