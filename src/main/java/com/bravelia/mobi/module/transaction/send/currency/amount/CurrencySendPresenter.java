/*
 * Drives the send-amount screen for a transfer to a contact, for either a fiat or a crypto wallet.
 * Setup runs as a chain of callbacks: loadRate caches an exchange rate, loadBalance caches the
 * wallet's DeviceInfo, loadFriend and updateFriend resolve the recipient, and loadContacts fills
 * the per-currency limit profiles before refreshAmounts redraws everything. The rate, balance and
 * contact maps it fills are the only inputs that updateSummary and showSendPreview read, so every
 * later recomputation depends on this chain having run. A switch turns on addressMode, which
 * changes limits, fees and the order type. The wrapped SendCurrencyPresenter asks back for order
 * parameters and reports preview, retry, success and error.
 */
package com.bravelia.mobi.module.transaction.send.currency.amount;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bravelia.mobi.api.BalanceLoader;
import com.bravelia.mobi.api.BalanceService;
import com.bravelia.mobi.api.FilteredListRequest;
import com.bravelia.mobi.api.OrderUseCase;
import com.bravelia.mobi.api.SearchRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.WalletHelper;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.Credential;
import com.bravelia.mobi.data.model.DeviceInfo;
import com.bravelia.mobi.data.model.FriendEntity;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.util.DisplayNameUtils;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.util.PhoneUtils;
import com.bravelia.mobi.util.WalletUtils;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.module.transaction.send.SendMode;
import com.bravelia.mobi.module.transaction.send.currency.CurrencyType;
import com.bravelia.mobi.module.transaction.send.currency.PaymentInfo;
import com.bravelia.mobi.module.transaction.send.currency.SendCurrencyPresenter;
import com.bravelia.mobi.module.transaction.send.currency.SendLabelProvider;
import com.bravelia.mobi.module.transaction.send.currency.SendLabelProviderImpl;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.NumberFormatter;
import com.bravelia.mobi.util.StringUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrencySendPresenter extends BasePresenter<SendAmountContract.AmountView> implements SendAmountContract.Presenter {

    // 界面数据.
    private String memo;
    /**
     * Current wallet/currency code, always passed through AccountHelper.toCurrencyCode; it is the
     * lookup key for balances, contacts and rate pairs.
     */
    private String address;
    /**
     * Raw amount text as typed; getInputAmount parses it on demand and falls back to zero on
     * failure.
     */
    private String amountText;
    /**
     * Maximum sendable amount formatted without the display flag, set by each updateSummary and
     * copied into the input by onUseMaxClicked; it stays null until updateSummary has run once.
     */
    private String amountDisplay;

    // 联系人和地址的数据.
    private String currency;
    /**
     * Only forwarded to setCurrencyUnit alongside the unit label.
     */
    private boolean mContact;
    /**
     * State of the mode switch; getPendingAmount, updateSummary, showSendPreview and the order
     * builders all branch on it.
     */
    private boolean addressMode;
    private String currencySymbol;

    /**
     * Recipient's order record, set only by updateFriend; null until a friend is found, and every
     * reader guards for that.
     */
    private Order user;

    // 组件.
    private SearchRequest friendRequester;
    // 联系人列表.
    private FilteredListRequest contactListRequester;
    private SendLabelProvider labelProvider;

    // Contacts index key -> Profile.
    private Map<String, Profile> contacts;

    // Address -> DeviceInfo.
    private Map<String, DeviceInfo> balances;
    /**
     * Fills balances; used by loadBalance and by the crypto switch.
     */
    private BalanceLoader balanceRequester;

    // CurrencyPair -> Credential
    private Map<String, Credential> rates;
    /**
     * Fills rates, both wallet-to-local-currency pairs and wallet-to-btc pairs.
     */
    private BalanceService rateRequester;

    private CurrencyType currencyType;
    /**
     * Converted btc portion of a fiat send in address mode; reset and recomputed by updateSummary
     * and read by formatBtcAmount for the preview and the approximate-value label.
     */
    private BigDecimal btcAmount = BigDecimal.ZERO;
    /**
     * Runs the actual send; it calls back into the anonymous PresenterView built in initSender.
     */
    private SendCurrencyPresenter sender;

    /**
     * Only builds empty caches and requesters; nothing is loaded until initArguments is called.
     */
    public CurrencySendPresenter(SendAmountContract.AmountView host, @NonNull CurrencyType type) {
        super(host);
        this.currencyType = type;

        contacts = new HashMap<>();
        balances = new HashMap<>();
        balanceRequester = new BalanceLoader();

        rates = new HashMap<>();
        rateRequester = new BalanceService();

        friendRequester = new SearchRequest();
        contactListRequester = new FilteredListRequest();
        this.labelProvider = new SendLabelProviderImpl();

        this.initSender(host);
    }

    /**
     * The callback object reads the presenter's current fields at call time, so the amount, memo,
     * address and mode in effect when the sender asks are the ones used.
     */
    private void initSender(ActionListener host) {
        this.sender = new SendCurrencyPresenter(host, new SendCurrencyPresenter.PresenterView() {
            @Override
            public OrderUseCase.OrderParams getWalletInfo() {
                // BigDecimal.toBigInteger drops any fractional part, so, for example, a parsed
                // 12.9 becomes 12 in the order and the preview.
                BigInteger txAmount = getInputAmount().toBigInteger();
                BigInteger currentBalance = getBalance().toBigInteger();
                BigInteger pendingBalance = getPendingAmount().toBigInteger();

                OrderUseCase.OrderParams returnObj = null;
                // Three order shapes: fiat passes the addressMode flag through, crypto to a
                // contact always passes false, and crypto in address mode uses the wallet address
                // and tag from WalletHelper plus the pending amount. Any other type gets null.
                if (currencyType == CurrencyType.FIAT) {
                    String coin = user != null ? user.getTitle() : "";
                    String memberId = user != null ? user.getCode() : "";
                    returnObj = buildOrderWithFlag(address, coin, memberId, memo, txAmount, currentBalance, addressMode);
                } else if (currencyType == CurrencyType.CRYPTO && !addressMode) {
                    String coin = user != null ? user.getTitle() : "";
                    String memberId = user != null ? user.getCode() : "";
                    returnObj = buildOrderWithFlag(address, coin, memberId, memo, txAmount, currentBalance, false);
                } else if (currencyType == CurrencyType.CRYPTO && addressMode) {
                    String coin = WalletHelper.getAddress(user, address);
                    String memberId = WalletHelper.getAddressTag(user, address);
                    returnObj = buildOrderWithTotal(address, coin, memberId, memo, txAmount, currentBalance, pendingBalance);
                } else {
                    // Reached only when currencyType is neither FIAT nor CRYPTO.
                    Logger.warn("SendMContactPresenter", "doSendCurrency not handle.");
                }
                return returnObj;
            }

            @Override
            public void onAddressReady() {
                // The same three amounts as getWalletInfo; the false flag makes showSendPreview
                // call forwardCurrency.
                BigInteger txAmount = getInputAmount().toBigInteger();
                BigInteger currentBalance = getBalance().toBigInteger();
                BigInteger pendingBalance = getPendingAmount().toBigInteger();
                showSendPreview(address, txAmount, currentBalance, pendingBalance, false);
            }

            @Override
            public void onVerifyRetry() {
                BigInteger txAmount = getInputAmount().toBigInteger();
                BigInteger currentBalance = getBalance().toBigInteger();
                BigInteger pendingBalance = getPendingAmount().toBigInteger();
                // Passing true routes the preview to forwardCurrencySelected instead of
                // forwardCurrency.
                showSendPreview(address, txAmount, currentBalance, pendingBalance, true);
            }

            @Override
            public void onSendSuccess(String memo) {

                // Fiat in address mode reports the crypto-to-contact result type, not a fiat one,
                // because the remainder is paid by conversion; crypto in address mode is the only
                // case reported as a send to an address.
                SendMode sendResultType = null;
                if (currencyType == CurrencyType.FIAT && !addressMode) {
                    sendResultType = SendMode.TYPE_FIAT_TO_M_CONTACT;
                } else if (currencyType == CurrencyType.FIAT && addressMode) {
                    sendResultType = SendMode.TYPE_CRYPTO_TO_M_CONTACT;
                } else if (currencyType == CurrencyType.CRYPTO && !addressMode) {
                    sendResultType = SendMode.TYPE_CRYPTO_TO_M_CONTACT;
                } else if (currencyType == CurrencyType.CRYPTO && addressMode) {
                    sendResultType = SendMode.TYPE_CRYPTO_TO_ADDRESS;
                }

                if (sendResultType == null) {
                    Logger.warn("SendMContactPresenter", "SendResultType is null.");
                } else {
                    getView().navigateToSendResult(memo, sendResultType);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Send errors are shown through the verify dialog with the raw code and message.
                getView().showVerifyDialog(code, message);
            }
        });
    }

    /**
     * 初始化参数.
     */
    @Override
    public void initArguments(boolean mContact, String currency, String currencySymbol, String address, String amount) {
        // Registers the sender before any state is set; destroy performs the matching unregister.
        this.sender.register();

        this.mContact = mContact;
        // The decimal format must be set from the normalized address before any amount is restored
        // into the view, which loadContacts does at the end of the chain.
        this.address = AccountHelper.toCurrencyCode(address);
        this.amountText = StringUtils.emptyIfNull(amount);
        this.currency = currency;
        this.currencySymbol = currencySymbol;

        this.updateDecimals();

        // Both currency types start the same load chain; only the layout mode shown before it
        // differs.
        if (currencyType == CurrencyType.FIAT) {
            getView().showConvertMode();
            loadRate(this.address, currency, currencySymbol);
        } else if (currencyType == CurrencyType.CRYPTO) {
            getView().showOnChainMode();
            loadRate(this.address, currency, currencySymbol);
        }

        // These run immediately, without waiting for the asynchronous loading started above.
        getView().forwardAddress(this.address);
        getView().setCurrencyUnit(WalletUtils.getUnitLabel(this.address), this.mContact);
    }

    /**
     * Starts the load chain with a view reset. Every path through loadRate, loadBalance,
     * loadFriend, updateFriend and loadContacts ends in release, either through the failure dialog
     * or after the contacts load. matchKey and category are carried through unchanged to the
     * friend lookup.
     */
    private void loadRate(final String wallet, final String matchKey, final String category) {
        getView().reset();
        final String coin = AccountHelper.getLocalCurrency();
        BalanceService.RateRequest req = new BalanceService.RateRequest(wallet, coin, true);
        this.rateRequester.execute(req, new UseCase.Callback<Credential>() {
            @Override
            public void onSuccess(Credential result) {
                // Cached under "wallet_localCurrency", for example "usd_eur", the same key that
                // showSendPreview and updateSummary build to show the approximate local value.
                rates.put(buildPairKey(wallet, coin), result);
                loadBalance(wallet, matchKey, category);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A failed rate stops the chain, so the balance and friend are never loaded.
                getView().release();
                getView().showFailureDialog();
            }
        });
    }

    /**
     * Also entered directly from onSegwitAddressChanged, in which case no rate is reloaded first.
     */
    private void loadBalance(final String wallet, final String matchKey, final String category) {
        BalanceLoader.BalanceRequest req = new BalanceLoader.BalanceRequest(this.normalizeCurrency(wallet));
        this.balanceRequester.execute(req, new UseCase.Callback<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo result) {
                if (result != null) {
                    balances.put(wallet, result);

                    // The flag is true when getBalance is above zero; the hint shows that value
                    // for fiat, and for crypto only outside address mode.
                    boolean balanceZero = hasBalance();
                    if (balanceZero && currencyType == CurrencyType.FIAT) {
                        String txt = CurrencyMath.formatValue(getBalance().toString(), normalizeCurrency(address), true);
                        getView().showIncomingFee(txt);
                    } else if (balanceZero && currencyType == CurrencyType.CRYPTO && !addressMode) {
                        String txt = CurrencyMath.formatValue(getBalance().toString(), normalizeCurrency(address), true);
                        getView().showIncomingFee(txt);
                    } else {
                        getView().hideIncomingFee();
                    }

                    // The friend lookup runs only after a non-null result; a null result ends the
                    // chain with the failure dialog.
                    loadFriend(matchKey, category);
                } else {
                    getView().release();
                    getView().showFailureDialog();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Checks the cache under the current address field, not the captured wallet, so a
                // previously loaded balance lets the chain continue after a request error.
                if (balances.containsKey(address)) {
                    loadFriend(matchKey, category);
                } else {
                    getView().release();
                    getView().showFailureDialog();
                }
            }
        });
    }

    /**
     * 更新当前的有效状态.
     */
    private void updateAddressState() {
        // For crypto, the mode switch is shown only when the recipient has a non-empty wallet
        // address for this currency; fiat leaves the switch untouched.
        if (this.currencyType == CurrencyType.CRYPTO) {
            String address = WalletHelper.getAddress(this.user, this.address);
            getView().setSwitchVisible(!TextUtils.isEmpty(address));
        }
    }

    /**
     * 是否显示小数位, 以及小数位数.
     */
    private void updateDecimals() {
        // The decimal count comes from CurrencyUnitManager for the current address; the second
        // argument is the fixed value 12.
        int decimals = CurrencyUnitManager.getInstance().getBalance(this.address);
        getView().setAmountFormat(decimals, 12);
    }


    /**
     * Thin wrapper over createWithFlag; used for fiat and for crypto to a contact.
     */
    private OrderUseCase.OrderParams buildOrderWithFlag(String address, String coin,
                                                        String memberId, String memo,
                                                        @NonNull BigInteger txAmount,
                                                        @NonNull BigInteger currentBalance,
                                                        boolean addressMode) {
        return OrderUseCase.OrderParams.createWithFlag(address, coin, memberId, memo, txAmount, currentBalance, addressMode);
    }

    /**
     * Thin wrapper over createWithTotal; used only for crypto in address mode, where the pending
     * amount is added.
     */
    private OrderUseCase.OrderParams buildOrderWithTotal(String address, String coin,
                                                         String memberId, String memo,
                                                         @NonNull BigInteger txAmount,
                                                         @NonNull BigInteger currentBalance,
                                                         @NonNull BigInteger pendingBalance) {
        return OrderUseCase.OrderParams.createWithTotal(address, coin, memberId, memo, txAmount, currentBalance, pendingBalance);
    }

    /**
     * Treats btcAmount as smallest units of "btc", converts and rounds it to that currency's
     * scale, then formats it for display.
     */
    private String formatBtcAmount() {
        return CurrencyMath.formatCurrency(CurrencyMath.roundToCurrencyScale(CurrencyMath.fromSmallestUnits(this.btcAmount.toString(), "btc"), true, "btc").toString(), "btc", true);
    }


    /**
     * 显示支付请求.
     */
    private void showSendPreview(String wallet, BigInteger txAmount, BigInteger currentBalance, BigInteger pendingBalance, boolean isSendSuccess) {
        PaymentInfo info = new PaymentInfo();

        // 显示金额.
        info.setAmount(CurrencyMath.formatAmount(txAmount.toString(), wallet));
        info.setAmountCurrency(this.labelProvider.formatAddress(wallet));

        // 换算成本地货币.
        String coin = AccountHelper.getLocalCurrency();
        // Skipped when the wallet is already the local currency. If no rate is cached, the rate
        // string stays "0" and the approximate value shows as zero.
        if (!TextUtils.equals(wallet, coin)) {
            String key = buildPairKey(wallet, coin);
            String rateStr = "0";
            if (rates.containsKey(key)) {
                Credential r = rates.get(key);
                rateStr = r.getAccount();
            }
            String fceAmount = AmountUtils.multiply(txAmount.toString(), rateStr).toString();
            info.setAmountFce(" ≈ " + CurrencyMath.formatValue(fceAmount, coin, true));
        }

        // 显示手续费相关的内容.
        BigInteger totalFee = currentBalance.add(pendingBalance);
        // Fiat in address mode splits the amount: the part up to the account's free limit (parsed
        // from getPhone) is paid from the wallet and the rest is converted. For example, amount
        // 150 with limit 100 shows 100 and 50; amount 80 shows 80 and 0.
        if (this.addressMode && currencyType == CurrencyType.FIAT) {
            Profile contact = com.bravelia.mobi.api.phone.AccountHelper.getAccount(wallet);
            // With no account for this wallet the limit stays zero, so the whole amount lands in
            // the converted part.
            BigInteger maxFreeAmount = BigInteger.ZERO;
            if (contact != null) {
                maxFreeAmount = AmountUtils.toDecimal(contact.getPhone()).toBigInteger();
            }

            // 法币支付的部分.
            info.setLabelOneTitle(this.labelProvider.getIncludedLabel());
            // Shows the smaller of the amount and the free limit.
            info.setLabelOneText(CurrencyMath.formatValue((txAmount.compareTo(maxFreeAmount) > 0 ? maxFreeAmount : txAmount).toString(), wallet, true));

            // 比特币支付的部分.
            info.setLabelTwoTitle(this.labelProvider.getAutoConvertLabel());
            info.setLabelTwoText(" ≈ " + formatBtcAmount());

            // 显示钱包转账的金额.
            BigInteger walletAmount = txAmount.subtract(maxFreeAmount);
            // A negative remainder (amount under the limit) is clamped to zero.
            info.setLabelThree(CurrencyMath.formatValue((walletAmount.compareTo(BigInteger.ZERO) < 0 ? BigInteger.ZERO : walletAmount).toString(), wallet, true));
        } else {
            // 常规情况
            if (totalFee.compareTo(BigInteger.ZERO) > 0) {
                // normalizeCurrency returns its argument unchanged, so the fee is formatted in the
                // wallet's own currency.
                String totalFeeCoin = normalizeCurrency(wallet);

                // 显示手续费.
                info.setLabelOneTitle(this.labelProvider.getNetworkFeeLabel());
                info.setLabelOneText(CurrencyMath.formatValue(totalFee.toString(), totalFeeCoin, true));

                // 显示总计.
                info.setLabelTwoTitle(this.labelProvider.getTotalLabel());
                // Here the total is amount plus fee, for example 1000 + 20 shows 1020; this block
                // is skipped entirely when the fee sum is zero.
                if (TextUtils.equals(totalFeeCoin, wallet)) {
                    info.setLabelTwoText(CurrencyMath.formatValue(txAmount.add(totalFee).toString(), wallet, true));
                } else {
                    info.setLabelTwoText(CurrencyMath.formatValue(txAmount.toString(), wallet, true));
                }
            }
        }

        // Chosen by the caller: onVerifyRetry passes true and onAddressReady passes false.
        if (isSendSuccess) {
            getView().forwardCurrencySelected(info);
        } else {
            getView().forwardCurrency(info);
        }
    }

    @Override
    public void onSendClicked() {
        // Starts the send; the sender later calls onAddressReady or onError on the callback
        // object.
        this.sender.fetchAddress();
    }

    /**
     * Rate cache key, for example ("usd", "btc") gives "usd_btc".
     */
    private String buildPairKey(String source, String target) {
        return source + "_" + target;
    }

    /**
     * Passing true always hides the hint; passing false shows the formatted balance only when it
     * is above zero.
     */
    private void updateHint(boolean isLoading) {
        if (isLoading) {
            getView().hideIncomingFee();
        } else {
            if (this.hasBalance()) {
                String s = CurrencyMath.formatValue(getBalance().toString(), this.normalizeCurrency(this.address), true);
                getView().showIncomingFee(s);
            } else {
                getView().hideIncomingFee();
            }
        }
    }

    /**
     * 更新地址数据.
     */
    private void enableAddressMode() {
        // Set before the view updates and refreshAmounts so that getPendingAmount and
        // updateSummary take the address-mode branches.
        this.addressMode = true;

        if (this.currencyType == CurrencyType.FIAT) {
            getView().showAvailableAmount();
            this.updateHint(false);
        } else if (this.currencyType == CurrencyType.CRYPTO) {
            // Crypto address mode hides the balance hint; refreshAmounts shows the balance and
            // pending total in the labels instead.
            this.updateHint(true);
            getView().showAddressFields();

            // The tag row appears only when WalletHelper returns a non-empty tag for this
            // recipient and address.
            String addressTag = WalletHelper.getAddressTag(user, address);
            if (StringUtils.isNotEmpty(addressTag)) {
                getView().showMidRow(address, addressTag);
            }
        }
        this.refreshAmounts();
    }

    /**
     * 法币钱包的切换按钮.
     *
     * @param checked 是否选中.
     */
    private void toggleFiatSwitch(boolean checked) {
        // Turning the switch on needs a wallet-to-btc rate, which updateSummary uses to convert
        // the amount above the free limit. A failed request still proceeds if that pair was cached
        // earlier; otherwise the error is reported and the switch is unchecked.
        if (checked) {
            getView().reset();
            final String wallet = this.address;
            // The wallet is captured now, so the result is cached under the address in effect when
            // the request was made.
            this.rateRequester.execute(new BalanceService.RateRequest(wallet, "btc", true), new UseCase.Callback<Credential>() {
                @Override
                public void onSuccess(Credential result) {
                    getView().release();

                    // The result is cached before address mode is enabled because
                    // enableAddressMode recomputes the summary right away from rates.
                    rates.put(buildPairKey(wallet, "btc"), result);
                    enableAddressMode();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    getView().release();
                    if (!rates.containsKey(buildPairKey(wallet, "btc"))) {
                        getView().dispatchEvent(errorCode, errorMessage);
                        getView().uncheckSwitch();
                    } else {
                        enableAddressMode();
                    }
                }
            });
        } else {
            // Turning off needs no network call: the flag is cleared, the extra content is hidden
            // and the limits are recomputed.
            this.addressMode = false;
            getView().hideCheckedContent();
            this.updateHint(false);
            this.updateSummary();
        }
    }

    /**
     * 数字货币的切换按钮.
     *
     * @param checked 是否选中.
     */
    private void toggleCryptoSwitch(boolean checked) {
        if (checked) {
            getView().reset();
            final String wallet = this.address;
            // Crypto address mode needs a fresh DeviceInfo because its extra-fee fields drive the
            // pending amount and the segwit labels.
            BalanceLoader.BalanceRequest balanceReq = new BalanceLoader.BalanceRequest(this.normalizeCurrency(wallet));
            this.balanceRequester.execute(balanceReq, new UseCase.Callback<DeviceInfo>() {
                @Override
                public void onSuccess(DeviceInfo result) {
                    getView().release();
                    // A null result unchecks the switch without reporting an error.
                    if (result != null) {
                        balances.put(wallet, result);
                        enableAddressMode();
                    } else {
                        getView().uncheckSwitch();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    getView().release();
                    // A cached balance for this wallet is accepted in place of a failed refresh.
                    if (balances.containsKey(wallet)) {
                        enableAddressMode();
                    } else {
                        getView().dispatchEvent(errorCode, errorMessage);
                        getView().uncheckSwitch();
                    }
                }
            });
        } else {
            this.addressMode = false;
            getView().hideCheckedContent();
            this.updateHint(false);
            this.updateSummary();
        }
    }

    @Override
    public void onSwitchChanged(boolean checked) {
        // Each type delegates to its own toggle; an unknown type forces the switch off so the view
        // never stays checked.
        switch (currencyType) {
            case FIAT:
                this.toggleFiatSwitch(checked);
                break;
            case CRYPTO:
                this.toggleCryptoSwitch(checked);
                break;
            default:
                Logger.warn("SendMContactPresenter", "sendSwitchChecked not handle.");
                getView().uncheckSwitch();
                break;
        }
    }

    @Override
    public void onCurrencyClicked() {
        // Fiat opens the amount screen and crypto opens the message screen, both for the current
        // address.
        if (currencyType == CurrencyType.FIAT) {
            getView().forwardAmount(address);
        } else if (currencyType == CurrencyType.CRYPTO) {
            getView().forwardMessage(address);
        }
    }

    @Override
    public void onAddressSelected(String iPhone) {
        // A new address invalidates the typed amount: the field is cleared and address mode is
        // switched off through the view when it was on.
        this.address = AccountHelper.toCurrencyCode(iPhone);

        // Only the view's switch is unchecked here; the addressMode field itself is cleared only
        // through onSwitchChanged(false).
        if (this.addressMode) {
            getView().uncheckSwitch();
        }

        this.updateAddressState();
        this.updateDecimals();
        // Clearing the text goes through the view; the stored amountText changes only when the
        // view reports it through onAmountChanged.
        getView().setRawAmount("");
        this.refreshAmounts();
    }

    @Override
    public void onAmountChanged(String amount) {
        // Every edit recomputes limits, highlight and the send button through updateSummary.
        this.amountText = amount;

        this.updateSummary();
    }

    @Override
    public void onMessageChanged(String remark) {
        // Stored only; the memo is read when the sender asks for order parameters.
        this.memo = remark;
    }

    @Override
    public void onCancelClicked() {
        getView().dismissFailureDialog();
        getView().refresh();
    }

    /**
     * 重试.
     */
    @Override
    public void onRetryClicked() {
        getView().dismissFailureDialog();
        // Restarts the full chain with the stored currency and symbol as the friend lookup keys,
        // exactly as initArguments did.
        this.loadRate(this.address, this.currency, this.currencySymbol);
    }

    @Override
    public void restoreSn(String successAddress) {
        // Restores the sender's address, for example after the view is recreated; getSn reads it
        // back.
        this.sender.setAddress(successAddress);
    }

    @Override
    public String getSn() {
        return this.sender.getAddress();
    }

    /**
     * 填入最大可发送金额.
     */
    @Override
    public void onUseMaxClicked() {
        // Uses the value from the last updateSummary; before that it is null.
        getView().setRawAmount(this.amountDisplay);
    }

    @Override
    public void onSwitchToOnChain() {
        getView().showOnChainIntro();
    }

    @Override
    public void onOnChainIntroClicked() {
        getView().dismissOnChainIntro();
    }

    @Override
    public void onSwitchToConvert() {
        getView().showAutoConvertTips();
    }

    @Override
    public void onAutoConvertTipsClicked() {
        getView().dismissAutoConvertTips();
    }

    /**
     * 重新加载手续费.
     */
    @Override
    public void onSegwitAddressChanged() {
        // Reloads from the balance step onward, which also re-runs the friend lookup and the
        // contact load.
        getView().reset();
        this.loadBalance(this.address, this.currency, this.currencySymbol);
    }

    @Override
    public void onSegwitClicked() {
        getView().openHelp();
    }

    /**
     * Both outcomes continue to updateFriend, which resolves the friend through
     * WalletHelper.findFriend whatever the search returned.
     */
    private void loadFriend(final String keyword, final String category) {
        this.friendRequester.execute(SearchRequest.SearchParams.of(keyword, category, false), new UseCase.Callback<Order>() {
            @Override
            public void onSuccess(Order result) {
                updateFriend(keyword, category);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                updateFriend(keyword, category);
            }
        });
    }

    private void updateFriend(final String keyword, final String category) {
        // A null friend ends the chain with release, leaving the user info and contacts unloaded.
        FriendEntity friend = WalletHelper.findFriend(keyword, category);
        if (friend != null) {
            this.user = friend.getUser();
            String name = DisplayNameUtils.getDisplayName(friend);

            String address = "";
            String username = "";
            if (this.user != null) {
                address = this.user.getAddress();
                username = PhoneUtils.formatPhone(this.user.getCode(), this.user.getTitle());
            } else {
                Logger.warn("SendMContactPresenter", "UserEntity is null.");
            }

            getView().showUserInfo(address, name, username);
            this.updateAddressState();
            // Chain step: the contact limits load only after the recipient is known.
            this.loadContacts();
        } else {
            getView().release();
            Logger.warn("SendMContactPresenter", "FriendEntity is null.");
        }
    }

    private void loadContacts() {
        // Fetches the profile list filtered by the local currency, with 0 as the first fetch
        // parameter.
        this.contactListRequester.loadList(new FilteredListRequest.FetchParams(0, AccountHelper.getLocalCurrency()), new UseCase.Callback<List<Profile>>() {
            @Override
            public void onSuccess(List<Profile> result) {
                getView().release();

                // The map is rebuilt only on success; an error leaves the previously loaded
                // profiles in place.
                contacts.clear();
                int len = CollectionUtils.size(result);
                for (int i = 0; i < len; i++) {
                    Profile prof = result.get(i);
                    // Keyed by profile currency; on duplicate currencies the later profile
                    // overwrites the earlier one.
                    String key = prof.getCurrency();
                    contacts.put(key, prof);
                }

                // Only a positive amount is restored into the field, so an empty, zero or
                // unparseable initial amount leaves the input blank.
                if (AmountUtils.signum(amountText) > 0) {
                    getView().setRawAmount(amountText);
                }
                refreshAmounts();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                getView().release();

                if (AmountUtils.signum(amountText) > 0) {
                    getView().setRawAmount(amountText);
                }
                refreshAmounts();
            }
        });
    }

    private void updateMaxAmount() {
        // The segwit row is hidden first and only re-shown by one of the branches below.
        getView().hideSegwit();
        // Applies only to crypto in address mode with an account whose fee option is enabled.
        if (this.addressMode && this.currencyType == CurrencyType.CRYPTO) {
            Profile contact = com.bravelia.mobi.api.phone.AccountHelper.getAccount(this.address);
            if (contact != null && contact.isFeeEnabled()) {
                DeviceInfo deviceInfo = this.balances.get(address);
                if (!contact.isFixedFee()) {
                    // For a non-fixed fee, the discount shown is one minus the DeviceInfo discount
                    // ratio, with zero decimals; for example a ratio of 0.3 gives 0.7.
                    String percent = NumberFormatter.formatPercent(1. - AmountUtils.toDecimalSafe(deviceInfo != null ? deviceInfo.getDiscount() : "", true).doubleValue(), 0);
                    getView().showSegwitDiscount(percent);
                } else {
                    if (deviceInfo != null) {
                        if (deviceInfo.getExtraFeeCount() > 0) {
                            // For a fixed fee with extra fee entries, a positive ratio scales the
                            // pending amount (500 at ratio 2 shows 1000); a zero or negative ratio
                            // shows the pending amount unchanged.
                            BigDecimal balance = AmountUtils.toDecimalSafe(deviceInfo != null ? deviceInfo.getExtraFeeRatio() : "", true);

                            BigDecimal maxPendingAmount;
                            if (balance.compareTo(BigDecimal.ZERO) > 0) {
                                maxPendingAmount = CurrencyMath.multiply(this.getPendingAmount(), balance);
                            } else {
                                maxPendingAmount = getPendingAmount();
                            }

                            getView().showSegwitOriginFee(CurrencyMath.formatValue(maxPendingAmount.toString(), this.address, true));
                        }
                    }
                }
            }
        }
    }

    private void refreshAmounts() {
        // Runs after loads, address changes and mode changes; updateSummary at the end is reached
        // on every path.
        getView().setCurrencyUnit(WalletUtils.getUnitLabel(address), mContact);
        // The fiat label shows the limit from the "btc" contact profile, or zero when that profile
        // is missing.
        if (this.currencyType == CurrencyType.FIAT && this.addressMode) {
            Profile userContact = this.contacts.get("btc");
            BigDecimal bestAskPrice = userContact != null ? AmountUtils.toDecimal(userContact.getPhone()) : BigDecimal.ZERO;
            String txt = CurrencyMath.formatValue(bestAskPrice.toString(), "btc", true);
            getView().setLabelOneText(txt);
        } else if (this.currencyType == CurrencyType.CRYPTO && this.addressMode) {
            // The crypto labels show the recipient's wallet address and the balance plus pending
            // amount.
            String address = WalletHelper.getAddress(this.user, this.address);
            String address2 = CurrencyMath.formatValue(this.getPendingAmount().add(getBalance()).toString(), this.normalizeCurrency(this.address), true);
            getView().showLabelOneAndTwo(address, address2);

            this.updateMaxAmount();
        }
        this.updateSummary();
    }

    /**
     * Strictly positive: a zero or missing balance returns false.
     */
    private boolean hasBalance() {
        return getBalance().compareTo(BigDecimal.ZERO) > 0;
    }

    /**
     * Read from the cached DeviceInfo fee field for the current address; zero until loadBalance or
     * the crypto switch has cached one.
     */
    private BigDecimal getBalance() {
        DeviceInfo deviceInfo = this.balances.get(this.address);
        return deviceInfo != null ? AmountUtils.toDecimal(deviceInfo.getFee()) : BigDecimal.ZERO;
    }

    /**
     * Currently the identity; every caller that passes a currency to the balance loader or the
     * formatter goes through it.
     */
    private String normalizeCurrency(String wallet) {
        return wallet;
    }

    /**
     * Non-zero only for crypto in address mode with a cached DeviceInfo, where the extra-fee field
     * is used.
     */
    private BigDecimal getPendingAmount() {
        BigDecimal b = BigDecimal.ZERO;
        if (this.currencyType == CurrencyType.CRYPTO && this.addressMode) {
            DeviceInfo deviceInfo = this.balances.get(this.address);
            if (deviceInfo != null) {
                b = AmountUtils.toDecimal(deviceInfo.getExtraFee());
            }
        }
        return b;
    }

    private BigDecimal getInputAmount() {
        BigDecimal inputSum = BigDecimal.ZERO;
        // Any parse exception, including from empty text, leaves the amount at zero, which keeps
        // the send button disabled.
        try {
            inputSum = CurrencyMath.parseAmount(this.amountText, address);
        } catch (Exception ignored) {
        }
        return inputSum;
    }

    /**
     * Derives the maximum sendable amount, the over-limit highlight, the local-currency estimate
     * and whether sending is enabled, all from the cached maps and the current mode.
     */
    private void updateSummary() {
        // 当前输入的金额.
        BigDecimal amount = getInputAmount();

        // The free limit comes from the profile keyed by the current address; a missing profile
        // means a limit of zero.
        Profile p = contacts.get(address);
        BigDecimal freeAmount = p != null ? AmountUtils.toDecimal(p.getPhone()) : BigDecimal.ZERO;

        BigDecimal fee = BigDecimal.ZERO;

        // 获取最大限额.
        BigDecimal max;
        // For fiat in address mode the part above the free limit is converted to btc. For example,
        // amount 150 with limit 100 converts a delta of 50 through the cached "address_btc" rate,
        // and the fee uses the rate's other field applied to the btc profile value.
        if (this.addressMode && currencyType == CurrencyType.FIAT) {
            // Reset first so a stale conversion never shows when the delta is not positive or the
            // rate or profile is missing.
            btcAmount = BigDecimal.ZERO;
            Profile p2 = contacts.get("btc");
            String btcKey = buildPairKey(address, "btc");

            BigDecimal delta = AmountUtils.subtract(amount.toString(), freeAmount.toString());
            if (delta.compareTo(BigDecimal.ZERO) > 0) {
                if (p2 != null && rates.containsKey(btcKey)) {
                    Credential credential = rates.get(btcKey);
                    btcAmount = CurrencyMath.convert(delta.toString(), credential.getAccount());
                    fee = CurrencyMath.convert(p2.getPhone(), credential.getToken4());
                }
            }
            getView().showApproxValue(formatBtcAmount());
            // Fiat address mode raises the cap by the conversion fee: limit 100 and fee 5 give
            // 105.
            max = freeAmount.add(fee);

        } else if (this.addressMode && this.currencyType == CurrencyType.CRYPTO) {
            // Crypto address mode lowers the cap by the pending amount: limit 10000 and pending
            // 500 give 9500.
            max = freeAmount.subtract(this.getPendingAmount());
        } else {
            max = freeAmount;
        }
        // The balance from getBalance is subtracted in every mode: 9500 minus 300 leaves 9200.
        max = max.subtract(this.getBalance());

        // 最大数不能小于0.
        if (max.compareTo(BigDecimal.ZERO) < 0) {
            // The clamp stops a negative limit from reaching the comparisons below.
            max = BigDecimal.ZERO;
        }

        // 添加经过转换的最大金额.
        BigDecimal sendMax = CurrencyMath.fromSmallestUnits(max.subtract(fee).toString(), address);
        // The fee is taken off again before converting from smallest units, so in the fiat example
        // 105 minus 5 offers 100 as the maximum.
        this.amountDisplay = CurrencyMath.formatCurrency(sendMax.toString(), address, false);
        String amountStr = CurrencyMath.formatCurrency(sendMax.toString(), address, true);
        getView().showMaxBalance(amountStr);

        // 预警色, 全局检查.
        boolean warn = (this.addressMode && currencyType == CurrencyType.FIAT);
        // The highlight is suppressed in fiat address mode, since amounts above the limit are
        // converted there rather than refused.
        getView().setAmountHighlight(!warn && amount.compareTo(max) > 0);

        // 与FCE的关系.
        String key = buildPairKey(address, AccountHelper.getLocalCurrency());
        boolean hasFceExchange = rates.containsKey(key);
        // The estimate appears only when a local-currency rate was cached and the wallet is not
        // already the local currency.
        hasFceExchange = hasFceExchange && !TextUtils.equals(address, AccountHelper.getLocalCurrency());
        if (hasFceExchange) {
            Credential rate = rates.get(key);
            String rateStr = rate.getAccount();
            // Uses the truncated integer amount times the cached rate.
            String fceAmount = AmountUtils.multiply(amount.toBigInteger().toString(), rateStr).toString();
            String c = AccountHelper.getLocalCurrency();
            getView().showFce("≈ " + CurrencyMath.formatValue(fceAmount, c, true));
        } else {
            getView().hideFce();
        }

        boolean canSend = amount.compareTo(BigDecimal.ZERO) > 0;
        // Sending needs a positive amount and, outside fiat address mode, an amount no greater
        // than the cap; for example 9800 against a cap of 9200 is disabled.
        canSend = canSend && (warn || amount.compareTo(max) <= 0);
        getView().setSendEnabled(canSend);
    }

    @Override
    public void destroy() {
        // The base class is torn down first; the sender is then unregistered, matching the
        // register in initArguments.
        super.destroy();
        this.sender.unregister();
        getView().dismissFailureDialog();
        getView().dismissOnChainIntro();
        getView().dismissAutoConvertTips();

        // Cancels all four requesters so no pending callback reaches the view after destroy.
        if (this.rateRequester != null) {
            this.rateRequester.cancel();
        }
        if (this.balanceRequester != null) {
            this.balanceRequester.cancel();
        }
        if (this.contactListRequester != null) {
            this.contactListRequester.cancel();
        }
        if (this.friendRequester != null) {
            this.friendRequester.cancel();
        }
    }
}
