/*
 * Drives a two-sided currency conversion screen: it picks a source and target coin, polls exchange
 * rates for the pair every 30 seconds, and keeps the two amount fields consistent by converting
 * whichever side the user is typing into. Rates arrive through fetchRate into a cache keyed by
 * direction. recalculate then fills the other field and rechecks balance, minimum amount and
 * submit state. The view reports every text change back through onSourceAmountChanged and
 * onTargetAmountChanged, so amounts live in two shared buffers, and updatingAmounts decides
 * whether such a change is recomputed or only revalidated. A swap blocks wallet selection until
 * the view reports that its animation has ended, and the conversion request sends the active side
 * in smallest units.
 */
package com.bravelia.mobi.module.convert;

import android.text.TextUtils;

import com.bravelia.mobi.api.BalanceLoader;
import com.bravelia.mobi.api.BalanceService;
import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.api.PaymentUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.AccountHelper;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.DeviceInfo;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.Credential;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.module.core.settings.CoinListHelper;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.module.core.send.CurrencySelector;
import com.bravelia.mobi.rx.SchedulerTransformer;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.util.WalletUtils;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class ConvertPresenter extends BasePresenter<ConvertContract.View> implements ConvertContract.ConvertActions {

    /**
     * This flag is true while the presenter itself writes amounts into the view. The view echoes
     * those writes back through onSourceAmountChanged/onTargetAmountChanged, and while it is set they only
     * revalidate instead of recomputing the other side.
     */
    private boolean updatingAmounts;
    /**
     * Lower-cased coin keys for the two sides; they index latestCoins and form the keys of
     * latestRate.
     */
    private String fromCoin;
    private String toCoin;

    /**
     * True when the source field is the active input, as set by setSourceInputActive; it decides
     * which side is recomputed from the other and which amount is submitted.
     */
    private boolean reverse;
    /**
     * Which side the wallet chooser was last opened for, true for source and false for target;
     * onLabelUpdated uses it to decide which coin to replace.
     */
    private boolean editingFirst;

    private BalanceLoader detailUseCase = new BalanceLoader();  // from asset
    private BalanceService rateUseCase = new BalanceService();  // rate
    private PaymentUseCase tradeUseCase = new PaymentUseCase(); // convert

    /**
     * Balance loaded for a BTC-type source account; checkBalance adds its getModel value to the
     * amount, and refreshPair skips the load while this is non-null.
     */
    private DeviceInfo coinBalance;

    /**
     * Cached rates keyed by pairKey, holding both directions from each response; submit stays
     * disabled until both directions for the current pair are present, and a failed fetch leaves
     * old entries in place.
     */
    private Map<String, String> latestRate = new HashMap<>();  // pair, rate
    /**
     * Accounts keyed by getAvatar in account order; a later account with the same key replaces the
     * earlier one.
     */
    private Map<String, Profile> latestCoins;

    /**
     * Text of the source and target fields as last reported by the view; the same buffer objects
     * are handed back to the view when a side is cleared.
     */
    private StringBuffer firstAmount = new StringBuffer();
    private StringBuffer secondAmount = new StringBuffer();

    /**
     * Set by onSwitchClicked and cleared in onSwitchAnimationEnd; while set, a second swap and
     * both wallet choosers are ignored.
     */
    private boolean swapLocked;

    public ConvertPresenter(ConvertContract.View view) {
        super(view);
    }

    @Override
    public void initWallets(String from, String to, boolean edit) {
        editingFirst = edit;

        List<Profile> coins = AccountHelper.getAccounts();
        int len = CollectionUtils.size(coins);

        latestCoins = Maps.newLinkedHashMapWithExpectedSize(len);

        for (int index = 0; index < len; index++) {
            Profile coin = coins.get(index);
            latestCoins.put(coin.getAvatar(), coin);
        }

        // With no target given, CurrencySelector picks both coins from the BTC-chain-filtered
        // accounts, starting from the requested source; otherwise both arguments are used after
        // lower-casing.
        if (TextUtils.isEmpty(to)) {
            CurrencySelector currencySelector = new CurrencySelector(CoinListHelper.filterBitcoinChain(coins));
            currencySelector.setFrom(com.bravelia.mobi.module.core.settings.AccountHelper.toLowerSafe(from));
            fromCoin = currencySelector.getFrom();
            toCoin = currencySelector.getTo();
        } else {
            fromCoin = com.bravelia.mobi.module.core.settings.AccountHelper.toLowerSafe(from);
            toCoin = com.bravelia.mobi.module.core.settings.AccountHelper.toLowerSafe(to);
        }

        getView().start();

        // A coin missing from latestCoins is shown with blank fields, as updateCoinView handles
        // null.
        updateCoinView(true, latestCoins.get(fromCoin));
        updateCoinView(false, latestCoins.get(toCoin));

        // reset result
        updatingAmounts = true;
        getView().setSourceAmount(firstAmount);
        getView().setTargetAmount(secondAmount);
        updatingAmounts = false;

        // The first emission has no delay, so rates load at once and then every 30 seconds; each
        // tick reads the current fields, so a pair change is picked up on the next tick.
        Observable<Long> subscription = Observable.interval(0L, 30L, TimeUnit.SECONDS);
        addSubscription(subscription.compose(new SchedulerTransformer<>()).subscribe(new BaseSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                tick(aLong);
            }

            public void tick(Long aLong) {
                refreshPair(fromCoin, toCoin);
            }
        }));
    }

    @Override
    public void onSwitchClicked() {
        if (!swapLocked) {
            // Amounts are cleared rather than carried over, and a rate refresh for the new
            // direction starts before the animation; the coin views are redrawn only when the
            // animation ends.
            String coin = toCoin;
            toCoin = fromCoin;
            fromCoin = coin;

            firstAmount.setLength(0);
            secondAmount.setLength(0);
            refreshPair(fromCoin, toCoin);

            swapLocked = true;
            getView().playSwapAnimation();
        }


    }

    @Override
    public void onLabelUpdated(String coin) {

        boolean modifiedPair = false;

        // A selection equal to the coin already on that side matches neither branch and changes
        // nothing; otherwise the replaced side is cleared, the other side is revalidated against
        // the new coin, then rates and both coin views are refreshed.
        if (editingFirst && !fromCoin.equals(coin)) {  // edit first textbox
            fromCoin = coin;

            firstAmount.setLength(0);

            updatingAmounts = true;
            getView().setSourceAmount(firstAmount);
            updatingAmounts = false;

            updateSecondSide();

            modifiedPair = true;
        } else if (!editingFirst && !toCoin.equals(coin)) {  // edit second textbox
            toCoin = coin;

            secondAmount.setLength(0);

            // clear amount
            updatingAmounts = true;
            getView().setTargetAmount(secondAmount);
            updatingAmounts = false;

            updateFirstSide();

            modifiedPair = true;
        }

        if (modifiedPair) {
            refreshPair(fromCoin, toCoin);

            updateCoinView(true, latestCoins.get(fromCoin));
            updateCoinView(false, latestCoins.get(toCoin));

        }


    }

    @Override
    public void onSwitchAnimationEnd() {
        swapLocked = false;

        updateCoinView(true, latestCoins.get(fromCoin));
        updateCoinView(false, latestCoins.get(toCoin));

        getView().setSwapState(!reverse, reverse);
    }

    @Override
    public String getSourceWallet() {
        return fromCoin;
    }

    @Override
    public String getTargetWallet() {
        return toCoin;
    }


    /**
     * With a null coin every field stays blank and scale is 0; usdRate is always zero formatted to
     * that scale.
     */
    private void updateCoinView(boolean isFirstItem, Profile coin) {
        String coinName = "";
        String iconUrl = "";
        String address = "";
        int scale = 0;
        String price = "";
        if (coin != null) {
            coinName = coin.getAvatar();
            address = coinName;
            AppSettings market = MarketUtil.getMarket(coinName);
            if (market != null) {
                iconUrl = market.getIcon();
            }
            scale = CurrencyUnitManager.getInstance().getBalance(coinName);
            price = CurrencyMath.formatAmount(coin, true);
        }

        String usdRate = CurrencyMath.formatFixed(scale, String.valueOf(0));


        if (isFirstItem) {
            getView().showFirstSide(iconUrl, WalletUtils.getUnitLabel(address), price, scale, usdRate);
        } else {
            getView().showSecondSide(iconUrl, WalletUtils.getUnitLabel(address), price, scale, usdRate);
        }
    }

    /**
     * True when the given pair no longer matches the current fields; the rate callback uses it so
     * rates are not drawn for a pair the user has since left.
     */
    private boolean isDifferentPair(String from, String to) {
        return !fromCoin.equals(from) || !toCoin.equals(to);
    }

    /**
     * Shows cached rates at once, or the updating state when either direction is missing, then
     * recalculates amounts from whatever is cached before requesting fresh rates.
     */
    private void refreshPair(String from, String to) {
        String pair = pairKey(from, to);
        String reversePair = pairKey(to, from);

        if (!isDifferentPair(from, to)) {
            // if has cache
            if (latestRate.containsKey(pair) && latestRate.containsKey(reversePair)) {
                String rate = latestRate.get(pair);
                String reverseRate = latestRate.get(reversePair);
                getView().showPairRates(convertAmount(rate, from, to, false), convertAmount(reverseRate, to, from, true));
                // if api error
            } else {
                getView().showRateUpdating();
            }
        }
        recalculate();

        // For a BTC-type source with no balance yet, the balance is loaded first; success and
        // failure both go on to fetchRate, so a balance error never skips the rate request.
        if (coinBalance == null && AccountHelper.isBtcAccount(from)) {  // need to load coin balance
            detailUseCase.execute(new BalanceLoader.BalanceRequest(from), new UseCase.Callback<DeviceInfo>() {
                @Override
                public void onSuccess(DeviceInfo data) {
                    coinBalance = data;
                    fetchRate(from, to);

                }

                @Override
                public void onError(int errorNo, String errorMsg) {
                    fetchRate(from, to);

                }
            });
        } else {
            fetchRate(from, to);

        }
    }

    /**
     * For example pairKey("btc", "bcc") gives "btc-bcc"; argument order is the direction of the
     * rate.
     */
    private String pairKey(String from, String to) {
        return from + "-" + to;
    }

    private void fetchRate(String from, String to) {
        rateUseCase.execute(new BalanceService.RateRequest(from, to, true), new UseCase.Callback<Credential>() {
            @Override
            public void onSuccess(Credential data) {
                // One response fills both directions: getAccount for from-to and getToken4 for
                // to-from.
                latestRate.put(pairKey(from, to), data.getAccount());
                latestRate.put(pairKey(to, from), data.getToken4());
                // Rates for an old pair are still cached, but only the current pair is drawn.
                if (!isDifferentPair(from, to)) {
                    getView().updatePairRates(convertAmount(data.getAccount(), from, to, false), convertAmount(data.getToken4(), to, from, true));
                }
                // update view
                recalculate();
            }

            // Errors are ignored; cached rates stay and the next poll tick requests them again.
            @Override
            public void onError(int errorNo, String errorMsg) {
            }
        });
    }


    /**
     * Builds the rate label for the from side: the value of CurrencyMath.decimalScale(from) is
     * multiplied by rate to get the other side. A btc or bcc side is converted out of smallest
     * units and rounded before formatting, the other goes through formatDisplay, and formatApprox
     * joins both with reverse passed through.
     */
    private String convertAmount(String rate, String from, String to, boolean reverse) {
        BigDecimal originUnitDecimal = CurrencyMath.decimalScale(from);
        String originUnitScale = originUnitDecimal.toString();
        String opposeUnitScale = CurrencyMath.multiply2(originUnitScale, rate).toString();

        String fromRate, toRate;

        // btc-like source
        if ("btc".equals(from) || "bcc".equals(from)) {
            BigDecimal fromMainUnit = CurrencyMath.fromSmallestUnits(originUnitScale, from);
            BigDecimal adjustRate = CurrencyMath.roundToCurrencyScale(fromMainUnit, true, from);

            fromRate = CurrencyMath.formatCurrency(adjustRate.toString(), from, true);
            toRate = CurrencyMath.formatDisplay(opposeUnitScale, to, true);

            // btc-like target
        } else if ("btc".equals(to) || "bcc".equals(to)) {
            BigDecimal fromMainUnit = CurrencyMath.fromSmallestUnits(opposeUnitScale, to);
            BigDecimal adjustRate = CurrencyMath.roundToCurrencyScale(fromMainUnit, false, to);

            fromRate = CurrencyMath.formatDisplay(originUnitScale, from, true);
            toRate = CurrencyMath.formatCurrency(adjustRate.toString(), to, true);

        } else {
            fromRate = CurrencyMath.formatDisplay(originUnitScale, from, true);
            toRate = CurrencyMath.formatDisplay(opposeUnitScale, to, true);
        }

        return CurrencyMath.formatApprox(fromRate, toRate, reverse);
    }

    private void recalculate() {
        // -1 marks a side that failed to parse: first falls back to it and second keeps it, so
        // only sides parsing to zero or more count as filled.
        BigDecimal second = AmountUtils.parse("-1");
        BigDecimal first;

        try {
            first = AmountUtils.parse(firstAmount.toString());
        } catch (NumberFormatException ignored) {
            first = second;
        }

        try {
            second = AmountUtils.parse(secondAmount.toString());
        } catch (NumberFormatException ignore) {
        }

        updatingAmounts = true;

        // The active side wins: with reverse set, a usable source drives the target, otherwise a
        // usable target drives the source, each falling back to the other side. Example: reverse
        // false, firstAmount "2" and an unparsable secondAmount give second -1 and first 2, so
        // computeFirst runs.
        if (reverse && first.compareTo(BigDecimal.ZERO) >= 0) {
            computeFirst();
        } else if (reverse && second.compareTo(BigDecimal.ZERO) >= 0) {
            computeSecond();
        } else if (!reverse && second.compareTo(BigDecimal.ZERO) >= 0) {
            computeSecond();
        } else if (!reverse && first.compareTo(BigDecimal.ZERO) >= 0) {
            computeFirst();
        } else {
            // Neither side usable: the buffers are written back unchanged and errors are cleared.
            getView().setSourceAmount(firstAmount);
            getView().setTargetAmount(secondAmount);
            showEmptyAmounts();
        }

        updatingAmounts = false;

        updateSubmitState();
    }

    /**
     * Check if new amount would result in insufficient balance
     */
    private boolean checkBalance() {
        // Returns true when the amount cannot be covered, including when the source account is
        // unknown; an unparsable amount returns false.
        Profile coin = latestCoins.get(fromCoin);
        if (coin == null) {
            return true;
        }

        BigDecimal amount;
        try {
            amount = CurrencyMath.toSmallestUnits(firstAmount.toString(), fromCoin);
        } catch (NumberFormatException ignored) {
            return false;
        }

        // Only BTC-type accounts add the loaded balance value; other coins compare the amount
        // alone.
        String balance = "0";

        // only btc-like account
        if (AccountHelper.isBtcAccount(fromCoin)) {
            if (coinBalance != null) {
                balance = coinBalance.getModel();
            } else {
                balance = "0";
            }
        }

        BigDecimal bal = AmountUtils.parse(balance);
        // Example: amount 150, loaded balance 10 and getPhone 155 give 160 > 155; with a balance
        // above zero the fee message is shown, otherwise the plain insufficient message.
        if (amount.add(bal).compareTo(AmountUtils.parse(coin.getPhone())) > 0) {
            if (bal.compareTo(BigDecimal.ZERO) > 0) {
                getView().showInsufficientFee(
                        CurrencyMath.formatValue(balance, fromCoin),
                        WalletUtils.getUnitLabel(fromCoin));
            } else {
                getView().showInsufficientBalance();
            }
            return true;
        }

        return false;
    }

    /**
     * Flags the chosen side when its amount in smallest units is below CurrencyMath.unitScale for
     * its coin; an amount that fails to parse is left unflagged.
     */
    private void validateMinimum(boolean forFirst) {
        String coin = forFirst ? fromCoin : toCoin;
        String value = forFirst ? firstAmount.toString() : secondAmount.toString();

        BigDecimal unit = CurrencyMath.unitScale(coin);

        try {
            BigDecimal smallest = CurrencyMath.toSmallestUnits(value, coin);
            if (smallest.compareTo(unit) < 0) {
                getView().showBelowThreshold(forFirst);
            }
        } catch (NumberFormatException ignored) {
        }
    }

    private void showEmptyAmounts() {
        getView().hideError();
        updateSubmitState();
    }

    /**
     * Errors are hidden first so that the balance, source-minimum and submit checks leave only
     * failures that still hold.
     */
    private void updateFirstSide() {
        getView().hideError();
        checkBalance();
        validateMinimum(true);
        updateSubmitState();
    }

    /**
     * Same as updateFirstSide but checks the minimum on the target side.
     */
    private void updateSecondSide() {
        getView().hideError();
        checkBalance();
        validateMinimum(false);
        updateSubmitState();
    }

    /**
     * Derives the source from the target with the to-from rate: the target goes into smallest
     * units of toCoin and is multiplied by the rate. The result goes only to the view; firstAmount
     * changes when the view reports it back, except on a parse failure, which clears it here.
     * Without a cached rate nothing is written, but validation still runs.
     */
    private void computeSecond() {
        String pair = pairKey(toCoin, fromCoin);
        if (latestRate.containsKey(pair)) {
            try {
                BigDecimal sourceSource = CurrencyMath.toSmallestUnits(secondAmount.toString(), toCoin);  // exchange
                BigDecimal fromSide = CurrencyMath.multiply2(sourceSource.toString(), latestRate.get(pair));

                // Other coins go through formatValue; btc and bcc are converted to the main unit
                // and rounded instead.
                if (!"btc".equals(fromCoin) && !"bcc".equals(fromCoin)) {
                    getView().setSourceAmount(new StringBuffer(CurrencyMath.formatValue(fromSide.toString(), fromCoin)));
                } else {
                    BigDecimal mainUnit = CurrencyMath.roundToCurrencyScale(
                            CurrencyMath.fromSmallestUnits(fromSide.toString(), fromCoin), true, fromCoin);
                    getView().setSourceAmount(new StringBuffer(mainUnit.toString()));
                }
            } catch (NumberFormatException ignored) {
                firstAmount.setLength(0);
                getView().setSourceAmount(firstAmount);
            }
        }
        // update view
        updateFirstSide();
    }

    /**
     * Mirror of computeSecond: fills the target from the source using the from-to rate.
     */
    private void computeFirst() {
        String pair = pairKey(fromCoin, toCoin);
        if (latestRate.containsKey(pair)) {
            try {
                BigDecimal sourceSource = CurrencyMath.toSmallestUnits(firstAmount.toString(), fromCoin);  // exchange
                BigDecimal fromSide = CurrencyMath.multiply2(sourceSource.toString(), latestRate.get(pair));

                if (!"btc".equals(toCoin) && !"bcc".equals(toCoin)) {
                    getView().setTargetAmount(new StringBuffer(CurrencyMath.formatValue(fromSide.toString(), toCoin)));
                } else {
                    BigDecimal mainUnit = CurrencyMath.roundToCurrencyScale(
                            CurrencyMath.fromSmallestUnits(fromSide.toString(), toCoin), false, toCoin);
                    getView().setTargetAmount(new StringBuffer(mainUnit.toString()));
                }
            } catch (NumberFormatException ignored) {
                secondAmount.setLength(0);
                getView().setTargetAmount(secondAmount);
            }
        }
        // update view
        updateSecondSide();
    }

    private void updateSubmitState() {
        String pair = pairKey(fromCoin, toCoin);
        String reversePair = pairKey(toCoin, fromCoin);

        boolean enabled;
        // Because of short-circuiting, checkBalance runs only once both rate directions are
        // cached, and it may show a balance message while disabling submit.
        if (!latestRate.containsKey(pair) || !latestRate.containsKey(reversePair) || checkBalance()) {
            enabled = false;
        } else {
            BigDecimal first;
            BigDecimal second;

            try {
                first = AmountUtils.parse(firstAmount.toString());
                second = AmountUtils.parse(secondAmount.toString());
            } catch (NumberFormatException ignored) {
                first = BigDecimal.ZERO;
                second = BigDecimal.ZERO;
            }

            // Enabled only when both amounts are strictly positive; a parse failure on either side
            // disables it.
            enabled = first.compareTo(BigDecimal.ZERO) > 0 && second.compareTo(BigDecimal.ZERO) > 0;
        }

        getView().setSubmitEnabled(enabled);
    }

    /**
     * Stores the new text, then only revalidates during presenter writes, recomputes the target
     * when the source is active, and otherwise just updates submit, since the target then drives
     * the source.
     */
    @Override
    public void onSourceAmountChanged(StringBuffer amount) {
        getView().resetSourceAmountColor();

        firstAmount.setLength(0);
        firstAmount.append(amount);
        if (updatingAmounts) {
            updateSecondSide();
        } else if (reverse) {
            computeFirst();
        } else {
            updateSubmitState();
        }
    }

    /**
     * Counterpart for the target: the source is recomputed only when the target is the active
     * input.
     */
    @Override
    public void onTargetAmountChanged(StringBuffer amount) {
        getView().resetTargetAmountColor();

        secondAmount.setLength(0);
        secondAmount.append(amount);
        if (updatingAmounts) {
            updateFirstSide();
        } else if (reverse) {
            updateSubmitState();
        } else {
            computeSecond();
        }
    }

    @Override
    public void onSelectSourceWallet() {
        if (!swapLocked) {
            editingFirst = true;
            getView().openWalletChooser(fromCoin, toCoin);
        }
    }

    @Override
    public void onSelectTargetWallet() {
        if (!swapLocked) {
            editingFirst = false;
            getView().openWalletChooser(toCoin, fromCoin);
        }
    }

    @Override
    public boolean isSelectedClicked() {
        return editingFirst;
    }

    /**
     * Fills the source with the whole getPhone value and computes the target; updatingAmounts
     * stays set across both, so the echoed changes only revalidate.
     */
    @Override
    public void onConvertAllClicked() {
        Profile coin = latestCoins.get(fromCoin);
        if (coin != null) {
            updatingAmounts = true;

            getView().setSourceAmount(
                    new StringBuffer(
                            CurrencyMath.formatValue(coin.getPhone(), fromCoin)));

            computeFirst();

            updatingAmounts = false;
        }
    }

    @Override
    public void setSourceInputActive(boolean forLow) {
        reverse = forLow;
    }


    @Override
    public void onConvertClicked() {
        getView().showLoading();

        // The active side's amount is sent in its coin's smallest units, with !reverse telling the
        // request which side it is; an unparsable amount sends 0, and longValue drops any
        // fraction.
        StringBuffer amount = reverse ? firstAmount : secondAmount;
        String coinType = reverse ? fromCoin : toCoin;

        long value = 0;
        try {
            value = CurrencyMath.toSmallestUnits(amount.toString(), coinType).longValue();
        } catch (NumberFormatException ignored) {
        }

        tradeUseCase.execute(new PaymentUseCase.PaymentParams(fromCoin, toCoin, String.valueOf(value), !reverse), new UseCase.Callback<Transaction>() {
            @Override
            public void onSuccess(Transaction data) {
                getView().hideLoading();
                getView().showExchangeResult(data);
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                getView().hideLoading();
                getView().showError(errorNo, errorMsg);
            }
        });
    }

    @Override
    public void onHelpClicked() {
        getView().openFeesLimits();
    }


    @Override
    public void destroy() {
        super.destroy();
        detailUseCase.cancel();
        rateUseCase.cancel();
        tradeUseCase.cancel();
    }
}
