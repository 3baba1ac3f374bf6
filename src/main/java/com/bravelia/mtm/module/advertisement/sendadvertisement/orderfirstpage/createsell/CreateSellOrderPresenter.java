/*
 * Drives the first page of creating a sell advertisement: it loads the lists of fiat, crypto and
 * country choices, picks the current selection, fetches price limits for the chosen pair, checks
 * the typed price and amount inputs, and writes them into the Record before moving to the next
 * page. Control runs loadOrderData, then loadSettings, applyHomeData, initSelections,
 * showCoinInfo, loadPriceData and finally showPriceSummary, which fills the view. The symbol
 * lists, selected indexes, typed inputs and server limits are shared fields that every handler
 * reads. mLoaded stays false until all three lists are filled, and input handlers before that only
 * store the typed value. Price type 1 uses a typed fixed price, and type 2 applies a typed rate to
 * a base price.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage.createsell;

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
import com.bravelia.mobi.util.NumberFormatter;
import com.bravelia.mobi.util.ListUtils;
import com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage.PriceHelper;
import com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage.PriceItem;
import com.bravelia.mtm.module.core.types.LifecycleState;
import com.bravelia.mtm.request.GetAdvPreCreationInfoTask;
import com.bravelia.mtm.request.GetSettingsTask;
import com.bravelia.mtm.util.CurrencyFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CreateSellOrderPresenter extends BasePresenter<OrderFirstPageContract.View> implements OrderFirstPageContract.Presenter {

    /**
     * Reused for every settings reload, including retries from onCancelRetryClick, and cancelled
     * in destroy.
     */
    private GetSettingsTask mSettingTask;
    /**
     * Reused for each price reload triggered by a selection change or a retry.
     */
    private GetAdvPreCreationInfoTask mPreCreationTask;

    /**
     * Built by index from mHotTopics, so position i here matches mHotTopics.get(i) when
     * loadPriceData builds its request.
     */
    private List<String> mFiatSymbols;
    /**
     * Labels of the home data categories; mCountryPos indexes this list.
     */
    private List<String> mCountryCodes;
    /**
     * Built by index from mBanners, so mCryptoPos selects the same entry in both lists.
     */
    private List<String> mCryptoSymbols;
    private List<SymbolItem> mHotTopics;
    private List<SymbolItem> mBanners;

    /**
     * Copied out in onNextClick, so the next page gets its own list.
     */
    private List<LinkCard> mLinkCards;

    /**
     * Set only by restorePositions; once true, loadOrderData keeps the restored price type and
     * initSelections prefers the restored indexes over the record's symbols.
     */
    private boolean mPositionsRestored;

    private int mCryptoPos;
    private int mFiatPos;
    private int mCountryPos;
    /**
     * 1 selects the fixed price mode and 2 the rate mode; any other value skips both checks in
     * updateNextButton.
     */
    private int mPriceType;

    private String mCurrentPrice;// the price used to show total price.
    private String mBasePriceInput;// typed value
    private String mNormalPriceInput;// typed value
    private String mMinPriceInput;// typed value
    private String mMaxPriceInput;// typed value
    private String mPriceInput;// more rate input typed value;
    private String mAdvancedRate;// rate for multiply
    /**
     * Raw fiat price of one unit of the selected crypto, set in loadPriceData; it stays zero until
     * the first price response arrives.
     */
    private BigDecimal mBasePriceDisplay = BigDecimal.ZERO;

    /**
     * Lowest allowed amount from the price response, compared against the typed minimum in
     * checkMinPrice and updateNextButton.
     */
    private String mMinPrice;
    /**
     * Highest allowed amount from the price response, compared against the typed maximum in
     * checkAmountRange.
     */
    private String mMaxPrice;

    private Record mRecord;
    private LifecycleState mState;

    /**
     * Guards every handler that indexes the symbol lists; calling get on an empty list would throw
     * IndexOutOfBoundsException.
     */
    private boolean mLoaded;

    public CreateSellOrderPresenter(OrderFirstPageContract.View view) {
        super(view);
        mFiatSymbols = new ArrayList<>();
        mCountryCodes = new ArrayList<>();
        mCryptoSymbols = new ArrayList<>();
        mLinkCards = new ArrayList<>();
        mSettingTask = new GetSettingsTask();
        mPreCreationTask = new GetAdvPreCreationInfoTask();
    }

    /**
     * Must run before loadOrderData to take effect, since the flag is read both there and in
     * initSelections; indexes that do not fit the loaded lists are ignored later.
     */
    @Override
    public void restorePositions(int cryptoPos, int fiatPos, int countryPos, int priceType) {
        mPositionsRestored = true;
        mCryptoPos = cryptoPos;
        mFiatPos = fiatPos;
        mCountryPos = countryPos;
        mPriceType = priceType;
    }

    @Override
    public void loadOrderData(Record record, LifecycleState state) {
        mRecord = record;
        // A null record stops the flow here, so no settings are loaded and mState keeps its old
        // value.
        if (mRecord == null) {
            return;
        }
        mState = state;
        if (mPositionsRestored) {
            Logger.debug("CreateSellOrderPresenter", "restore ui. mPriceType has been set.");
        } else {
            // Records that are ACTIVE or being UPDATEd keep their stored price type; any other
            // state starts in rate mode (2).
            if (mState == LifecycleState.ACTIVE || mState == LifecycleState.UPDATE) {
                mPriceType = mRecord.getPostalCode();
            } else {
                mPriceType = 2;
            }
        }
        getView().showPriceMode(mPriceType);
        loadSettings();
    }

    private void loadSettings() {
        getView().reset();
        // Each outcome calls release() first, matching the reset() issued before the request.
        mSettingTask.execute(GetSettingsTask.create(), new UseCase.Callback<HomeData>() {
            @Override
            public void onSuccess(HomeData homeData) {
                getView().release();
                applyHomeData(homeData);
                // mLoaded is computed after applyHomeData, so it is true only when all three lists
                // came back non-empty.
                mLoaded = CollectionUtils.isNotEmpty(mFiatSymbols) && CollectionUtils.isNotEmpty(mCryptoSymbols)
                        && CollectionUtils.isNotEmpty(mCountryCodes);
            }

            @Override
            public void onError(int code, String error) {
                getView().release();
                getView().showRetryDialog();
            }
        });
    }

    private void applyHomeData(HomeData homeData) {
        // A null result leaves the previous lists untouched, and mLoaded is then recomputed from
        // them.
        if (homeData == null) {
            return;
        }
        // Lists are cleared before refilling so a reload never appends duplicates.
        mFiatSymbols.clear();
        mCryptoSymbols.clear();
        mCountryCodes.clear();
        List<LabelTag> categories = homeData.getCategories();
        mHotTopics = homeData.getHotTopics();
        mBanners = homeData.getBanners();
        int fiatLength = CollectionUtils.size(mHotTopics);
        for (int i = 0; i < fiatLength; i++) {
            mFiatSymbols.add(mHotTopics.get(i).getSymbol());
        }
        int countryLength = CollectionUtils.size(categories);
        for (int i = 0; i < countryLength; i++) {
            mCountryCodes.add(categories.get(i).getLabel());
        }
        int cryptoLength = CollectionUtils.size(mBanners);
        for (int i = 0; i < cryptoLength; i++) {
            mCryptoSymbols.add(mBanners.get(i).getSymbol());
        }

        // link card list
        mLinkCards.clear();
        List<LinkCard> linkCards = homeData.getItems();
        if (CollectionUtils.isNotEmpty(linkCards)) {
            mLinkCards.addAll(linkCards);
        }

        // Without at least one fiat, crypto and country entry there is nothing to select, so the
        // selection step is skipped and the page stays unloaded.
        if (CollectionUtils.isEmpty(mFiatSymbols) || CollectionUtils.isEmpty(mCryptoSymbols)
                || CollectionUtils.isEmpty(mCountryCodes)) {
            return;
        }
        initSelections();
    }

    private void initSelections() {
        String crypto = mRecord.getState();// crypto
        String country = mRecord.getStreet();// country
        String fiat = mRecord.getCity();// fiat
        // Restored indexes win over the record's symbols only when they are inside the current
        // lists.
        if (mPositionsRestored) {
            if (ListUtils.isValidIndex(mCryptoSymbols, mCryptoPos)) {
                crypto = mCryptoSymbols.get(mCryptoPos);
            }
            if (ListUtils.isValidIndex(mFiatSymbols, mFiatPos)) {
                fiat = mFiatSymbols.get(mFiatPos);
            }
            if (ListUtils.isValidIndex(mCountryCodes, mCountryPos)) {
                country = mCountryCodes.get(mCountryPos);
            }
        }
        mCryptoPos = mCryptoSymbols.indexOf(crypto);
        mFiatPos = mFiatSymbols.indexOf(fiat);
        mCountryPos = mCountryCodes.indexOf(country);
        // A missing fiat or a missing country resets both to the "cny"/"CN" pair. For example, a
        // record with fiat "usd" absent from the list but a known country still ends on "CN". If
        // either fallback is absent too, that side takes index 0.
        if (mFiatPos < 0 || mCountryPos < 0) {
            fiat = "cny";
            mFiatPos = mFiatSymbols.indexOf("cny");
            country = "CN";
            mCountryPos = mCountryCodes.indexOf("CN");
            if (mFiatPos < 0) {
                mFiatPos = 0;
                fiat = mFiatSymbols.get(0);
            }
            if (mCountryPos < 0) {
                mCountryPos = 0;
                country = mCountryCodes.get(0);
            }
        }
        // A crypto not found in the list falls back to "btc", then to the first entry.
        if (mCryptoPos < 0) {
            crypto = "btc";
            mCryptoPos = mCryptoSymbols.indexOf("btc");
            if (mCryptoPos < 0) {
                mCryptoPos = 0;
                crypto = mCryptoSymbols.get(0);
            }
        }
        // Precision is looked up from the resolved symbols, so the input fields match the pair
        // that will actually be priced.
        getView().setInputLimits(
                PriceHelper.getPrecision(fiat),
                PriceHelper.getPrecision(crypto),
                12);
        showCoinInfo(crypto, fiat, country);
    }

    private void showCoinInfo(String crypto, String fiat, String country) {
        UserProfile coinInfo = CoinInfoLoader.getCoinInfo(country);
        // When no info exists for the country, the view is not updated and no price request is
        // made, so the page waits with no price data.
        if (coinInfo == null) {
            return;
        }
        String countryStr = LocalizationManager.getInstance().translate(coinInfo.getNickname().toUpperCase()).toString();
        getView().showCountryInfo(countryStr, coinInfo.getCountryCode(), fiat, crypto);
        // Rate layouts are disabled for ACTIVE or UPDATE records and enabled otherwise, hence the
        // negation.
        boolean rateLayoutsEnabled = mState == LifecycleState.ACTIVE || mState == LifecycleState.UPDATE;
        getView().setRateLayoutsEnabled(!rateLayoutsEnabled);
        loadPriceData();
    }

    /**
     * Checks run in a fixed order and the first failure stops the submit: in fixed mode the price
     * must lie within 30% of the base price, and in rate mode the rate must pass
     * PriceHelper.isOutOfRange and the computed price must be above the typed base price.
     */
    @Override
    public void onNextClick() {
        getView().trackEvent("SendAdvertisement", "button_press", "M206");
        String crypto = mCryptoSymbols.get(mCryptoPos);
        String fiat = mFiatSymbols.get(mFiatPos);
        // Runs before the checks so the view shows the server minimum if the typed one is lower.
        checkMinPrice(crypto);
        if (isPriceOutsideRange() && mPriceType == 1) {
            getView().showPremiumError();
            return;
        } else if (PriceHelper.isOutOfRange(mPriceInput)
                && mPriceType == 2) {
            getView().showPremiumError();
            return;
        } else if (isBelowBasePriceLimit() && mPriceType == 2) {
            getView().showMinPriceToast();
            return;
        }
        // Only the fields for the active mode are written: rate mode sets phone and title, fixed
        // mode sets country, and both set the min and max amounts.
        mRecord.setStreet(mCountryCodes.get(mCountryPos));
        mRecord.setCity(fiat);
        mRecord.setState(crypto);
        mRecord.setPostalCode(mPriceType);
        if (mPriceType == 2) {
            mRecord.setPhone(PriceHelper.toRate(mPriceInput).toString());
            mRecord.setTitle(PriceHelper.toRawAmountString(mBasePriceInput, fiat));
        } else {
            mRecord.setCountry(CurrencyFormat.toRawAmount(mNormalPriceInput, fiat).toString());
        }
        mRecord.setWebsite(PriceHelper.toRawAmountString(mMinPriceInput, crypto));
        mRecord.setEmail(PriceHelper.toRawAmountString(mMaxPriceInput, crypto));
        getView().navigateToNextPage(mRecord, new ArrayList<>(mLinkCards), mState);
    }

    /**
     * The button is disabled when a required price input is empty, the minimum is below the server
     * minimum, the maximum parses to zero, or the minimum exceeds the maximum. Fixed mode needs
     * the normal price, and rate mode needs both the rate and the base price.
     */
    private void updateNextButton() {
        boolean enabled = true;
        String crypto = mCryptoSymbols.get(mCryptoPos);
        String min = PriceHelper.toRawAmountString(mMinPriceInput, crypto);
        String max = PriceHelper.toRawAmountString(mMaxPriceInput, crypto);
        switch (mPriceType) {
            case 1:
                if (TextUtils.isEmpty(mNormalPriceInput) ||
                        AmountUtils.compare(min, mMinPrice) < 0 ||
                        AmountUtils.parseAmount(max).compareTo(BigDecimal.ZERO) == 0 ||
                        AmountUtils.compare(min, max) > 0) {
                    enabled = false;
                }
                break;
            case 2:
                if (TextUtils.isEmpty(mPriceInput) ||
                        TextUtils.isEmpty(mBasePriceInput) ||
                        AmountUtils.compare(min, mMinPrice) < 0 ||
                        AmountUtils.parseAmount(max).compareTo(BigDecimal.ZERO) == 0 ||
                        AmountUtils.compare(min, max) > 0) {
                    enabled = false;
                }
                break;
        }
        boolean clickable = enabled;
        getView().setNextEnabled(clickable);
    }

    // if the computed price is not above the base price input
    private boolean isBelowBasePriceLimit() {
        // Equality counts as below: with a computed price of 100 and a raw base input of 100,
        // compare returns 0 and the submit is blocked.
        String fiat = mFiatSymbols.get(mFiatPos);
        String input = PriceHelper.applyPercent(mPriceInput, mBasePriceDisplay).toString();
        String baseInput = PriceHelper.toRawAmountString(mBasePriceInput, fiat);
        return AmountUtils.compare(input, baseInput) <= 0;
    }

    /**
     * The rate is stored and its warning updated even before loading, so the value is used once
     * price data arrives.
     */
    @Override
    public void onRateChanged(String rate) {
        mPriceInput = rate;
        updateRateWarning(mPriceInput);
        if (!mLoaded) {
            return;
        }
        String fiat = mFiatSymbols.get(mFiatPos);
        // The rate is applied to the base price, converted from raw to display units, then
        // formatted for the fiat; the same unformatted display value becomes the current price.
        String total = PriceHelper.applyPercent(mPriceInput, mBasePriceDisplay).toString();
        total = CurrencyFormat.toDisplayAmount(total, fiat).toString();
        total = CurrencyFormat.formatDecimal(total, fiat, true);
        getView().showTransactionPrice(total);
        setCurrentPrice(CurrencyFormat.toDisplayAmount(
                PriceHelper.applyPercent(mPriceInput, mBasePriceDisplay).toString(), fiat).toString());
        updatePriceDisplay();
        updateNextButton();
    }

    private void updateRateWarning(String rate) {
        // show rate warning
        if (AmountUtils.parseAmount(rate, true).compareTo(BigDecimal.ZERO) < 0) {
            // Only a negative rate shows the warning; zero or positive hides it.
            getView().setWarnVisible(true);
        } else {
            getView().setWarnVisible(false);
        }
    }

    @Override
    public void onFiatLayoutClick() {
        // Labels are built on each click from the current list, and the picker starts at the
        // current fiat index.
        List<String> fiatSymbols = new ArrayList<>();
        int size = CollectionUtils.size(mFiatSymbols);
        for (int i = 0; i < size; i++) {
            fiatSymbols.add(WalletUtils.getEntryLabel(mFiatSymbols.get(i)));
        }
        getView().showPicker(fiatSymbols, mFiatPos);
    }

    @Override
    public void onCryptoLayoutClick() {
        List<String> cryptoSymbols = new ArrayList<>();
        int size = CollectionUtils.size(mCryptoSymbols);
        for (int i = 0; i < size; i++) {
            cryptoSymbols.add(WalletUtils.getEntryLabel(mCryptoSymbols.get(i)));
        }
        getView().showPickerWithSelection(cryptoSymbols, mCryptoPos);
    }

    @Override
    public void onCountryClick() {
        getView().showCountryPicker(mCountryCodes);
    }

    /**
     * The index is stored before the mLoaded guard so getFiatPosition reflects the choice early;
     * after loading, limits and unit refresh and prices reload for the new pair.
     */
    @Override
    public void onFiatSelected(int pos) {
        mFiatPos = pos;
        if (!mLoaded) {
            return;
        }
        String crypto = mCryptoSymbols.get(mCryptoPos);
        String fiat = mFiatSymbols.get(mFiatPos);
        getView().setInputLimits(PriceHelper.getPrecision(fiat),
                PriceHelper.getPrecision(crypto), 12);
        getView().showFiatUnit(fiat);
        getView().reset();
        loadPriceData();
    }

    /**
     * Same flow as onFiatSelected, but it refreshes the crypto unit.
     */
    @Override
    public void onCryptoSelected(int pos) {
        mCryptoPos = pos;
        if (!mLoaded) {
            return;
        }
        String crypto = mCryptoSymbols.get(mCryptoPos);
        String fiat = mFiatSymbols.get(mFiatPos);
        getView().setInputLimits(PriceHelper.getPrecision(fiat),
                PriceHelper.getPrecision(crypto), 12);
        getView().showCryptoUnit(crypto);
        getView().reset();
        loadPriceData();
    }

    @Override
    public void onNoticeConfirmed() {
        getView().dismissNoticeDialog();
    }

    /**
     * Unlike the fiat and crypto handlers, this leaves the input limits unchanged, and it stops
     * without reloading prices when the country has no info.
     */
    @Override
    public void onCountrySelected(int pos) {
        mCountryPos = pos;
        if (!mLoaded) {
            return;
        }
        UserProfile coinInfo = CoinInfoLoader.getCoinInfo(mCountryCodes.get(mCountryPos));
        if (coinInfo == null) {
            return;
        }
        String countryStr = LocalizationManager.getInstance().translate(coinInfo.getNickname().toUpperCase()).toString();
        getView().showCountryInfo(countryStr, coinInfo.getCountryCode(), mFiatSymbols.get(mFiatPos), mCryptoSymbols.get(mCryptoPos));
        getView().reset();
        loadPriceData();
    }

    /**
     * The maximum amount also feeds the approximate price, so the display is refreshed before the
     * range check.
     */
    @Override
    public void onMaxPriceChanged(String amount) {
        mMaxPriceInput = amount;
        if (!mLoaded) {
            return;
        }
        updatePriceDisplay();
        checkAmountRange();
        updateNextButton();
    }

    /**
     * Only one message is shown, in priority order: maximum above the server maximum, then minimum
     * above maximum, otherwise the error is hidden.
     */
    private void checkAmountRange() {
        String crypto = mCryptoSymbols.get(mCryptoPos);
        String max = CurrencyFormat.toRawAmount(mMaxPriceInput, crypto).toString();
        String min = CurrencyFormat.toRawAmount(mMinPriceInput, crypto).toString();
        if (AmountUtils.compare(max, mMaxPrice) > 0) {
            String price = CurrencyFormat.formatAmount(mMaxPrice, crypto, false);
            getView().showHighestAmountError(price, CurrencyFormat.getCurrencySymbol(crypto));
        } else if (AmountUtils.compare(min, max) > 0) {
            getView().showDefaultAmountError();
        } else {
            getView().hideAmountError();
        }
    }

    /**
     * Switching to rate mode recomputes the transaction and current price from the stored rate and
     * base price; before loading it only changes the shown mode.
     */
    @Override
    public void onMoreRateClick() {
        getView().trackEvent("SendAdvertisement", "button_press", "M203");
        mPriceType = 2;
        if (!mLoaded) {
            getView().showPriceMode(mPriceType);
            return;
        }
        updateNextButton();
        getView().showPriceMode(mPriceType);
        String fiat = mFiatSymbols.get(mFiatPos);
        String total = PriceHelper.applyPercent(mPriceInput, mBasePriceDisplay).toString();
        total = CurrencyFormat.toDisplayAmount(total, fiat).toString();
        total = CurrencyFormat.formatDecimal(total, fiat, true);
        getView().showTransactionPrice(total);
        setCurrentPrice(CurrencyFormat.toDisplayAmount(
                PriceHelper.applyPercent(mPriceInput, mBasePriceDisplay).toString(), fiat).toString());
        updatePriceDisplay();
    }

    /**
     * Switching to fixed mode makes the typed normal price the current price.
     */
    @Override
    public void onNormalRateClick() {
        getView().trackEvent("SendAdvertisement", "button_press", "M204");
        mPriceType = 1;
        if (!mLoaded) {
            getView().showPriceMode(mPriceType);
            return;
        }
        updateNextButton();
        getView().showPriceMode(mPriceType);
        getView().trackEvent("Send_Adv", "K201");
        setCurrentPrice(mNormalPriceInput);
        updatePriceDisplay();
    }

    @Override
    public void onMinPriceChanged(String amount) {
        mMinPriceInput = amount;
        if (!mLoaded) {
            return;
        }
        checkAmountRange();
        updateNextButton();
    }

    /**
     * mCurrentPrice is the price in display units that updatePriceDisplay turns into the
     * approximate total.
     */
    private void setCurrentPrice(String price) {
        mCurrentPrice = price;
    }

    private void updatePriceDisplay() {
        // calculateTotal combines the current price, base price and advanced rate, and the result
        // is then scaled by the raw maximum amount and shown with a "≈ " prefix.
        String fiat = mFiatSymbols.get(mFiatPos);
        String advertisementRate = PriceHelper.calculateTotal(mCurrentPrice, mBasePriceDisplay, fiat, mAdvancedRate).toString();
        String crypto = mCryptoSymbols.get(mCryptoPos);
        String max = CurrencyFormat.toRawAmount(mMaxPriceInput, crypto).toString();
        advertisementRate = CurrencyFormat.formatAmountScaled(max, advertisementRate, fiat, true);
        getView().showApproximatePrice("\u2248 " + advertisementRate);
    }

    /**
     * The base price only affects button state here; its price check runs in onNextClick.
     */
    @Override
    public void onBasePriceChanged(String amount) {
        mBasePriceInput = amount;
        if (!mLoaded) {
            return;
        }
        updateNextButton();
    }

    @Override
    public void onNormalPriceChanged(String amount) {
        // The current price is updated before the guard so a later mode switch or summary uses the
        // latest typed value.
        mNormalPriceInput = amount;
        setCurrentPrice(mNormalPriceInput);
        if (!mLoaded) {
            return;
        }
        updateNextButton();
        updatePriceDisplay();
    }

    @Override
    public void onMinPriceFocusLost() {
        if (!mLoaded) {
            return;
        }
        String crypto = mCryptoSymbols.get(mCryptoPos);
        checkMinPrice(crypto);
    }

    /**
     * Only corrects the view: when the typed minimum is below the server minimum, the field is set
     * to the formatted server minimum.
     */
    private void checkMinPrice(String crypto) {
        String min = PriceHelper.toRawAmountString(mMinPriceInput, crypto);
        if (AmountUtils.compare(min, mMinPrice) < 0) {
            getView().setMinPriceRaw(CurrencyFormat.formatPrice(mMinPrice, crypto));
        }
    }

    private boolean isPriceOutsideRange() {
        // The allowed band is the base price plus or minus 30%: a base of 100 gives 70 to 130, and
        // a typed price of 131 is outside it.
        BigDecimal offset = mBasePriceDisplay.multiply(new BigDecimal("0.3"));
        String lowerLimit = mBasePriceDisplay.subtract(offset).toString();
        String upperLimit = mBasePriceDisplay.add(offset).toString();
        String price = CurrencyFormat.toRawAmount(mNormalPriceInput, mFiatSymbols.get(mFiatPos)).toString();
        return AmountUtils.compare(lowerLimit, price) > 0
                || AmountUtils.compare(upperLimit, price) < 0;
    }

    /**
     * Confirm to exit.
     */
    @Override
    public void onRetryClick() {
        getView().dismissRetryDialog();
        getView().goBack();
    }

    /**
     * Retry to load settings.
     */
    @Override
    public void onCancelRetryClick() {
        // When settings already loaded, only the price request is retried; otherwise the whole
        // settings load runs again.
        getView().dismissRetryDialog();
        if (mLoaded) {
            getView().reset();
            loadPriceData();
        } else {
            loadSettings();
        }
    }

    /**
     * Show explain dialog.
     */
    @Override
    public void onExplainClick(String title, PriceItem item) {
        // Only the three listed items are tracked; any other item just shows the notice.
        switch (item) {
            case PRICE_TYPE:
                getView().trackEvent("SendAdvertisement", "button_press", "M201");
                break;
            case SERVICE_FEE:
                getView().trackEvent("SendAdvertisement", "button_press", "M202");
                break;
            case BASE_PRICE:
                getView().trackEvent("SendAdvertisement", "button_press", "M205");
                break;
            default:
                break;
        }
        getView().showNotice(title);
    }

    /**
     * Returns -1 is not possible once initSelections has run, since every missing index falls back
     * to a valid one.
     */
    @Override
    public int getCryptoPosition() {
        return mCryptoPos;
    }

    @Override
    public int getFiatPosition() {
        return mFiatPos;
    }

    @Override
    public int getCountryPosition() {
        return mCountryPos;
    }

    @Override
    public int getPriceType() {
        return mPriceType;
    }

    /**
     * Load price data.
     */
    private void loadPriceData() {
        // The request takes the list items at the current fiat and crypto indexes, so those
        // indexes must be valid before it is sent.
        mPreCreationTask.execute(GetAdvPreCreationInfoTask.create(mHotTopics.get(mFiatPos), mBanners.get(mCryptoPos)),
                new UseCase.Callback<Address2>() {
            @Override
            public void onSuccess(Address2 address2) {
                getView().release();
                String crypto = mCryptoSymbols.get(mCryptoPos);
                String fiat = mFiatSymbols.get(mFiatPos);
                // Response fields map to the minimum amount, advanced rate and maximum amount; the
                // base price is one raw unit of crypto multiplied by the advanced rate.
                mMinPrice = address2.getNickname();
                mAdvancedRate = address2.getStreet();
                BigDecimal price = CurrencyFormat.toRawAmount("1", crypto);
                mBasePriceDisplay = CurrencyFormat.multiplyAmounts(price.toString(), mAdvancedRate);
                mMaxPrice = address2.getPostalCode();
                // The float rate only drives the availability warning, and the fixed rate only the
                // mark-up shown in the summary.
                String floatRate = address2.getCity();
                String fixedRate = address2.getName();
                updateAvailableWarning(floatRate, mMaxPrice, crypto);
                showPriceSummary(fixedRate, mMaxPrice, crypto, fiat);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                getView().release();
                getView().showRetryDialog();
            }
        });
    }

    /**
     * show warning when max price less than float rate.
     */
    private void updateAvailableWarning(String floatRate, String max, String crypto) {
        // The warning shows the float rate formatted for the crypto when it exceeds the maximum;
        // equal or lower hides it.
        if (AmountUtils.compare(floatRate, max) > 0) {
            String warn = CurrencyFormat.formatAmount(floatRate, crypto, true);
            getView().showAvailableWarning(warn);
        } else {
            getView().hideWarning();
        }
    }

    private void showPriceSummary(String fixedRate, String max, String crypto, String fiat) {
        String basePrice = CurrencyFormat.formatAmount(mBasePriceDisplay.toString(), fiat, true);
        String minPrice = CurrencyFormat.formatPrice(mMinPrice, crypto);
        String maxPrice = CurrencyFormat.formatAmount(max, crypto, true);
        // The fixed rate is shown as a whole percentage, rounded half up: "0.015" becomes 1.5 and
        // then "2".
        String markUpRate = new BigDecimal(fixedRate).multiply(new BigDecimal(100))
                .setScale(0, BigDecimal.ROUND_HALF_UP).toString();
        getView().showPriceInfo(markUpRate, basePrice, maxPrice, minPrice, WalletUtils.getEntryLabel(crypto));
        String price;
        // The current price depends on the mode: rate mode computes it from the rate and base
        // price, fixed mode uses the typed price, and any other type uses the base price converted
        // to display units.
        if (mPriceType == 2) {
            price = PriceHelper.applyPercent(mPriceInput, mBasePriceDisplay).toString();
            price = CurrencyFormat.toDisplayAmount(price, fiat).toString();
            getView().showTransactionPrice(CurrencyFormat.formatDecimal(price, fiat, true));
        } else if (mPriceType == 1) {
            price = mNormalPriceInput;
        } else {
            price = CurrencyFormat.toDisplayAmount(mBasePriceDisplay.toString(), fiat).toString();
        }
        setCurrentPrice(price);
        updatePriceDisplay();
        // restore ui for active record
        if (mState == LifecycleState.ACTIVE || mState == LifecycleState.UPDATE) {
            restoreSavedValues();
        }
        checkAmountRange();
        updateNextButton();
    }

    /**
     * Rebuilds the view's inputs from the stored record. In rate mode the stored fraction is shown
     * as a percent, so "0.05" becomes 5, and the price limit is base × (1 + rate); a base of 200
     * gives 210. In fixed mode the limit is the stored fixed price.
     */
    private void restoreSavedValues() {
        String fiat = mRecord.getCity();
        String crypto = mRecord.getState();
        BigDecimal limit;
        if (mRecord.getPostalCode() == 2) {
            String rate = mRecord.getPhone();
            BigDecimal percent = AmountUtils.parseAmount(rate, true);
            mPriceInput = AmountUtils.multiplyAsString(rate, "100").toString();
            mPriceInput = NumberFormatter.format(mPriceInput);
            limit = mBasePriceDisplay.add(mBasePriceDisplay.multiply(percent));
        } else {
            limit = AmountUtils.parseAmount(mRecord.getCountry(), true);
        }
        String price = CurrencyFormat.formatAmount(limit.toString(), fiat, true);
        String basePrice = CurrencyFormat.formatAmount(mRecord.getTitle(), fiat, true);
        String min = CurrencyFormat.formatAmount(mRecord.getWebsite(), crypto, false);
        String max = CurrencyFormat.formatAmount(mRecord.getEmail(), crypto, false);
        getView().showPriceMode(mPriceType);
        getView().restoreInputValues(mPriceInput, basePrice, min, max, price);
    }

    /**
     * Both requests are cancelled after the dialogs are dismissed.
     */
    @Override
    public void destroy() {
        super.destroy();
        getView().dismissNoticeDialog();
        getView().dismissRetryDialog();
        if (mSettingTask != null) {
            mSettingTask.cancel();
        }
        if (mPreCreationTask != null) {
            mPreCreationTask.cancel();
        }
        getView().dismissNoticeDialog();
    }
}
