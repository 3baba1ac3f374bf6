/*
 * Drives a buy-order advertisement form: it loads lists of currencies, assets and countries, picks
 * a starting selection from a draft order, then fetches a rate and minimum amount for the chosen
 * currency and asset pair. It keeps the view's price, limit and submit-button state in step with
 * user input. Setup runs onOrderLoaded, loadRemoteData, applyRemoteData, chooseDefaultSelection,
 * showCountryInfo, loadExchangeRate and applyExchangeRate in that order, and each currency, asset
 * or country change reruns loadExchangeRate. The three code lists and their indexes are shared by
 * most handlers, many of which act only once dataLoaded is true. onNextClicked checks the prices
 * and writes the selection back into the draft order.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage.buyorder;

import android.text.TextUtils;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.CoinInfoLoader;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.Address2;
import com.bravelia.mobi.data.model.HomeData;
import com.bravelia.mobi.data.model.LabelTag;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.data.model.SymbolItem;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.util.WalletUtils;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.ListUtils;
import com.bravelia.mobi.util.NumberFormatter;
import com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage.PriceHelper;
import com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage.PriceItem;
import com.bravelia.mtm.module.core.types.LifecycleState;
import com.bravelia.mtm.request.GetAdvPreCreationInfoTask;
import com.bravelia.mtm.request.GetSettingsTask;
import com.bravelia.mtm.util.CurrencyFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SendAdvertisementPresenter extends BasePresenter<BuyOrderContract.View2> implements BuyOrderContract.Presenter {

    /**
     * Each code list is rebuilt in the order of its source list, so index i in currencyCodes is
     * the symbol of currencyOptions item i (and likewise for assets), which lets loadExchangeRate
     * use the same index on both.
     */
    private List<String> currencyCodes = new ArrayList<>();
    private List<String> assetCodes = new ArrayList<>();
    private List<String> countryCodes = new ArrayList<>();
    /**
     * Filled from the settings response and handed on as a new list when the next page opens.
     */
    private List<LinkCard> paymentMethods = new ArrayList<>();

    /**
     * Replaced on every settings load; loadExchangeRate passes the selected items as request
     * arguments.
     */
    private List<SymbolItem> currencyOptions; // used for getting rate
    private List<SymbolItem> assetOptions; // used for getting rate

    private GetSettingsTask dataLoader = new GetSettingsTask();
    private GetAdvPreCreationInfoTask priceLoader = new GetAdvPreCreationInfoTask();

    /**
     * Raw input strings reported by the view: priceInput is the percentage used for price type 2,
     * and serviceFee is the price used for type 1.
     */
    private String priceInput;
    /**
     * Amount that refreshEquivalent turns into the approximate total; it follows priceInput or
     * serviceFee depending on the price type.
     */
    private String quoteAmount;
    private String serviceFee;
    private String exchangeRate;
    /**
     * Stays zero until the first rate response, so before that applyPercent and the 30% band in
     * isServiceFeeOutOfRange work from zero.
     */
    private BigDecimal unitPrice = BigDecimal.ZERO;
    /**
     * minAmount and exchangeRate come from the rate response in loadExchangeRate.
     */
    private String minAmount;
    private String basePrice;
    private String lowerLimit;
    private String upperLimit;
    private Record draftOrder;

    /**
     * Only the values 1 and 2 are handled. priceTypeSet becomes true once setPriceRange has run,
     * and it makes the saved indexes win over the draft's codes.
     */
    private int priceType;
    private boolean priceTypeSet;
    /**
     * True only after a settings load that gave non-empty currency, asset and country lists.
     */
    private boolean dataLoaded;

    private int currencyIndex, assetIndex, countryIndex;
    /**
     * ACTIVE and UPDATE lock currency selection and make applyExchangeRate show the draft's saved
     * prices.
     */
    private LifecycleState orderStatus;

    public SendAdvertisementPresenter(BuyOrderContract.View2 view) {
        super(view);
    }

    @Override
    public void setPriceRange(int assetIndex, int currencyIndex, int countryIndex, int priceType) {
        this.priceTypeSet = true;
        this.assetIndex = assetIndex;
        this.currencyIndex = currencyIndex;
        this.countryIndex = countryIndex;
        this.priceType = priceType;
    }

    @Override
    public void onOrderLoaded(Record order, LifecycleState orderStatus) {
        // A null order stops here, so no settings are loaded and orderStatus keeps its old value.
        this.draftOrder = order;
        if (draftOrder != null) {
            this.orderStatus = orderStatus;
            if (priceTypeSet) {
                Logger.debug("CreateBuyOrderPresenter", "restore ui. mPriceType has been set.");
            } else {
                // For an ACTIVE or UPDATE order the price type is read back from the postal code
                // field that onNextClicked writes. Any other status starts on type 2.
                if (this.orderStatus == LifecycleState.ACTIVE || this.orderStatus == LifecycleState.UPDATE) {
                    priceType = order.getPostalCode();
                } else {
                    priceType = 2;
                }
            }
            // The view learns the price type before the settings request starts.
            getView().setPriceType(priceType);
            loadRemoteData();
        }
    }

    private void loadRemoteData() {
        // The view is reset before the request; both callback branches release it.
        getView().reset();
        dataLoader.execute(GetSettingsTask.create(), new UseCase.Callback<HomeData>() {

            @Override
            public void onSuccess(HomeData homeData) {
                getView().release();
                applyRemoteData(homeData);
                // An empty currency, asset or country list leaves dataLoaded false, so a later
                // onRetry reloads the settings instead of only the rate.
                dataLoaded = CollectionUtils.isNotEmpty(currencyCodes) && CollectionUtils.isNotEmpty(assetCodes)
                        && CollectionUtils.isNotEmpty(countryCodes);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                getView().release();
                // The retry dialog leads to onRetry or onRetryCancelled.
                getView().showRetryDialog();
            }
        });
    }

    private void applyRemoteData(HomeData homeData) {
        // A null response leaves the old lists and options untouched.
        if (homeData != null) {
            // The lists are cleared before refilling so repeated loads do not append duplicates.
            currencyCodes.clear();
            assetCodes.clear();
            countryCodes.clear();

            List<LabelTag> countries = homeData.getCategories();
            currencyOptions = homeData.getHotTopics();

            assetOptions = homeData.getBanners();

            int count;
            final int currencySize = CollectionUtils.size(currencyOptions);
            for (count = 0; count < currencySize; ++count) {
                currencyCodes.add(currencyOptions.get(count).getSymbol());
            }

            final int countrySize = CollectionUtils.size(countries);
            for (count = 0; count < countrySize; ++count) {
                countryCodes.add(countries.get(count).getLabel());
            }

            final int assetSize = CollectionUtils.size(assetOptions);
            for (count = 0; count < assetSize; ++count) {
                assetCodes.add(assetOptions.get(count).getSymbol());
            }

            // Cleared even when the response has no items, so old methods never carry over.
            paymentMethods.clear();
            final List<LinkCard> methods = homeData.getItems();
            if (CollectionUtils.isNotEmpty(methods)) {
                paymentMethods.addAll(methods);
            }

            // The default selection is skipped unless all three lists have entries, since its
            // fallbacks read entry 0 of each list.
            if (!CollectionUtils.isEmpty(currencyCodes) && !CollectionUtils.isEmpty(assetCodes)
                    && !CollectionUtils.isEmpty(countryCodes)) {
                chooseDefaultSelection();
            }
        }
    }

    private void chooseDefaultSelection() {
        // The draft stores the asset in state, the country in street and the currency in city.
        // onNextClicked writes them back to the same fields.
        String draftOrderAsset = draftOrder.getState();
        String draftOrderCountry = draftOrder.getStreet();
        String draftOrderCurrency = draftOrder.getCity();

        // With a restored selection, each in-range saved index replaces the matching draft code;
        // an out-of-range index keeps the draft's code.
        if (priceTypeSet) {
            if (ListUtils.isValidIndex(assetCodes, assetIndex)) {
                draftOrderAsset = assetCodes.get(assetIndex);
            }
            if (ListUtils.isValidIndex(currencyCodes, currencyIndex)) {
                draftOrderCurrency = currencyCodes.get(currencyIndex);
            }
            if (ListUtils.isValidIndex(countryCodes, countryIndex)) {
                draftOrderCountry = countryCodes.get(countryIndex);
            }
        }

        //update indexes
        assetIndex = assetCodes.indexOf(draftOrderAsset);
        // indexOf returns -1 for a code that is not listed, including a null draft field, and -1
        // triggers the fallbacks below.
        currencyIndex = currencyCodes.indexOf(draftOrderCurrency);
        countryIndex = countryCodes.indexOf(draftOrderCountry);

        // Currency and country fall back as a pair, even if only one of them was missing, and to
        // the first listed entry when the fallback code is absent from its list.
        if (currencyIndex < 0 || countryIndex < 0) {
            // For example, a listed currency paired with an unlisted country still moves the
            // currency to "cny", or to entry 0 when "cny" is not listed.
            draftOrderCountry = "CN";
            draftOrderCurrency = "cny";
            currencyIndex = currencyCodes.indexOf("cny");
            countryIndex = countryCodes.indexOf("CN");
            if (currencyIndex < 0) {
                currencyIndex = 0;
                draftOrderCurrency = currencyCodes.get(0);
            }
            if (countryIndex < 0) {
                countryIndex = 0;
                draftOrderCountry = countryCodes.get(0);
            }
        }

        // The asset falls back on its own, to the first listed asset if "btc" is not listed.
        if (assetIndex < 0) {
            draftOrderAsset = "btc";
            assetIndex = assetCodes.indexOf("btc");
            if (assetIndex < 0) {
                assetIndex = 0;
                draftOrderAsset = assetCodes.get(0);
            }
        }

        // Precision comes from the resolved codes, which may differ from the draft's; the third
        // argument is always 12 here.
        int draftOrderCurrencyPrecision = PriceHelper.getPrecision(draftOrderCurrency);
        int draftOrderAssetPrecision = PriceHelper.getPrecision(draftOrderAsset);
        getView().setPricePrecision(draftOrderCurrencyPrecision, draftOrderAssetPrecision, 12);

        showCountryInfo(draftOrderAsset, draftOrderCurrency, draftOrderCountry);
    }

    private void showCountryInfo(String asset, String currency, String country) {
        // When no info is found for the country, nothing is shown and no rate request is made.
        UserProfile info = CoinInfoLoader.getCoinInfo(country);
        if (info != null) {
            String countryName = LocalizationManager.getInstance().translate(info.getNickname().toUpperCase()).toString();
            getView().showCountry(countryName, info.getCountryCode(), currency, asset);
            // ACTIVE and UPDATE orders keep their currency; other states may change it.
            if (orderStatus == LifecycleState.ACTIVE || orderStatus == LifecycleState.UPDATE) {
                getView().setCurrencySelectionEnabled(false);
            } else {
                getView().setCurrencySelectionEnabled(true);
            }
            loadExchangeRate();
        }
    }

    @Override
    public void onNextClicked() {
        // The handler indexes the lists directly, so it relies on indexes already set by
        // chooseDefaultSelection or a selection handler.
        getView().trackEvent("SendAdvertisement", "button_press", "M206");

        String asset = assetCodes.get(assetIndex);
        String currency = currencyCodes.get(currencyIndex);
        // May push minAmount into the view's minimum field; lowerLimit itself is not changed here.
        checkMinimum(asset);

        // Type 1 is rejected when the fee lies outside the 30% band around unitPrice.
        if (isServiceFeeOutOfRange() && priceType == 1) {
            getView().showPremiumError();
            return;
        }

        if (PriceHelper.isOutOfRange(priceInput) && priceType == 2) {
            getView().showPremiumError();
        } else if (isPriceReachable() && priceType == 2) {
            getView().showMaxBuyPriceError();
        } else {
            // The selection goes back into the same draft fields chooseDefaultSelection reads, and
            // postal code holds the price type that onOrderLoaded restores.
            draftOrder.setStreet(countryCodes.get(countryIndex));
            draftOrder.setCity(currency);
            draftOrder.setState(asset);
            draftOrder.setPostalCode(priceType);

            // Type 2 stores the rate in phone and the raw base price in title; type 1 stores the
            // raw fee in country. The limits are stored as raw asset amounts.
            if (priceType == 2) {
                draftOrder.setPhone(PriceHelper.toRate(priceInput).toString());
                draftOrder.setTitle(PriceHelper.toRawAmountString(basePrice, currency));
            } else {
                draftOrder.setCountry(CurrencyFormat.toRawAmount(serviceFee, currency).toString());
            }
            draftOrder.setWebsite(PriceHelper.toRawAmountString(lowerLimit, asset));
            draftOrder.setEmail(PriceHelper.toRawAmountString(upperLimit, asset));

            // The next page gets a new list, so changes to it do not reach paymentMethods.
            getView().openNextPage(draftOrder, new ArrayList<LinkCard>(paymentMethods), orderStatus);
        }
    }

    /**
     * Both price types require the raw lower limit to be at least minAmount, a nonzero upper limit
     * and a lower limit no greater than the upper one. For example, a lower limit of 5 against a
     * minAmount of 10 disables the button.
     */
    private void updateSubmitState() {
        boolean state = true;
        final String asset = assetCodes.get(assetIndex);
        final String min = PriceHelper.toRawAmountString(lowerLimit, asset);
        final String max = PriceHelper.toRawAmountString(upperLimit, asset);

        switch (priceType) {
            case 1:
                // Type 1 also needs a fee.
                state = !TextUtils.isEmpty(serviceFee)
                        && AmountUtils.compareAmounts(min, minAmount) >= 0
                        && AmountUtils.parseAmount(max).compareTo(BigDecimal.ZERO) != 0
                        && AmountUtils.compareAmounts(min, max) <= 0;
                break;
            case 2:
                // Type 2 also needs both a percentage and a base price.
                state = !TextUtils.isEmpty(priceInput)
                        && !TextUtils.isEmpty(basePrice)
                        && AmountUtils.compareAmounts(min, minAmount) >= 0
                        && AmountUtils.parseAmount(max).compareTo(BigDecimal.ZERO) != 0
                        && AmountUtils.compareAmounts(min, max) <= 0;
                break;
        }

        // Any other price type skips the switch and leaves the button enabled.
        getView().setNextEnabled(state);
    }

    /**
     * Compares the unit price adjusted by priceInput with the base price, both as raw amounts in
     * the selected currency.
     */
    private boolean isPriceReachable() {
        final String currency = currencyCodes.get(currencyIndex);

        final String inputPrice = PriceHelper.applyPercent(priceInput, unitPrice).toString();
        return AmountUtils.compareAmounts(inputPrice, PriceHelper.toRawAmountString(basePrice, currency)) >= 0;
    }

    @Override
    public void onRateChanged(String price) {
        priceInput = price;
        // The negative-value warning updates even before data has loaded.
        updatePriceWarning(priceInput);
        if (dataLoaded) {
            String currency = currencyCodes.get(currencyIndex);

            // Same display path as onFloatingPriceSelected and applyExchangeRate for type 2.
            String displayAmount = CurrencyFormat.toDisplayAmount(PriceHelper.applyPercent(priceInput, unitPrice).toString(), currency).toString();
            getView().setTransactionPrice(CurrencyFormat.formatDecimal(displayAmount, currency, true));

            setQuoteAmount(displayAmount);
            refreshEquivalent();

            updateSubmitState();
        }
    }

    /**
     * Flags a negative percentage input.
     */
    private void updatePriceWarning(String price) {
        if (AmountUtils.parseAmount(price, true).compareTo(BigDecimal.ZERO) < 0) {
            getView().setWarningVisible(true);
        } else {
            getView().setWarningVisible(false);
        }
    }

    @Override
    public void onFiatClicked() {
        // The list shows currency codes converted by WalletUtils.getEntryLabel, with the current
        // currency index preselected.
        List<String> adapterCurrency = new ArrayList<>();
        int currencySize = CollectionUtils.size(currencyCodes);
        for (int i = 0; i < currencySize; i++) {
            adapterCurrency.add(WalletUtils.getEntryLabel(currencyCodes.get(i)));
        }
        getView().showFiatCurrencyList(adapterCurrency, currencyIndex);
    }

    @Override
    public void onCryptoClicked() {
        // Builds the asset list the same way onFiatClicked builds the currency list, with the
        // asset index preselected.
        List<String> adapterCurrency = new ArrayList<>();
        int assetSize = CollectionUtils.size(assetCodes);
        for (int i = 0; i < assetSize; i++) {
            adapterCurrency.add(WalletUtils.getEntryLabel(assetCodes.get(i)));
        }
        getView().showCryptoCurrencyList(adapterCurrency, assetIndex);
    }

    @Override
    public void onCountryClicked() {
        // Country codes are passed as they are, without WalletUtils.getEntryLabel, and with no
        // preselected index.
        getView().showCountryList(countryCodes);
    }

    @Override
    public void onFiatCurrencySelected(int index) {
        // The index is stored even before loading. Once data is loaded, precision is refreshed and
        // the rate is fetched again, since it depends on the currency and asset pair.
        currencyIndex = index;

        if (dataLoaded) {
            String asset = assetCodes.get(assetIndex);
            String currency = currencyCodes.get(currencyIndex);
            getView().setPricePrecision(PriceHelper.getPrecision(currency), PriceHelper.getPrecision(asset), 12);
            getView().setFiatCurrency(currency);

            getView().reset();
            loadExchangeRate();
        }
    }

    @Override
    public void onCryptoCurrencySelected(int index) {
        // Same steps as onFiatCurrencySelected, for the asset side.
        assetIndex = index;
        if (dataLoaded) {
            String asset = assetCodes.get(assetIndex);
            String currency = currencyCodes.get(currencyIndex);
            getView().setPricePrecision(PriceHelper.getPrecision(currency), PriceHelper.getPrecision(asset), 12);
            getView().setCryptoCurrency(asset);

            getView().reset();
            loadExchangeRate();
        }
    }

    @Override
    public void onExplainConfirmed() {
        getView().dismissExplainDialog();
    }

    @Override
    public void onCountrySelected(int index) {
        // If no info is found, the index still changes but the view and the rate are not
        // refreshed.
        countryIndex = index;
        if (dataLoaded) {
            UserProfile info = CoinInfoLoader.getCoinInfo(countryCodes.get(countryIndex));
            if (info != null) {
                String countryName = LocalizationManager.getInstance().translate(info.getNickname().toUpperCase()).toString();
                getView().showCountry(countryName, info.getCountryCode(), currencyCodes.get(currencyIndex), assetCodes.get(assetIndex));

                getView().reset();
                loadExchangeRate();
            }
        }
    }

    @Override
    public void onMaxPriceChanged(String maxAmount) {
        // The upper limit also drives the approximate total, so it refreshes the equivalent as
        // well; the lower limit does not.
        upperLimit = maxAmount;
        if (dataLoaded) {
            refreshEquivalent();
            updateLimitHint();
            updateSubmitState();
        }
    }

    @Override
    public void onMinPriceChanged(String minLimit) {
        lowerLimit = minLimit;
        if (dataLoaded) {
            updateLimitHint();
            updateSubmitState();
        }
    }

    /**
     * Shows an error when the raw lower limit is greater than the raw upper limit, and clears it
     * otherwise.
     */
    private void updateLimitHint() {
        String asset = assetCodes.get(assetIndex);

        final String availableUnit = CurrencyFormat.toRawAmount(upperLimit, asset).toString();
        final String minUnit = CurrencyFormat.toRawAmount(lowerLimit, asset).toString();
        if (AmountUtils.compareAmounts(minUnit, availableUnit) > 0) {
            getView().showHighestAmountError();
        } else {
            getView().hideError();
        }
    }

    @Override
    public void onFloatingPriceSelected() {
        getView().trackEvent("SendAdvertisement", "button_press", "M203");

        // Before loading, only the view is told the new type. After loading, the submit state is
        // rechecked, the type is shown and the price and total are recomputed from priceInput.
        priceType = 2;
        if (!dataLoaded) {
            getView().setPriceType(priceType);
            return;
        }
        updateSubmitState();
        getView().setPriceType(priceType);
        String currency = currencyCodes.get(currencyIndex);

        String displayAmount = CurrencyFormat.toDisplayAmount(PriceHelper.applyPercent(priceInput, unitPrice).toString(), currency).toString();
        getView().setTransactionPrice(CurrencyFormat.formatDecimal(displayAmount, currency, true));

        setQuoteAmount(displayAmount);
        refreshEquivalent();
    }

    @Override
    public void onFixedPriceSelected() {
        getView().trackEvent("SendAdvertisement", "button_press", "M204");

        // Mirrors onFloatingPriceSelected, but the quote comes straight from serviceFee and a
        // second event is tracked.
        priceType = 1;
        if (!dataLoaded) {
            getView().setPriceType(priceType);
            return;
        }
        updateSubmitState();
        getView().setPriceType(priceType);
        getView().trackEvent("Send_Adv", "K201");
        setQuoteAmount(serviceFee);
        refreshEquivalent();
    }

    @Override
    public void onBasePriceChanged(String maxLimit) {
        basePrice = maxLimit;
        if (dataLoaded) {
            updateSubmitState();
        }
    }

    @Override
    public void onNormalPriceChanged(String remark) {
        // quoteAmount follows the fee at once, before the dataLoaded check.
        serviceFee = remark;
        setQuoteAmount(serviceFee);
        if (dataLoaded) {
            updateSubmitState();
            refreshEquivalent();
        }
    }

    private void setQuoteAmount(String quoteAmount) {
        this.quoteAmount = quoteAmount;
    }

    private void refreshEquivalent() {
        // The total comes from quoteAmount, unitPrice, currency and exchangeRate. It is then
        // scaled with the raw upper limit and shown with a leading approximately sign.
        String currency = currencyCodes.get(currencyIndex);

        String equivalent;
        String totalAmount = PriceHelper.calculateTotal(quoteAmount, unitPrice, currency, exchangeRate).toString();

        String asset = assetCodes.get(assetIndex);
        String maxLimit = CurrencyFormat.toRawAmount(upperLimit, asset).toString();
        equivalent = CurrencyFormat.formatAmountScaled(maxLimit, totalAmount, currency, true);
        getView().setApproximatePrice("\u2248 " + equivalent);
    }

    @Override
    public void onMinPriceFocusLost() {
        if (dataLoaded) {
            String asset = assetCodes.get(assetIndex);
            checkMinimum(asset);
        }
    }

    private void checkMinimum(String asset) {
        //check min limit
        final String min = PriceHelper.toRawAmountString(lowerLimit, asset);
        if (AmountUtils.compareAmounts(min, minAmount) < 0) {
            getView().setMinPrice(CurrencyFormat.formatPrice(minAmount, asset));
        }
    }

    // true when the entered price lies outside 30% around the unit price
    private boolean isServiceFeeOutOfRange() {
        final BigDecimal unit = unitPrice;
        // For example, with a unitPrice of 100, delta is 30 and the band is 70 to 130, so a fee of
        // 140 returns true. Fees of exactly 70 or 130 return false.
        final BigDecimal delta = unit.multiply(new BigDecimal("0.3"));
        final String min = unit.subtract(delta).toString();
        final String max = unit.add(delta).toString();
        final String currency = currencyCodes.get(currencyIndex);
        final String remark = CurrencyFormat.toRawAmount(serviceFee, currency).toString();
        return AmountUtils.compareAmounts(min, remark) > 0
                || AmountUtils.compareAmounts(max, remark) < 0;
    }

    @Override
    public void onRetryCancelled() {
        // Cancelling the retry closes the screen.
        getView().dismissRetryDialog();
        getView().close();
    }

    @Override
    public void onRetry() {
        getView().dismissRetryDialog();
        // Branches on whether the settings have loaded: with them, only the rate is fetched again;
        // without them, the whole settings request runs again.
        if (dataLoaded) {
            getView().reset();
            loadExchangeRate();
        } else {
            loadRemoteData();
        }
    }

    @Override
    public void setPriceField(String message, PriceItem priceItem) {
        // Each of the three listed items tracks its own event; any other item just shows the
        // message.
        switch (priceItem) {
            case PRICE_TYPE:
                getView().trackEvent("SendAdvertisement", "button_press", "M201");
                break;
            case SERVICE_FEE:
                getView().trackEvent("SendAdvertisement", "button_press", "M202");
                break;
            case BASE_PRICE:
                getView().trackEvent("SendAdvertisement", "button_press", "M205");
                break;
        }

        getView().showExplanation(message);
    }

    @Override
    public int getSelectedTab() {
        // Returns the asset index; the next two return the currency and country indexes. These are
        // the values setPriceRange accepts back.
        return assetIndex;
    }

    @Override
    public int getPaymentIndex() {
        return currencyIndex;
    }

    @Override
    public int getQuantityIndex() {
        return countryIndex;
    }

    @Override
    public int getPriceType() {
        return priceType;
    }

    ///// Network Logic ///////////////////////////////////////
    private void loadExchangeRate() {
        // Callers reset the view first; this request only releases it.
        SymbolItem amount = currencyOptions.get(currencyIndex);
        SymbolItem quantity = assetOptions.get(assetIndex);

        priceLoader.execute(GetAdvPreCreationInfoTask.create(amount, quantity), new UseCase.Callback<Address2>() {

            @Override
            public void onSuccess(Address2 address2) {
                getView().release();

                final String asset = assetCodes.get(assetIndex);
                final String currency = currencyCodes.get(currencyIndex);

                minAmount = address2.getNickname();
                exchangeRate = address2.getStreet();
                // The unit price is the raw amount of one asset unit multiplied by the rate.
                BigDecimal rawAmount = CurrencyFormat.toRawAmount("1", asset);
                unitPrice = CurrencyFormat.multiplyAmounts(rawAmount.toString(), exchangeRate);

                String serviceFeeRate = address2.getName();
                applyExchangeRate(serviceFeeRate, asset, currency);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                getView().release();
                getView().showRetryDialog();
            }
        });
    }

    private void applyExchangeRate(String serviceFeeRate, String asset, String currency) {
        final String unitCurrency = CurrencyFormat.formatAmount(unitPrice.toString(), currency, true);
        final String minLimitAsset = CurrencyFormat.formatPrice(minAmount, asset);

        // The fee rate is turned into a whole percent, rounded half up; for example "0.015"
        // becomes 1.5 and then 2. A non-numeric rate makes the BigDecimal constructor throw
        // NumberFormatException.
        String percent = new BigDecimal(serviceFeeRate).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
        getView().showPriceInfo(percent, unitCurrency, minLimitAsset, WalletUtils.getEntryLabel(asset));

        final String quote;
        // The quote follows the price type. Any type other than 1 or 2 uses the plain unit price.
        if (priceType == 2) {
            quote = CurrencyFormat.toDisplayAmount(PriceHelper.applyPercent(priceInput, unitPrice).toString(), currency).toString();
            getView().setTransactionPrice(CurrencyFormat.formatDecimal(quote, currency, true));
        } else if (priceType == 1) {
            quote = serviceFee;
        } else {
            quote = CurrencyFormat.toDisplayAmount(unitPrice.toString(), currency).toString();
        }
        setQuoteAmount(quote);
        refreshEquivalent();

        // For ACTIVE or UPDATE orders the saved values are shown, and priceInput may be
        // overwritten before the submit state is rechecked.
        if (orderStatus == LifecycleState.ACTIVE || orderStatus == LifecycleState.UPDATE) {
            showOrderSummary();
        }
        updateSubmitState();
    }

    private void showOrderSummary() {
        // Reads the draft's own codes and fields, not the current selection lists.
        String currency = draftOrder.getCity();
        String asset = draftOrder.getState();

        BigDecimal totalFee;
        // For type 2, priceInput becomes the stored rate times 100, and the total is unitPrice
        // times one plus the rate; for example, a rate of 0.05 with a unitPrice of 200 gives 210.
        // Other types use the fee stored in country.
        if (draftOrder.getPostalCode() == 2) {
            String rate = draftOrder.getPhone();
            BigDecimal serviceRate = AmountUtils.parseAmount(rate, true);
            String percent = NumberFormatter.format(AmountUtils.multiply(rate, "100").toString());
            priceInput = percent;
            totalFee = unitPrice.add(unitPrice.multiply(serviceRate));
        } else {
            totalFee = AmountUtils.parseAmount(draftOrder.getCountry(), true);
        }

        String remarkValue = CurrencyFormat.formatAmount(totalFee.toString(), currency, false);
        // These locals hide the fields of the same names, so the fields keep their current values.
        String basePrice = CurrencyFormat.formatAmount(draftOrder.getTitle(), currency, false);
        String minAmount = CurrencyFormat.formatAmount(draftOrder.getWebsite(), asset, false);
		String maxAmount = CurrencyFormat.formatAmount(draftOrder.getEmail(), asset, false);

        // Shows the presenter's priceType, not the draft's postal code.
        getView().setPriceType(priceType);

        getView().setPrices(priceInput, basePrice, minAmount, maxAmount, remarkValue);
    }

    @Override
    public void destroy() {
        super.destroy();
        getView().dismissExplainDialog();
        getView().dismissRetryDialog();
        // Both requests are cancelled so their callbacks do not update a destroyed view.
        if (dataLoader != null) {
            dataLoader.cancel();
        }
        if (priceLoader != null) {
            priceLoader.cancel();
        }
        getView().dismissExplainDialog();
    }
}
