/*
 * Drives the detail screen for another user's advertisement. loadAdvertisement shows the passed
 * record at once, then fetches it again by name; on success it stores the record, its Category and
 * the derived prices, so buying, range checks and opening the order page all depend on that fetch
 * having finished. Typed input arrives through onAmountInput, is kept as a raw amount and priced
 * again in fiat. onBuyClicked checks the amount against the advertisement's limits and submits an
 * order, turning two server error codes into confirm dialogs. Payment accounts are loaded only for
 * BUY-side advertisements, and the chosen id is attached to the order.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.advdetail;

import android.text.TextUtils;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.CoinInfoLoader;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mobi.data.model.Detail;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mtm.module.advertisement.sendadvertisement.AdvTypeMapper;
import com.bravelia.mtm.module.core.holder.TradeHolder;
import com.bravelia.mtm.module.core.format.Formatter;
import com.bravelia.mtm.module.core.types.OrderSide;
import com.bravelia.mtm.request.ConfigRequest;
import com.bravelia.mtm.request.GetUserInfoTask;
import com.bravelia.mtm.request.SubmitAmountTask;
import com.bravelia.mtm.util.CurrencyFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AdvDetailPresenterImpl extends BasePresenter<AdvDetailContract.AdvDetailView> implements AdvDetailContract.AdvDetailPresenter {
    /**
     * Category of the last fetched advertisement; onUserInfoClicked does nothing while it is null.
     */
    private Category tradeConfig;

    /**
     * Set only by the fetch in loadAdvertisement; onBuyClicked and isAmountOutOfRange read it
     * without a null check.
     */
    private Record advertisement;
    /**
     * amount holds the toRawAmount form of the typed value, and fiatPricePerUnit holds the string
     * computed in updateDetail or set by restoreState.
     */
    private String cryptoCurrency, fiatCurrency, amount,
            fiatPricePerUnit;
    /**
     * Sent as createdBy on BUY orders; it comes from the remembered payment method, a picked
     * account or onAccountInfoChanged.
     */
    private String selectedPaymentId;

    private GetUserInfoTask advertisementService;
    private SubmitAmountTask orderService;
    private AdvDetailErrorResolver messageProvider;
    private ConfigRequest paymentMethodService;

    /**
     * Only cleared and refilled, never reassigned, so the list handed to the view by
     * onAccountInfoClicked stays the same instance.
     */
    private List<Credential2> paymentMethods = new ArrayList<>();

    public AdvDetailPresenterImpl(AdvDetailContract.AdvDetailView view) {
        super(view);
        advertisementService = new GetUserInfoTask();
        orderService = new SubmitAmountTask();
        messageProvider = new AdvDetailMessageProvider();
        paymentMethodService = new ConfigRequest();
    }

    @Override
    public void loadAdvertisement(final Record adv) {
        // A null record is ignored and no request starts.
        if (adv != null) {
            OrderSide advType = AdvTypeMapper.toAdvType(adv);
            if (advType == OrderSide.BUY) {
                getView().showSaleTitle(adv.getState());
                loadPaymentMethods();
            } else if (advType == OrderSide.SELL) {
                getView().onAccountInfoChanged(adv.getState());
            } else {
                Logger.info("AdvDetailPresenter", "start,advType is invalid");
            }

            // The passed record is shown at once, so seller info appears before the fetch returns.
            showAdvertisement(adv);
            // Pairs with release, which both callbacks call first.
            getView().reset();

            advertisementService.execute(GetUserInfoTask.create(adv.getName()), new UseCase.Callback<Record>() {
                @Override
                public void onSuccess(Record data) {
                    getView().release();
                    // Stored before updateDetail, which reads currencies and prices from this
                    // field.
                    advertisement = data;
                    tradeConfig = advertisement.getCategory();
                    showAdvertisement(advertisement);
                    updateDetail();
                }

                @Override
                public void onError(int code, String message) {
                    getView().release();
                    getView().dispatchEvent(code, message);
                }
            });
        }
    }

    @Override
    public void onDialogConfirmed(int dialogId) {
        getView().trackEvent("Transaction", "button_press", "M305");
        getView().onBuyClicked();
        getView().destroy();
        // Ids 2 and 3 are the dialogs raised by handleBuyError; other ids, such as the range-error
        // dialog 1, skip the extra call.
        switch (dialogId) {
            case 2:
            case 3:
                getView().onUserInfoClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Shows seller stats and the price for the advertisement's currency, taken from its Category;
     * it returns without showing anything if the record or the category is null.
     */
    private void showAdvertisement(Record adv) {
        if (adv == null) {
            return;
        }

        Category category = adv.getCategory();
        if (category == null) {
            return;
        }

        String avatar = category.getIcon();
        String username = category.getCode();
        int positiveCount = category.getWeight();
        int rank = category.getLevel();
        int negative = category.getPriority();
        boolean vip = category.isHidden();

        String etherPrice = "0";
        long liveTime = 0;
        String currencyCode = adv.getState();
        List<Detail> priceList = category.getDetails();
        int size = CollectionUtils.size(priceList);
        // There is no break, so if several details match the currency code the last match wins;
        // with no match the price stays "0" and the live time stays 0.
        for (int i = 0; i < size; i++) {
            Detail detail = priceList.get(i);
            if (TextUtils.equals(detail.getCode(), currencyCode)) {
                BigDecimal apBtcPrice = CurrencyFormat.toDisplayAmount(detail.getValue(), currencyCode);
                etherPrice = CurrencyFormat.formatRange(apBtcPrice.toString(), currencyCode);
                liveTime = AmountUtils.parseAmount(detail.getLabel(), true).longValue();
            }
        }

        // positive live times below one minute are shown as one minute
        if (liveTime > 0 && liveTime < 60) {
            liveTime = 60;
        }

        String result = Formatter.formatCount(category.getColorIndex());
        String days = Formatter.formatAmount(category.getDescription());

        String ethPriceText = etherPrice + CurrencyFormat.getCurrencySymbol(currencyCode);
        getView().showSellerInfo(avatar, username, positiveCount, vip, result, days,
                rank, negative, ethPriceText, liveTime);
    }

    /**
     * Derives the displayed prices and limits from the fetched advertisement and caches the
     * currencies and the fiat price per unit for later input.
     */
    private void updateDetail() {
        cryptoCurrency = advertisement.getState();
        fiatCurrency = advertisement.getCity();

        BigDecimal basePrice;
        String referencePrice = advertisement.getReference();

        int priceType = advertisement.getPostalCode();
        // The raw value of one crypto unit times the reference price; for example, a raw value of
        // 100 and a reference of 2 give 200.
        BigDecimal multiple = CurrencyFormat.multiplyAmounts(CurrencyFormat.toRawAmount("1", cryptoCurrency).toString(), referencePrice);
        if (priceType == 2) { // floating price
            // A floating price scales multiple by (1 + the getPhone ratio), so 200 with 0.1 gives
            // 220; a fixed price reads getCountry as it is.
            basePrice = multiple.add(multiple.multiply(AmountUtils.parseAmount(advertisement.getPhone(), true)));
        } else {
            basePrice = AmountUtils.parseAmount(advertisement.getCountry(), true);
        }
        // Converts back to a per-unit price: 220 × 2 / 200 = 2.2. The divisor multiple is zero
        // whenever the reference price is zero, which is why safeDivide is used.
        fiatPricePerUnit = CurrencyFormat.safeDivide(basePrice.multiply(new BigDecimal(referencePrice)), multiple).toString();

        String actualPriceText = CurrencyFormat.formatAmount(basePrice.toString(), fiatCurrency, true);
        String priceRangeText = String.format("%s - %s %s",
                CurrencyFormat.formatPrice(advertisement.getNote(), fiatCurrency), CurrencyFormat.formatPrice(advertisement.getMobile(), fiatCurrency), CurrencyFormat.getCurrencySymbol(fiatCurrency));
        String btcAmountRangeText = String.format("%s - %s %s",
                CurrencyFormat.formatPrice(advertisement.getWebsite(), cryptoCurrency), CurrencyFormat.formatPrice(advertisement.getFax(), cryptoCurrency), CurrencyFormat.getCurrencySymbol(cryptoCurrency));
        String min = advertisement.getUnit();

        // Converts seconds to whole minutes rounded down, so 900 gives 15 and 119 gives 1; new
        // BigDecimal throws if getUnit is not numeric.
        String minutes = new BigDecimal(min).divide(new BigDecimal(60), 0, BigDecimal.ROUND_DOWN).setScale(0, BigDecimal.ROUND_DOWN).toString();

        // The nickname is looked up from getStreet, upper-cased and then translated.
        UserProfile userProfile = CoinInfoLoader.getCoinInfo(advertisement.getStreet());
        String nickname = LocalizationManager.getInstance().translate(userProfile.getNickname().toUpperCase()).toString();
        String status = advertisement.getStatus();
        List<LinkCard> payments = advertisement.getItems();
        getView().showAdvInfo(actualPriceText, CurrencyFormat.getCurrencySymbol(cryptoCurrency),
                priceRangeText, btcAmountRangeText, minutes, nickname, payments, status);

        showProgressBar();

        // Prices again any amount typed before the fetch finished.
        updateFiatAmount();
    }

    private void showProgressBar() {
        // Passes the crypto currency's digit count from CurrencyUnitManager and a fixed 12 to the
        // view as the input limits.
        int frcDigits = CurrencyUnitManager.getInstance().getBalance(cryptoCurrency, true);
        getView().setAmountLimits(frcDigits, 12);
    }

    @Override
    public void onAmountInput(String editText) {
        // Stored in raw units, so the range check and the submitted order both use the raw form.
        amount = CurrencyFormat.toRawAmount(editText, cryptoCurrency).toString();
        updateFiatAmount();
    }

    private void updateFiatAmount() {
        // A null or empty amount becomes "0", so the estimate shows zero and isAmountEmpty treats
        // it as empty.
        if (TextUtils.isEmpty(amount)) {
            amount = "0";
        }
        String fiatAmount = CurrencyFormat.formatAmountScaled(amount, fiatPricePerUnit, fiatCurrency, true);
        getView().onAmountInput("\u2248 " + fiatAmount);
    }

    /**
     * True when the parsed amount is zero or less.
     */
    private boolean isAmountEmpty() {
        BigDecimal price = AmountUtils.parseAmount(amount, true);
        return price.compareTo(BigDecimal.ZERO) <= 0;
    }

    /**
     * The checks run in order: an empty amount sends the user to account info, an out-of-range
     * amount shows dialog 1, and only then is the order submitted.
     */
    @Override
    public void onBuyClicked() {
        getView().trackEvent("Transaction", "button_press", "M303");
        if (isAmountEmpty()) {
            getView().onAccountInfoClicked();
            return;
        }
        if (isAmountOutOfRange()) {
            AdvDetailErrorResolver.ErrorType limitError = AdvDetailErrorResolver.ErrorType.ERROR_INPUT;
            getView().showConfirmDialog(1, messageProvider.getErrorMessage(limitError), messageProvider.getErrorTitle(limitError));
            return;
        }

        getView().reset();

        OrderSide advType = AdvTypeMapper.toAdvType(advertisement);
        if (advType == OrderSide.BUY) {
            // Only BUY-side advertisements carry the selected payment id; SELL clears createdBy on
            // the shared record before it is sent.
            advertisement.setCreatedBy(selectedPaymentId);
        } else if (advType == OrderSide.SELL) {
            advertisement.setCreatedBy(null);
        } else {
            Logger.info("AdvDetailPresenter", "buyButtonClicked, advType is invalid");
        }

        // new BigDecimal(amount) relies on amount having been normalized by onAmountInput or
        // updateFiatAmount.
        orderService.execute(SubmitAmountTask.create(advertisement, new BigDecimal(amount)), new UseCase.Callback<Document>() {
            @Override
            public void onSuccess(Document data) {
                getView().release();
                getView().destroy();
                getView().onUserInfoClicked();
                getView().openUserProfile(data);
                // After the host is closed and the order page opened with the returned Document, a
                // TradeHolder carrying the advertisement is posted.
                getView().postEvent(new TradeHolder(advertisement));
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                handleBuyError(code, message);
            }
        });
    }

    /**
     * Two server codes get their own confirm dialogs, with ids 2 and 3 that onDialogConfirmed
     * recognizes; any other code goes to dispatchEvent.
     */
    private void handleBuyError(int code, String message) {
        AdvDetailErrorResolver.ErrorType errorType;
        switch (code) {
            case -102002: // not enough left in the advertisement
                errorType = AdvDetailErrorResolver.ErrorType.NOT_SUFFICIENT;
                getView().showConfirmDialog(2, messageProvider.getErrorMessage(errorType), messageProvider.getErrorTitle(errorType));
                break;
            case -102003: // advertisement status has changed
                errorType = AdvDetailErrorResolver.ErrorType.ADV_STATUS_CHANGE;
                getView().showConfirmDialog(3, messageProvider.getErrorMessage(errorType), messageProvider.getErrorTitle(errorType));
                break;
            default:
                getView().dispatchEvent(code, message);
                break;
        }
    }

    /**
     * Both bounds are inclusive, from getWebsite up to getFax: with limits 10 and 50, amounts 10
     * and 50 pass, while 9 or 51 are out of range.
     */
    private boolean isAmountOutOfRange() {
        String lower = advertisement.getWebsite(), upper = advertisement.getFax();
        return AmountUtils.compareAmounts(lower, amount) > 0 || AmountUtils.compareAmounts(upper, amount) < 0;
    }

    @Override
    public void onUserInfoClicked() {
        getView().trackEvent("Transaction", "button_press", "M306");
        // Null until the fetch succeeds, so taps before then are ignored.
        if (tradeConfig != null) {
            getView().openOrder(tradeConfig, cryptoCurrency);
        }
    }

    /**
     * Errors are ignored, which leaves the list and the selection unchanged.
     */
    private void loadPaymentMethods() {
        paymentMethodService.execute(ConfigRequest.create(), new UseCase.Callback<ListResponse<Credential2>>() {
            @Override
            public void onSuccess(ListResponse<Credential2> data) {
                // A null response keeps the previous list, but selectDefaultPayment still runs
                // over it.
                if (data != null && data.getItems() != null) {
                    paymentMethods.clear();
                    paymentMethods.addAll(data.getItems());
                }

                selectDefaultPayment();
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * Picks the first method flagged isRemember; if none is flagged, selectedPaymentId keeps its
     * previous value and the view is not filled.
     */
    private void selectDefaultPayment() {
        int size = CollectionUtils.size(paymentMethods);
        for (int i = 0; i < size; i++) {
            Credential2 card = paymentMethods.get(i);
            if (card.isRemember()) {
                selectedPaymentId = card.getPassword();
                getView().fillAccountInfo(selectedPaymentId);
                return;
            }
        }
    }

    @Override
    public void onAccountInfoClicked() {
        getView().onPaymentsUpdated(paymentMethods);
    }

    @Override
    public void onPaymentsUpdated(List<Credential2> payments) {
        // A null argument leaves the list empty.
        paymentMethods.clear();
        if (payments != null) {
            paymentMethods.addAll(payments);
        }
    }

    @Override
    public void addSubscription(Credential2 account) {
        // A null pick is ignored, so the current selection stays.
        if (account == null) {
            return;
        }

        selectedPaymentId = account.getPassword();
        getView().fillAccountInfo(selectedPaymentId);
    }

    @Override
    public void onAccountInfoChanged(String account) {
        selectedPaymentId = account;
    }

    @Override
    public String getCryptoCode() {
        return cryptoCurrency;
    }

    @Override
    public String getFiatCode() {
        return fiatCurrency;
    }

    @Override
    public String getCurrentPrice() {
        return fiatPricePerUnit;
    }

    /**
     * Restores only the currencies and the price; amount, advertisement and tradeConfig stay unset
     * until loadAdvertisement's fetch completes.
     */
    @Override
    public void restoreState(String cryptoCurrency, String fiatCurrency, String price) {
        this.cryptoCurrency = cryptoCurrency;
        this.fiatCurrency = fiatCurrency;
        this.fiatPricePerUnit = price;
    }

    /**
     * Runs the base cleanup, notifies the view, then cancels all three request tasks.
     */
    @Override
    public void destroy() {
        super.destroy();
        getView().onBuyClicked();
        if (advertisementService != null) {
            advertisementService.cancel();
        }
        if (orderService != null) {
            orderService.cancel();
        }
        if (paymentMethodService != null) {
            paymentMethodService.cancel();
        }
    }
}
