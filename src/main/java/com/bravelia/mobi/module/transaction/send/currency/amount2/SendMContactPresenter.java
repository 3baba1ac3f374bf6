/*
 * Drives a send-money screen that works in one of two fixed modes, FIAT or CRYPTO, toward a
 * recipient identified by a contact key plus an address or phone number. setupSend starts a chain
 * of loads in which each success starts the next step: exchange rate, then balance, then recipient
 * lookup and coin list. Results are cached in maps keyed by coin code, by "coin_target" rate keys
 * and by "contact_address" recipient keys, and updateDisplay recomputes the maximum amount, red
 * state, approximate value and send-button state from those maps plus the typed amount. A switch
 * turns on isAddressMode only after a rate (FIAT) or balance (CRYPTO) fetch succeeds or has a
 * cached result. The actual send goes through a SendCurrencyPresenter helper, which calls back
 * into this class to build OrderParams and show payment or result screens; destroy unregisters it
 * and cancels every loader.
 */
package com.bravelia.mobi.module.transaction.send.currency.amount2;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bravelia.mobi.api.BalanceLoader;
import com.bravelia.mobi.api.BalanceService;
import com.bravelia.mobi.api.FilteredListRequest;
import com.bravelia.mobi.api.OrderUseCase.OrderParams;
import com.bravelia.mobi.api.ResponseSubscriber;
import com.bravelia.mobi.api.SearchListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.CoinInfoLoader;
import com.bravelia.mobi.api.phone.WalletHelper;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.NumberFormatter;
import com.bravelia.mobi.util.StringUtils;
import com.bravelia.mobi.data.model.Credential;
import com.bravelia.mobi.data.model.DeviceInfo;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.module.transaction.send.SendMode;
import com.bravelia.mobi.module.transaction.send.currency.CurrencyType;
import com.bravelia.mobi.module.transaction.send.currency.PaymentInfo;
import com.bravelia.mobi.module.transaction.send.currency.SendCurrencyPresenter;
import com.bravelia.mobi.module.transaction.send.currency.SendLabelProvider;
import com.bravelia.mobi.module.transaction.send.currency.SendLabelProviderImpl;
import com.bravelia.mobi.rx.SchedulerTransformer;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.util.DisplayNameUtils;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.util.PhoneUtils;
import com.bravelia.mobi.util.WalletUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class SendMContactPresenter extends BasePresenter<SendContract.SendView> implements SendContract.SendPresenter {

    /**
     * setupSend stores this value converted from null to empty, while onRecipientChanged and
     * onContactAndAddressChanged store it as given. Together with contactKey it forms the
     * recipientInfoMap key and the phone-number validity check.
     */
    private String recipientAddress;
    /**
     * Comes from setupSend and falls back to PrefsStore.getCountryCode() when empty. It is
     * replaced by a profile nickname when a contact is chosen, and is passed as the second
     * argument to PhoneUtils.isValidNumber.
     */
    private String contactKey;
    /**
     * Always stored lowercased through AccountHelper.toLowerSafe, because it is the key into
     * accountBalances and coinInfoByCode and the base of the rate keys.
     */
    private String currencyCode;
    /**
     * Written by each updateDisplay call without a currency symbol, so showMaxAmount can put it
     * straight into the amount field. It stays null until updateDisplay has run once.
     */
    private String maxAmountText;
    private String remark;

    /**
     * Read only when refreshView passes it to showCurrencyUnit.
     */
    private boolean isMContact;

    /**
     * Fixed at construction, and it selects the FIAT or CRYPTO branch in almost every method.
     */
    private CurrencyType sendMode;
    private SendCurrencyPresenter sendHelper;
    private SendLabelProvider sendLabelProvider;


    /**
     * Produces the recipient lookup observable. subscription keeps the latest one so that
     * refreshSendState can cancel a lookup that is still pending.
     */
    private SearchListRequest contactQuery;
    private Subscription subscription;

    private FilteredListRequest coinListLoader;


    /**
     * Raw amount text as typed. getAmountValue turns it into smallest units each time it is
     * needed, so it is never stored parsed.
     */
    private String amountInput;
    /**
     * Only enableAddressMode sets this to true, and that happens only after the switch's load
     * succeeds or falls back to cached data. Unchecking the switch sets it back to false.
     */
    private boolean isAddressMode;

    /**
     * Filled from the coin list and keyed by Profile.getAvatar(). updateDisplay and refreshView
     * read each entry's getPhone() as an amount.
     */
    private Map<String, Profile> coinInfoByCode;
    /**
     * Keyed by the coin code captured when the request was made. getBalance reads getModel() from
     * an entry, getPendingAmount reads getOs(), and updateMaxAmount reads the remaining fields.
     */
    private Map<String, DeviceInfo> accountBalances;
    private BalanceLoader balanceLoader;
    /**
     * Keyed by makeRateKey(base, target). Each Credential's getAccount() is used as the multiplier
     * from the base coin to the target coin.
     */
    private Map<String, Credential> exchangeRates;
    private BalanceService rateLoader;
    /**
     * Caches lookup results per makeRecipientKey(contactKey, recipientAddress). Entries are only
     * ever added, and only when a lookup returns exactly one item.
     */
    private Map<String, Order> recipientInfoMap;


    /**
     * FIAT address-mode amount that must be converted. It is reset and recomputed on each
     * updateDisplay and later formatted in btc by formatFiatValue.
     */
    private BigDecimal fiatValue;

    /**
     * Creates every map and loader up front so that later methods never meet a null collection.
     * initSendHelper runs last because its callbacks read these fields.
     */
    public SendMContactPresenter(SendContract.SendView view, @NonNull CurrencyType mode) {
        super(view);
        sendMode = mode;
        fiatValue = BigDecimal.ZERO;
        coinInfoByCode = new HashMap<>();
        accountBalances = new HashMap<>();
        balanceLoader = new BalanceLoader();
        exchangeRates = new HashMap<>();
        rateLoader = new BalanceService();
        contactQuery = new SearchListRequest();
        recipientInfoMap = new HashMap<>();
        coinListLoader = new FilteredListRequest();
        sendLabelProvider = new SendLabelProviderImpl();
        initSendHelper(view);
    }

    /**
     * The anonymous PresenterView reads presenter fields at the moment each callback fires, not
     * when it is created, so it always sees the current coin, recipient, amount and mode.
     */
    private void initSendHelper(ActionListener view) {
        sendHelper = new SendCurrencyPresenter(view, new SendCurrencyPresenter.PresenterView() {

            // Builds the order when the helper asks for it. FIAT always uses buildOrder, and
            // CRYPTO uses buildOrder outside address mode or buildOrderWithTotal in address mode.
            // It returns null when CRYPTO address mode has no cached recipient with an enabled
            // wallet.
            @Override
            public OrderParams getWalletInfo() {
                OrderParams orderParams = null;
                String recipientKey = makeRecipientKey(contactKey, recipientAddress);
                boolean keepWalletEnabled = false;
                Order keepRecipientOrder = null;
                // A recipient that was never looked up, or whose lookup failed, leaves
                // keepWalletEnabled false, which rules out the CRYPTO-to-address branch.
                if (recipientInfoMap.containsKey(recipientKey)) {
                    keepRecipientOrder = recipientInfoMap.get(recipientKey);
                    keepWalletEnabled = WalletHelper.isWalletEnabled(keepRecipientOrder);
                }

                // do send action
                BigInteger amountInSmallestUnit = getAmountValue().toBigInteger();
                // getAmountValue is already in smallest units; toBigInteger drops any fractional
                // part before the values go into OrderParams.
                BigInteger balanceInSmallestUnit = getBalance().toBigInteger();
                BigInteger totalValueInSmallestUnit = getPendingAmount().toBigInteger();
                // FIAT passes isAddressMode through as the order flag. CRYPTO outside address mode
                // passes false explicitly.
                if (sendMode == CurrencyType.FIAT) {
                    //from FIAT to M CONTACT
                    orderParams = buildOrder(currencyCode, contactKey, recipientAddress, remark, amountInSmallestUnit, balanceInSmallestUnit, isAddressMode);
                } else if (sendMode == CurrencyType.CRYPTO && !isAddressMode) {
                    //from CRYPTO to M CONTACT
                    orderParams = buildOrder(currencyCode, contactKey, recipientAddress, remark, amountInSmallestUnit, balanceInSmallestUnit, false);
                } else if (sendMode == CurrencyType.CRYPTO && isAddressMode && keepWalletEnabled) {
                    //from CRYPTO to address
                    String address = WalletHelper.getAddress(keepRecipientOrder, currencyCode);
                    // The destination address and tag come from the cached recipient Order for the
                    // current coin. The total argument carries the pending amount from
                    // getPendingAmount.
                    String addressTag = WalletHelper.getAddressTag(keepRecipientOrder, currencyCode);
                    orderParams = buildOrderWithTotal(currencyCode, address, addressTag, remark, amountInSmallestUnit, balanceInSmallestUnit, totalValueInSmallestUnit);
                } else {
                    // Reached for CRYPTO address mode without an enabled wallet, or for any mode
                    // other than FIAT or CRYPTO. orderParams stays null in that case.
                    Logger.warn("SendMContactPresenter", "doSendCurrency not handle.");
                }

                return orderParams;
            }

            // Recomputes the same three values as onAddressReady. It passes isConfirm false, so
            // showPaymentInfo ends in showPaymentVerify rather than showPaymentInfo.
            @Override
            public void onVerifyRetry() {
                BigInteger amountInSmallestUnit = getAmountValue().toBigInteger();
                BigInteger balanceInSmallestUnit = getBalance().toBigInteger();
                BigInteger totalValueInSmallestUnit = getPendingAmount().toBigInteger();
                showPaymentInfo(currencyCode, amountInSmallestUnit, balanceInSmallestUnit, totalValueInSmallestUnit, false);
            }

            @Override
            public void onAddressReady() {
                BigInteger amountInSmallestUnit = getAmountValue().toBigInteger();
                BigInteger balanceInSmallestUnit = getBalance().toBigInteger();
                BigInteger totalValueInSmallestUnit = getPendingAmount().toBigInteger();
                showPaymentInfo(currencyCode, amountInSmallestUnit, balanceInSmallestUnit, totalValueInSmallestUnit, true);
            }

            // Chooses the result type from the mode, the address flag and whether the recipient
            // has a wallet for the coin. FIAT in address mode reports the CRYPTO result types, and
            // CRYPTO in address mode always reports TYPE_CRYPTO_TO_ADDRESS whatever the wallet
            // state.
            @Override
            public void onSendSuccess(String message) {
                boolean keepHasWallet = WalletHelper.hasWalletForCoin(contactKey, recipientAddress);
                SendMode keepSendResultType = null;
                if (sendMode == CurrencyType.FIAT && !isAddressMode) {
                    keepSendResultType = keepHasWallet ? SendMode.TYPE_FIAT_TO_M_CONTACT : SendMode.TYPE_FIAT_TO_PHONE_NUMBER;
                } else if (sendMode == CurrencyType.FIAT && isAddressMode) {
                    keepSendResultType = keepHasWallet ? SendMode.TYPE_CRYPTO_TO_M_CONTACT : SendMode.TYPE_CRYPTO_TO_PHONE_NUMBER;
                } else if (sendMode == CurrencyType.CRYPTO && !isAddressMode) {
                    keepSendResultType = keepHasWallet ? SendMode.TYPE_CRYPTO_TO_M_CONTACT : SendMode.TYPE_CRYPTO_TO_PHONE_NUMBER;
                } else if (sendMode == CurrencyType.CRYPTO && isAddressMode) {
                    keepSendResultType = SendMode.TYPE_CRYPTO_TO_ADDRESS;
                }

                // keepSendResultType stays null only when sendMode is neither FIAT nor CRYPTO.
                if (keepSendResultType == null) {
                    Logger.warn("SendMContactPresenter", "SendResultType is null.");
                } else {
                    getView().showSendResult(message, keepSendResultType);
                }
            }

            @Override
            public void onError(int code, String message) {
                getView().showVerifyError(code, message);
            }
        });
    }


    /**
     * First step of the load chain. It fetches the rate from the current coin to the account's
     * default coin, the same key that updateDisplay and showPaymentInfo look up. The view's
     * reset() is matched by release() on each path that ends the chain: rate error, balance null
     * or error, and coin-list success or error.
     */
    private void loadExchangeRate() {
        getView().reset();
        // The coin codes are captured so that the rate is stored under the pair that was
        // requested, even if currencyCode changes before the callback fires.
        final String keep_coinCode = currencyCode;
        final String keep_accountCoin = AccountHelper.getDefaultCoin();
        BalanceService.RateRequest rateRequest = new BalanceService.RateRequest(keep_coinCode, keep_accountCoin, true);
        rateLoader.execute(rateRequest, new UseCase.Callback<Credential>() {
            @Override
            public void onSuccess(Credential response) {
                exchangeRates.put(makeRateKey(keep_coinCode, keep_accountCoin), response);
                loadBalance();
            }

            // A rate failure stops the chain before the balance or coin list is loaded.
            // onRetryLoad restarts it from this step.
            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().showRetryDialog();
            }
        });
    }


    /**
     * Second step of the chain. It stores the balance under the coin that was requested, shows or
     * hides the balance hint, and then starts the recipient lookup and the coin list.
     */
    private void loadBalance() {
        final String keepCoinCode = currencyCode;
        balanceLoader.execute(new BalanceLoader.BalanceRequest(toCoinCode(keepCoinCode)), new UseCase.Callback<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo coinModel) {
                if (coinModel != null) {
                    accountBalances.put(keepCoinCode, coinModel);
                    boolean hasBalance = hasBalance();

                    // The hint is shown only for a positive balance in FIAT mode, or in CRYPTO
                    // mode outside address mode; every other case hides it.
                    if (hasBalance && sendMode == CurrencyType.FIAT) {
                        getView().showIncomingFee(CurrencyMath.formatValue(getBalance().toString(), toCoinCode(currencyCode), true));
                    } else if (hasBalance && (sendMode == CurrencyType.CRYPTO && !isAddressMode)) {
                        getView().showIncomingFee(CurrencyMath.formatValue(getBalance().toString(), toCoinCode(currencyCode), true));
                    } else {
                        getView().hideIncomingFee();
                    }

                    refreshSendState(contactKey, recipientAddress);
                    loadCoinList();
                } else {
                    // A null response is treated like a failure with nothing cached: the chain
                    // stops and the retry dialog is offered.
                    getView().release();
                    getView().showRetryDialog();
                }
            }

            @Override
            public void onError(int code, String message) {
                // The check uses the current currencyCode. When a balance is already cached for
                // it, the chain goes on with that older value instead of asking for a retry.
                if (!accountBalances.containsKey(currencyCode)) {
                    getView().release();
                    getView().showRetryDialog();
                } else {
                    refreshSendState(contactKey, recipientAddress);
                    loadCoinList();
                }
            }
        });
    }


    /**
     * Registers the helper before anything else, then fixes the recipient, coin and amount and
     * shows contact info and decimal limits. Both modes then set up their own switch and start the
     * same load chain; any other mode loads nothing.
     */
    @Override
    public void setupSend(boolean isMContact, String keepContactKey, String keepRecipientAddress, String keepDefaultCurrency, String keepAmountText) {
        sendHelper.register();

        this.isMContact = isMContact;
        this.contactKey = keepContactKey;

        // An empty contact key falls back to the stored country code, so the phone-number validity
        // check always gets a second argument.
        if (TextUtils.isEmpty(contactKey)) {
            contactKey = PrefsStore.getCountryCode();
        }

        this.recipientAddress = StringUtils.nullToEmpty(keepRecipientAddress);
        this.currencyCode = AccountHelper.toLowerSafe(keepDefaultCurrency);
        this.amountInput = StringUtils.nullToEmpty(keepAmountText);

        getView().setPhoneNumber(recipientAddress);

        showContactInfo();
        showDecimalLimit();

        if (sendMode == CurrencyType.FIAT) {
            getView().setupConvertSwitch();
            loadExchangeRate();
        } else if (sendMode == CurrencyType.CRYPTO) {
            getView().setupOnChainSwitch();
            loadExchangeRate();
        }
    }


    @Override
    public void openCountrySelector() {
        getView().openCountrySelector();
    }


    /**
     * Confirmation only asks the helper to fetchAddress. The helper then calls back through
     * getWalletInfo, onAddressReady or onVerifyRetry.
     */
    @Override
    public void onSendConfirmed() {
        sendHelper.fetchAddress();
    }


    /**
     * The default branch unchecks the switch so that it never stays on for an unhandled mode.
     */
    @Override
    public void onSendSwitchChecked(boolean isChecked) {
        switch (sendMode) {
            case FIAT:
                setFiatSwitch(isChecked);
                break;

            case CRYPTO:
                setCryptoSwitch(isChecked);
                break;

            default:
                Logger.warn("SendMContactPresenter", "sendSwitchChecked not handle.");
                getView().uncheckSwitch();
                break;
        }
    }


    @Override
    public void onCoinIconClick() {
        if (sendMode == CurrencyType.FIAT) {
            getView().showFiatFragment(currencyCode);
        } else if (sendMode == CurrencyType.CRYPTO) {
            getView().showCryptoFragment(currencyCode);
        }
    }


    /**
     * Switching coins leaves address mode if it was on, resets decimal limits and clears the field
     * text. Rates and balances are not reloaded here, so refreshView works from whatever the maps
     * already hold for the new coin. amountInput itself changes only through onAmountChanged.
     */
    @Override
    public void onCoinChanged(String coin) {
        currencyCode = AccountHelper.toLowerSafe(coin);
        if (isAddressMode) {
            getView().uncheckSwitch();
        }
        showDecimalLimit();
        getView().setAmountText("");
        refreshView();
    }


    /**
     * A null contact is ignored. Otherwise the contact key becomes the profile's nickname and the
     * recipient is looked up again under the new key.
     */
    @Override
    public void onContactSelected(UserProfile contact) {
        if (contact != null) {
            contactKey = contact.getNickname();
            showContactInfo();
            refreshSendState(contactKey, recipientAddress);
            updateDisplay();
        }
    }


    /**
     * Every address change triggers a fresh lookup, which cancels any lookup still in flight.
     */
    @Override
    public void onRecipientChanged(String address) {
        this.recipientAddress = address;
        refreshSendState(contactKey, recipientAddress);
        updateDisplay();
    }


    @Override
    public void onAmountChanged(String amount) {
        amountInput = amount;
        updateDisplay();
    }


    @Override
    public void onRemarkChanged(String remark1) {
        this.remark = remark1;
    }


    @Override
    public void onAddContactClick() {
        getView().dismissRetryDialog();
        getView().close();
    }


    @Override
    public void onRetryLoad() {
        getView().dismissRetryDialog();
        loadExchangeRate();
    }


    /**
     * The owner key is resolved through CoinInfoLoader.getCoinDetail. When no profile is found the
     * previous contactKey is kept, but the address is always replaced and echoed back to the view.
     */
    @Override
    public void onContactAndAddressChanged(String address, String ownerKey) {
        // Select user & address
        UserProfile profile = CoinInfoLoader.getCoinDetail(ownerKey);
        if (profile != null) {
            contactKey = profile.getNickname();
            showContactInfo();
        }

        this.recipientAddress = address;
        refreshSendState(contactKey, recipientAddress);
        updateDisplay();
        getView().setPhoneNumber(address);
    }


    /**
     * The edited value goes to the helper through setAddress, and getSendAmount reads it back
     * through getAddress.
     */
    @Override
    public void onAmountEdited(String amount) {
        sendHelper.setAddress(amount);
    }


    @Override
    public String getSendAmount() {
        return sendHelper.getAddress();
    }


    /**
     * Shows null until updateDisplay has computed maxAmountText at least once.
     */
    @Override
    public void showMaxAmount() {
        getView().setAmountText(maxAmountText);
    }

    @Override
    public void openAddressPicker() {
        getView().showOnChainIntro();
    }


    @Override
    public void openCoinSelector() {
        getView().hideOnChainIntro();
    }


    @Override
    public void showFeeInfo() {
        getView().showConvertTip();
    }


    @Override
    public void showNoBalanceHint() {
        getView().hideConvertTip();
    }


    /**
     * Restarts the chain from the balance step and reuses the cached rate. reset() is balanced by
     * release() further down the chain.
     */
    @Override
    public void retryLoadBalance() {
        getView().reset();
        loadBalance();
    }


    @Override
    public void hideKeyboard() {
        getView().openSegwitAddress();
    }

    /**
     * Joins the two coin codes with an underscore, so makeRateKey("abc", "btc") gives "abc_btc".
     */
    private String makeRateKey(String base, String target) {
        return base + "_" + target;
    }


    /**
     * Same joining rule as makeRateKey: contact "k" and address "123" give "k_123".
     */
    private String makeRecipientKey(String contact, String address) {
        return contact + "_" + address;
    }


    /**
     * Turning the switch on fetches the rate from the current coin to btc, which updateDisplay
     * needs to price the part to be converted. On failure a cached rate still enables address
     * mode; without one the error is dispatched and the switch is unchecked. Turning it off leaves
     * address mode at once and shows the balance hint again.
     */
    private void setFiatSwitch(boolean isChecked) {
        if (isChecked) {
            getView().reset();
            final String keep_coinCode = currencyCode;
            BalanceService.RateRequest rateRequest = new BalanceService.RateRequest(keep_coinCode, "btc", true);
            rateLoader.execute(rateRequest, new UseCase.Callback<Credential>() {
                @Override
                public void onSuccess(Credential credential) {
                    getView().release();
                    exchangeRates.put(makeRateKey(keep_coinCode, "btc"), credential);
                    enableAddressMode();
                }

                @Override
                public void onError(int code, String message) {
                    getView().release();
                    boolean hasExchangeRate = exchangeRates.containsKey(makeRateKey(keep_coinCode, "btc"));
                    if (!hasExchangeRate) {
                        getView().dispatchEvent(code, message);
                        getView().uncheckSwitch();
                    } else {
                        enableAddressMode();
                    }
                }
            });
        } else {
            isAddressMode = false;
            getView().hideCheckedContent();
            showBalanceHint(false);
            updateDisplay();
        }
    }


    /**
     * Turning the switch on refreshes the coin's balance, whose pending and limit fields drive
     * address mode. A null response unchecks the switch without reporting an error. A failure
     * falls back to a cached balance just as setFiatSwitch does with its rate.
     */
    private void setCryptoSwitch(boolean isChecked) {
        if (isChecked) {
            getView().reset();
            final String keep_coinCode = currencyCode;
            balanceLoader.execute(new BalanceLoader.BalanceRequest(toCoinCode(keep_coinCode)), new UseCase.Callback<DeviceInfo>() {
                @Override
                public void onSuccess(DeviceInfo balanceValue) {
                    getView().release();

                    if (balanceValue != null) {
                        accountBalances.put(keep_coinCode, balanceValue);
                        enableAddressMode();
                    } else {
                        // Close address mode
                        getView().uncheckSwitch();
                    }
                }

                @Override
                public void onError(int code, String message) {
                    getView().release();
                    boolean hasDeviceInfo = accountBalances.containsKey(keep_coinCode);
                    if (!hasDeviceInfo) {
                        getView().dispatchEvent(code, message);
                        // Close address mode
                        getView().uncheckSwitch();
                    } else {
                        enableAddressMode();
                    }
                }
            });
        } else {
            isAddressMode = false;
            getView().hideCheckedContent();
            showBalanceHint(false);
            updateDisplay();
        }
    }


    /**
     * Sets the flag before anything else because showBalanceHint and refreshView read it. FIAT
     * shows the auto-convert labels together with the balance hint. CRYPTO hides the hint
     * (showBalanceHint(true) means hide), shows on-chain mode and adds a tag label when the cached
     * recipient has a non-empty address tag for the coin.
     */
    private void enableAddressMode() {
        isAddressMode = true;
        if (sendMode == CurrencyType.FIAT) {
            getView().showAutoConvertLabels();
            showBalanceHint(false);

        } else if (sendMode == CurrencyType.CRYPTO) {
            showBalanceHint(true);
            getView().showOnChainMode();
            Order order = recipientInfoMap.get(makeRecipientKey(contactKey, recipientAddress));
            String keepAddressTag = WalletHelper.getAddressTag(order, currencyCode);
            if (StringUtils.isNotEmpty(keepAddressTag)) {
                getView().showMidLabel(currencyCode, keepAddressTag);
            }
        }
        refreshView();
    }


    /**
     * Always hides the discount first. It then shows either a discount or an original-fee text,
     * and only in CRYPTO address mode with a locked account.
     */
    private void updateMaxAmount() {
        getView().hideSegwitDiscount();
        if (isAddressMode && sendMode == CurrencyType.CRYPTO) {
            // The fully qualified name is needed because the AccountHelper imported at the top of
            // the file is a different class.
            Profile accountInfo = com.bravelia.mobi.api.phone.AccountHelper.getAccount(currencyCode);
            if (accountInfo != null && accountInfo.isLocked()) {
                DeviceInfo requestBalance = accountBalances.get(currencyCode);
                boolean isAdmin = accountInfo.isAdmin();
                if (!isAdmin) {
                    // For a non-admin account the text is 1 minus the parsed resolution, formatted
                    // with zero fraction digits. A resolution that parses to 0.25 gives 0.75
                    // before formatting.
                    BigDecimal vip = AmountUtils.parse(requestBalance != null ? requestBalance.getResolution() : "", true);
                    double result = 1 - vip.doubleValue();
                    String vipInfo = NumberFormatter.format(result, 0);
                    getView().showSegwitDiscount(vipInfo);
                } else if (requestBalance != null && requestBalance.getDensity() > 0) {
                    // For an admin with positive density, the pending amount is passed to
                    // safeDivide with the parsed screen value when that value is positive;
                    // otherwise the pending amount is shown as is.
                    BigDecimal maxAmount = AmountUtils.parse(requestBalance != null ? requestBalance.getScreen() : "", true);
                    maxAmount = maxAmount.compareTo(BigDecimal.ZERO) > 0 ? CurrencyMath.safeDivide(getPendingAmount(), maxAmount) : getPendingAmount();
                    String maxAmountText = CurrencyMath.formatValue(maxAmount.toString(), currencyCode, true);
                    getView().showSegwitOriginFee(maxAmountText);
                }
            }
        }
    }


    /**
     * Last step of the chain, so both outcomes call release(). Success rebuilds coinInfoByCode
     * from scratch, with a later entry overwriting an earlier one that has the same avatar. An
     * error keeps the previous map.
     */
    private void loadCoinList() {
        coinListLoader.loadList(new FilteredListRequest.FetchParams(0, AccountHelper.getDefaultCoin()), new UseCase.Callback<List<Profile>>() {
            @Override
            public void onSuccess(List<Profile> response) {
                getView().release();
                coinInfoByCode.clear();
                int cnt = CollectionUtils.size(response);
                for (int i = 0; i < cnt; i++) {
                    Profile info = response.get(i);
                    coinInfoByCode.put(info.getAvatar(), info);
                }

                // The saved amount text is restored into the field only when it is positive, so an
                // empty or zero amount leaves the field untouched.
                if (AmountUtils.signum(amountInput) > 0) {
                    getView().setAmountText(amountInput);
                }
                refreshView();
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                if (AmountUtils.signum(amountInput) > 0) {
                    getView().setAmountText(amountInput);
                }
                refreshView();
            }
        });
    }


    /**
     * Affects CRYPTO only. The switch becomes visible only when enable is true and the cached
     * recipient has an address for the current coin, so a missing cache entry hides it.
     */
    private void setSendMaxEnabled(boolean enable) {
        if (sendMode == CurrencyType.CRYPTO) {
            String recipientKey = makeRecipientKey(contactKey, recipientAddress);
            Order order = recipientInfoMap.get(recipientKey);
            String address = WalletHelper.getAddress(order, currencyCode);
            boolean keepEnable = TextUtils.isEmpty(address) ? false : enable;
            getView().setSwitchVisible(keepEnable);
        }
    }


    /**
     * Cancels any earlier lookup first, so a slow response for an old recipient cannot overwrite
     * the current one. It then takes one of three paths: incomplete input, a cached recipient, or
     * a server query made only for a valid phone number. Each path unchecks the switch and hides
     * the loading indicator.
     */
    private void refreshSendState(String contactKey, String recipientAddress) {
        unsubscribeQuery();

        getView().showRateLoading();

        // Incomplete recipient: nothing to look up.
        if (TextUtils.isEmpty(recipientAddress) || TextUtils.isEmpty(contactKey)) {
            getView().uncheckSwitch();
            getView().hideRateLoading();
            getView().hideUserInfo();

            setSendMaxEnabled(false);

            return;
        }

        // The parameters shadow the fields of the same names. Every caller passes the fields
        // themselves, so the validity check below, which reads the fields, sees the same values.
        final String keep_reference = makeRecipientKey(contactKey, recipientAddress);

        if (recipientInfoMap.containsKey(keep_reference)) {
            getView().hideRateLoading();
            getView().uncheckSwitch();

            Order keepInfo = recipientInfoMap.get(keep_reference);
            boolean keepWalletEnabled = WalletHelper.isWalletEnabled(keepInfo);

            if (keepWalletEnabled) {
                getView().showUserInfo(keepInfo.getDate(), DisplayNameUtils.getDisplayName(keepInfo));
                setSendMaxEnabled(true);

            } else {
                getView().hideUserInfo();
                setSendMaxEnabled(false);
            }
        } else {
            // Not cached: query the server only for a valid phone number.
            boolean isExist = PhoneUtils.isValidNumber(this.recipientAddress, this.contactKey);
            // An invalid number is never sent to the server and never cached, so it is checked
            // again on the next change.
            if (!isExist) {
                getView().uncheckSwitch();
                getView().hideRateLoading();
                getView().hideUserInfo();
                setSendMaxEnabled(false);
            } else {
                SearchListRequest.SearchListParams requestParams;
                requestParams = SearchListRequest.SearchListParams.of(Arrays.asList(contactKey),
                        Arrays.asList(recipientAddress), false);

                // Because each new call unsubscribes first, a change arriving within the 300 ms
                // delay cancels this result before it is delivered.
                subscription = contactQuery.observe(requestParams)
                        .delay(300L, TimeUnit.MILLISECONDS)
                        .compose(new SchedulerTransformer())
                        .subscribe(new ResponseSubscriber(new UseCase.Callback<ListResponse<Order>>() {
                            @Override
                            public void onSuccess(ListResponse<Order> basicResponse) {
                                getView().uncheckSwitch();
                                getView().hideRateLoading();

                                // Only exactly one match counts. Zero or several matches, like a
                                // null response, are not cached, so the next call queries again.
                                if (basicResponse != null && CollectionUtils.size(basicResponse.getItems()) == 1) {
                                    Order info = basicResponse.getItems().get(0);
                                    recipientInfoMap.put(keep_reference, info);

                                    boolean keepWalletEnabled = WalletHelper.isWalletEnabled(info);
                                    if (keepWalletEnabled) {
                                        getView().showUserInfo(info.getDate(), DisplayNameUtils.getDisplayName(info));
                                        setSendMaxEnabled(true);

                                    } else {
                                        getView().hideUserInfo();
                                        setSendMaxEnabled(false);
                                    }
                                } else {
                                    getView().hideUserInfo();
                                    setSendMaxEnabled(false);
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                // A failed query caches nothing and leaves the user info as it
                                // was.
                                getView().uncheckSwitch();
                                getView().hideRateLoading();
                            }
                        }));
            }
        }
    }


    /**
     * Reads the field once into a local variable so that the null check and the unsubscribe act on
     * the same object.
     */
    private void unsubscribeQuery() {
        Subscription keepSubscription = subscription;
        if (keepSubscription != null && !keepSubscription.isUnsubscribed()) {
            keepSubscription.unsubscribe();
        }
    }


    /**
     * Refreshes the title and unit, then fills the address-mode labels: for FIAT the btc entry's
     * balance, for CRYPTO the recipient address and pending plus balance. It always ends with
     * updateDisplay so that limits and button state match the labels.
     */
    private void refreshView() {
        getView().showTitle(currencyCode);
        getView().showCurrencyUnit(WalletUtils.getUnitLabel(currencyCode), isMContact);
        if (sendMode == CurrencyType.FIAT && isAddressMode) {
            Profile btcCoinInfo = coinInfoByCode.get("btc");
            BigDecimal btcBalanceValue = btcCoinInfo != null ? AmountUtils.parse(btcCoinInfo.getPhone()) : BigDecimal.ZERO;
            String btcPriceText = CurrencyMath.formatValue(btcBalanceValue.toString(), "btc", true);
            getView().setLabelOneText(btcPriceText);
        } else if (sendMode == CurrencyType.CRYPTO && isAddressMode) {
            String keep_recipientKey = makeRecipientKey(contactKey, recipientAddress);
            Order recipientInfo = recipientInfoMap.get(keep_recipientKey);
            String address = WalletHelper.getAddress(recipientInfo, currencyCode);
            // Example: a pending amount of 5 and a balance of 20 (smallest units) show 25 in label
            // two.
            BigDecimal subAmount = getPendingAmount().add(getBalance());
            String keepAmountStr = CurrencyMath.formatValue(subAmount.toString(), toCoinCode(currencyCode), true);
            getView().setLabelOneAndTwoText(address, keepAmountStr);
            updateMaxAmount();
        }
        updateDisplay();
    }


    /**
     * Nothing is shown when the contact key has no profile. The nickname is uppercased for
     * display.
     */
    private void showContactInfo() {
        UserProfile contactInfo = CoinInfoLoader.getCoinDetail(contactKey);
        if (contactInfo != null) {
            getView().showCountryCode(contactInfo.getCountryCode(), contactInfo.getNickname().toUpperCase(), contactInfo.getGender());
        }
    }


    /**
     * The first limit is the coin's decimal count from CurrencyUnitManager; the second is fixed at
     * 12.
     */
    private void showDecimalLimit() {
        int currencyDecimals = CurrencyUnitManager.getInstance().getBalance(currencyCode);
        getView().setAmountLimits(currencyDecimals, 12);
    }


    private OrderParams buildOrder(String coinCode, String ownerKey, String refKey, String remark, @NonNull BigInteger amount, @NonNull BigInteger balance, boolean isAddressMode) {
        OrderParams params = OrderParams.createWithFlag(coinCode, ownerKey, refKey, remark, amount, balance, isAddressMode);
        return params;
    }


    private OrderParams buildOrderWithTotal(String coinCode, String address, String addressTag, String remark, @NonNull BigInteger amount, @NonNull BigInteger balance, @NonNull BigInteger totalWithPending) {
        OrderParams params = OrderParams.createWithTotal(coinCode, address, addressTag, remark, amount, balance, totalWithPending);
        return params;
    }


    /**
     * Formats the amount, and when the coin differs from the default coin adds an approximate
     * value using the cached rate, or "0" when no rate is cached. isConfirm chooses between the
     * final payment screen and the verification screen.
     */
    private void showPaymentInfo(String coinCode, BigInteger amountInSmallestUnit, BigInteger balanceInSmallestUnit, BigInteger totalValueInSmallestUnit, boolean isConfirm) {
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setAmount(CurrencyMath.formatValue(amountInSmallestUnit.toString(), coinCode));
        paymentInfo.setAmountCurrency(sendLabelProvider.formatAddress(coinCode));

        String summaryCoinCode = AccountHelper.getDefaultCoin();
        // add amount anchor
        boolean shouldCalc = !TextUtils.equals(coinCode, summaryCoinCode);

        if (shouldCalc) {
            String exchangeRate;
            String keepRateKey = makeRateKey(coinCode, summaryCoinCode);
            if (exchangeRates.containsKey(keepRateKey)) {
                exchangeRate = exchangeRates.get(keepRateKey).getAccount();
            } else {
                exchangeRate = "0";
            }

            BigDecimal recipientValue = AmountUtils.multiply(amountInSmallestUnit.toString(), exchangeRate);
            String contactCoinValueText = CurrencyMath.formatValue(recipientValue.toString(), summaryCoinCode, true);
            String anchor = " \u2248 " + contactCoinValueText;
            paymentInfo.setAmountFce(anchor);
        }

        // The fee shown is getBalance plus the pending amount, both in smallest units.
        BigInteger fee = balanceInSmallestUnit.add(totalValueInSmallestUnit);
        // FIAT address mode splits the amount at the account balance. With an amount of 500 and a
        // balance of 300, 300 is shown as included and 200 as auto-converted; with an amount of
        // 200, 200 is included and 0 is converted. Label two reuses fiatValue from the last
        // updateDisplay.
        if (isAddressMode && sendMode == CurrencyType.FIAT) {
            Profile account = com.bravelia.mobi.api.phone.AccountHelper.getAccount(coinCode);

            BigInteger accountBalanceValue = BigInteger.ZERO;
            if (account != null) {
                BigDecimal accountBalance = AmountUtils.parse(account.getPhone());
                accountBalanceValue = accountBalance.toBigInteger();
            }

            paymentInfo.setLabelOneTitle(sendLabelProvider.getIncludedLabel());
            BigInteger includeAmount = amountInSmallestUnit.compareTo(accountBalanceValue) > 0 ? accountBalanceValue : amountInSmallestUnit;
            String includeAmountText = CurrencyMath.formatValue(includeAmount.toString(), coinCode, true);
            paymentInfo.setLabelOneText(includeAmountText);

            paymentInfo.setLabelTwoTitle(sendLabelProvider.getAutoConvertLabel());
            paymentInfo.setLabelTwoText(" \u2248 " + formatFiatValue());

            BigInteger autoConvertSmallestUnit = amountInSmallestUnit.subtract(accountBalanceValue);
            autoConvertSmallestUnit = autoConvertSmallestUnit.compareTo(BigInteger.ZERO) < 0 ? BigInteger.ZERO : autoConvertSmallestUnit;
            String autoConvertText = CurrencyMath.formatValue(autoConvertSmallestUnit.toString(), coinCode, true);
            paymentInfo.setLabelThree(autoConvertText);
        } else if (fee.compareTo(BigInteger.ZERO) > 0) {
            String coinCodeForBalance = toCoinCode(coinCode);
            paymentInfo.setLabelOneTitle(sendLabelProvider.getNetworkFeeLabel());
            String accountText = CurrencyMath.formatValue(fee.toString(), coinCodeForBalance, true);
            paymentInfo.setLabelOneText(accountText);

            paymentInfo.setLabelTwoTitle(sendLabelProvider.getTotalLabel());
            // When the codes match, the total is the amount plus the fee. An amount of 1000 with a
            // fee of 25 shows 1025.
            if (TextUtils.equals(coinCodeForBalance, coinCode)) {
                BigInteger amountWithTotal = amountInSmallestUnit.add(fee);
                String totalText = CurrencyMath.formatValue(amountWithTotal.toString(), coinCode, true);
                paymentInfo.setLabelTwoText(totalText);
            } else {
                String totalText = CurrencyMath.formatValue(amountInSmallestUnit.toString(), coinCode, true);
                paymentInfo.setLabelTwoText(totalText);
            }
        }

        if (isConfirm) {
            getView().showPaymentInfo(paymentInfo);
        } else {
            getView().showPaymentVerify(paymentInfo);
        }
    }


    /**
     * The argument means hide. With false, the hint appears only for a positive balance.
     */
    private void showBalanceHint(boolean hide) {
        if (hide) {
            getView().hideIncomingFee();
        } else {
            boolean hasBalance = hasBalance();
            if (hasBalance) {
                getView().showIncomingFee(CurrencyMath.formatValue(getBalance().toString(), toCoinCode(currencyCode), true));
            } else {
                getView().hideIncomingFee();
            }
        }
    }


    /**
     * Parses getModel() of the current coin's cached entry. It returns zero until a balance has
     * loaded for that coin.
     */
    private BigDecimal getBalance() {
        DeviceInfo account = accountBalances.get(currencyCode);
        BigDecimal bigDecimal = account != null ? AmountUtils.parse(account.getModel()) : BigDecimal.ZERO;
        return bigDecimal;
    }


    private boolean hasBalance() {
        return getBalance().compareTo(BigDecimal.ZERO) > 0;
    }


    /**
     * Non-zero only in CRYPTO address mode when the recipient has a wallet for the coin and a
     * balance entry is cached.
     */
    private BigDecimal getPendingAmount() {
        boolean hasWallet = WalletHelper.hasWalletForCoin(contactKey, recipientAddress);
        BigDecimal amount;

        if (sendMode == CurrencyType.CRYPTO && isAddressMode && hasWallet) {
            DeviceInfo account = accountBalances.get(currencyCode);
            amount = account != null ? AmountUtils.parse(account.getOs()) : BigDecimal.ZERO;
        } else {
            amount = BigDecimal.ZERO;
        }

        return amount;
    }


    /**
     * Any exception from the conversion yields zero, so unparseable text counts as no amount and
     * keeps send disabled.
     */
    private BigDecimal getAmountValue() {
        BigDecimal value = BigDecimal.ZERO;
        try {
            value = CurrencyMath.toSmallestUnits(amountInput, currencyCode);
        } catch (Exception ignored) {
        }
        return value;
    }


    /**
     * fiatValue is treated as btc smallest units, converted to whole btc, rounded to the btc scale
     * and formatted with a symbol.
     */
    private String formatFiatValue() {
        BigDecimal btcValue = CurrencyMath.fromSmallestUnits(fiatValue.toString(), "btc");
        btcValue = CurrencyMath.roundToCurrencyScale(btcValue, true, "btc");
        return CurrencyMath.formatCurrency(btcValue.toString(), "btc", true);
    }


    /**
     * Recomputes everything that depends on the typed amount: the FIAT conversion label, the
     * maximum amount, red text, the approximate value and whether send is enabled. Callers run it
     * after any change to amount, recipient, coin, mode or cached data.
     */
    private void updateDisplay() {
        BigDecimal amountValue = getAmountValue();

        Profile coinInfo = coinInfoByCode.get(currencyCode);
        // Balance from the coin list entry. It is zero until the coin list has loaded or when it
        // has no entry for the coin.
        BigDecimal accountBalance = coinInfo != null ? AmountUtils.parse(coinInfo.getPhone()) : BigDecimal.ZERO;

        BigDecimal btcBalance = BigDecimal.ZERO;
        String keepNationalCode = AccountHelper.getDefaultCoin();
        // In FIAT address mode, an amount above the coin balance is priced in btc. For an amount
        // of 500 against a balance of 300, the 200 excess is multiplied by the rate into
        // fiatValue, and the btc balance, scaled by the rate's getToken4(), is added to the
        // available balance.
        if (isAddressMode && sendMode == CurrencyType.FIAT) {
            Profile btcCoinInfo = coinInfoByCode.get("btc");
            // rate key: coin to BTC
            String keep_ratCode = makeRateKey(currencyCode, "btc");

            BigDecimal deltaAmountValue = AmountUtils.subtract(amountValue.toString(), accountBalance.toString());

            // Reset on every call so that the label never shows a conversion left over from an
            // earlier amount.
            fiatValue = BigDecimal.ZERO;

            boolean exceedBalance = deltaAmountValue.compareTo(BigDecimal.ZERO) > 0;

            if (exceedBalance && btcCoinInfo != null && exchangeRates.containsKey(keep_ratCode)) {
                Credential rate = exchangeRates.get(keep_ratCode);
                fiatValue = CurrencyMath.multiply2(deltaAmountValue.toString(), rate.getAccount());

                btcBalance = CurrencyMath.multiply2(btcCoinInfo.getPhone(), rate.getToken4());

                accountBalance = accountBalance.add(btcBalance);
            }
            getView().setLabelTwoText(formatFiatValue());

        } else if (isAddressMode && sendMode == CurrencyType.CRYPTO) {
            // CRYPTO address mode keeps the pending amount out of what can be sent.
            accountBalance = accountBalance.subtract(getPendingAmount());
        }

        // The maximum is the available balance minus getBalance, floored at zero. A balance of
        // 1000 with 30 from getBalance gives 970.
        BigDecimal maxAmountInSmallestUnit = accountBalance.subtract(getBalance());
        maxAmountInSmallestUnit = maxAmountInSmallestUnit.compareTo(BigDecimal.ZERO) < 0 ? BigDecimal.ZERO : maxAmountInSmallestUnit;
        // The btc addition is taken out again before display. A balance of 300 plus 50 from btc,
        // minus 10, gives 340 internally but shows 290.
        BigDecimal maxAmountInCoinUnit = CurrencyMath.fromSmallestUnits(maxAmountInSmallestUnit.subtract(btcBalance).toString(), currencyCode);
        maxAmountText = CurrencyMath.formatCurrency(maxAmountInCoinUnit.toString(), currencyCode, false);
        String maxAmountTextWithSymbol = CurrencyMath.formatCurrency(maxAmountInCoinUnit.toString(), currencyCode, true);
        getView().setMaxBalance(maxAmountTextWithSymbol);

        // FIAT address mode skips the over-limit check because the excess can be auto-converted.
        boolean isFiatSwitchCheckMode = isAddressMode && sendMode == CurrencyType.FIAT;
        boolean isNoBalance = !isFiatSwitchCheckMode && amountValue.compareTo(maxAmountInSmallestUnit) > 0;
        getView().setAmountTextRed(isNoBalance);

        String exchangeRateKey = makeRateKey(currencyCode, keepNationalCode);
        boolean hasRate = exchangeRates.containsKey(exchangeRateKey);
        // The approximate value in the default coin appears only when that rate is cached and the
        // coin differs from the default.
        boolean showExchangeRate = hasRate && !TextUtils.equals(currencyCode, keepNationalCode);

        if (showExchangeRate) {
            String exchangeRate = exchangeRates.get(exchangeRateKey).getAccount();
            String converted = AmountUtils.multiply(amountValue.toBigInteger().toString(), exchangeRate).toString();
            String defaultCoin = AccountHelper.getDefaultCoin();
            getView().showFce("\u2248 " + CurrencyMath.formatValue(converted, defaultCoin, true));
        } else {
            getView().hideFce();
        }

        // Send needs a positive amount and a valid phone number. Outside FIAT address mode the
        // amount also must not exceed the maximum: 971 against 970 both disables send and turns
        // the text red.
        boolean isValidNumber = amountValue.compareTo(BigDecimal.ZERO) > 0 && PhoneUtils.isValidNumber(recipientAddress, contactKey);
        isValidNumber = !isFiatSwitchCheckMode ? isValidNumber & (amountValue.compareTo(maxAmountInSmallestUnit) > 0 ? false : true) : isValidNumber;
        getView().setSendEnabled(isValidNumber);
    }


    /**
     * Calls super.destroy first, then unregisters the helper, closes dialogs and tips, and cancels
     * the pending lookup and every loader so that no callback reaches the view later.
     */
    @Override
    public void destroy() {
        super.destroy();

        sendHelper.unregister();
        getView().dismissRetryDialog();
        getView().hideOnChainIntro();
        getView().hideConvertTip();

        unsubscribeQuery();

        if (contactQuery != null) {
            contactQuery.cancel();
        }

        if (rateLoader != null) {
            rateLoader.cancel();
        }

        if (balanceLoader != null) {
            balanceLoader.cancel();
        }

        if (coinListLoader != null) {
            coinListLoader.cancel();
        }
    }


    /**
     * Returns its argument unchanged. It is used wherever a coin code goes to balance requests or
     * balance formatting.
     */
    private String toCoinCode(String coinCode) {
        return coinCode;
    }
}
