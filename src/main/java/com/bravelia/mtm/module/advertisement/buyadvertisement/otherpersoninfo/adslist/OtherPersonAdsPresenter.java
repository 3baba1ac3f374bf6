/*
 * Loads a seller's ads page by page, turns each record into an AdsItem, and keeps the list the
 * view shows. loadAds stores the request key and makes the first request, refresh reloads from
 * scratch, and loadMore appends the next page using the cursor from the last response. Each built
 * item is mapped to its source record, so a tapped row can be traced back. onAdClicked then runs a
 * status check for the ad's side and either opens the trade or shows the returned popup text.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.adslist;

import com.bravelia.mobi.api.ResultListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.CurrencyAmount;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mtm.module.core.types.OrderSide;
import com.bravelia.mtm.request.GetStatusTask;
import com.bravelia.mtm.request.MarketPriceRequest;
import com.bravelia.mtm.util.CurrencyFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherPersonAdsPresenter extends BasePresenter<OtherPersonAdsContract.ContractView> implements OtherPersonAdsContract.ContractPresenter {

    /**
     * Paging cursor from the most recent successful response; loadMore sends it back, so a load
     * must have succeeded first.
     */
    private String cursor;
    private String currencyCode;

    /**
     * Rows accumulated across pages; the same list instance is handed to the view every time.
     */
    private List<AdsItem> ads = new ArrayList<>();

    /**
     * Links each row to its record by identity; it is cleared together with ads on reload.
     */
    private Map<AdsItem, Record> itemToOrder = new HashMap<>();

    private MarketPriceRequest adsRequest = new MarketPriceRequest();

    private GetStatusTask postCheckRequest;

    private AdsFormatter formatter = new AdsFormatterImpl();

    public OtherPersonAdsPresenter(OtherPersonAdsContract.ContractView view) {
        super(view);
    }

    /**
     * Appends to ads and itemToOrder without clearing them; callers that replace the list clear
     * both first.
     */
    private void buildAdsItems(List<Record> records) {
        for (int i = 0, size = CollectionUtils.size(records); i < size; i++) {
            Record record = records.get(i);
            AdsItem item = new AdsItem();
            // A rating of 2 selects the buy-currency template, and any other rating selects the
            // sale-currency one.
            item.setBuyText(formatter.getSideCurrencyLabel(record.getState(), record.getRating() == 2));

            String validPrice;
            // Postal code 2 marks a floating price: the base price times one plus the percentage.
            // For example, a base of 100 and a percentage of 0.05 give 100 + 100 × 0.05 = 105. Any
            // other value uses the fixed price from getCountry.
            if (record.getPostalCode() == 2) {
                BigDecimal floatingPercentage = AmountUtils.parseAmount(record.getPhone(), true);
                // The base starts from one unit of the state currency in raw form, then
                // scaleAmount adjusts it with the reference and city values.
                BigDecimal basePrice = CurrencyFormat.scaleAmount(CurrencyFormat.toRawAmount("1", record.getState()).toString(), record.getReference(), record.getCity());
                validPrice = CurrencyFormat.toRawAmount(basePrice.add(basePrice.multiply(floatingPercentage)).toString(), record.getCity()).toString();
            } else {
                validPrice = record.getCountry();
            }
            // Rating 1 maps to BUY and rating 2 to SELL; any other rating leaves the side null,
            // which the formatter turns into an empty category label.
            OrderSide orderSide = null;
            if (record.getRating() == 1) {
                orderSide = OrderSide.BUY;
            } else if (record.getRating() == 2) {
                orderSide = OrderSide.SELL;
            } else {
                Logger.warn("OtherPersonAdsPresenter", "generateAdsInfoList -> AdvertisementEntity side not handle.");
            }
            item.setCategory(formatter.getSideLabel(orderSide));
            item.setPrice(CurrencyFormat.formatAmount(validPrice, record.getCity(), true) + "/" + CurrencyFormat.getCurrencySymbol(record.getState()));
            // note and mobile supply the lower and upper trade limits.
            item.setLimitPrice(formatter.getLimitRangeText(record.getNote(), record.getMobile(), record.getCity()));

            List<LinkCard> itemList = record.getItems();
            List<String> paymentMethods = new ArrayList<>();
            for (int j = 0, len = CollectionUtils.size(itemList); j < len; j++) {
                LinkCard paymentItem = itemList.get(j);
                paymentMethods.add(paymentItem.getTitle());
            }
            item.setPaymentMethods(paymentMethods);

            ads.add(item);
            // Recording the pair here is what lets onAdClicked find the record for a tapped row.
            itemToOrder.put(item, record);
        }
    }

    @Override
    public void loadAds(String currencyCode) {
        this.currencyCode = currencyCode;
        // reset() here is paired with release() in both callbacks.
        getView().reset();
        adsRequest.loadWithMessage(MarketPriceRequest.ofMarket(this.currencyCode), new ResultListRequest.ResultCallback<List<Record>>() {
            @Override
            public void onResult(List<Record> result, String cursor) {
                getView().release();
                getView().finishRefresh();
                OtherPersonAdsPresenter.this.cursor = cursor;
                // ads is not cleared here, so these results add to whatever the list already
                // holds.
                buildAdsItems(result);
                // Load-more is offered only once at least one ad is held.
                getView().setRefreshEnabled(CollectionUtils.isNotEmpty(ads));
                getView().showAds(ads);
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().dispatchEvent(code, message);
                getView().finishRefresh();
            }
        });
    }

    private void reloadAds() {
        // Reuses the first-page parameters and ignores the saved cursor.
        MarketPriceRequest.MarketPriceParams request = MarketPriceRequest.ofMarket(this.currencyCode);
        adsRequest.loadWithMessage(request, new ResultListRequest.ResultCallback<List<Record>>() {
            @Override
            public void onResult(List<Record> result, String cursor) {
                getView().finishRefresh();
                OtherPersonAdsPresenter.this.cursor = cursor;
                // Both collections are cleared only on success, so a failed refresh keeps the old
                // rows.
                ads.clear();
                itemToOrder.clear();
                buildAdsItems(result);
                getView().setRefreshEnabled(CollectionUtils.isNotEmpty(ads));
                getView().showAds(ads);
            }

            @Override
            public void onError(int code, String message) {
                getView().dispatchEvent(code, message);
                getView().finishRefresh();
            }
        });
    }

    @Override
    public void refresh() {
        reloadAds();
    }

    @Override
    public void loadMore() {
        // Sends the saved cursor with the currency key to fetch the page after the last one.
        MarketPriceRequest.MarketPriceParams params = MarketPriceRequest.create(cursor, currencyCode);
        adsRequest.loadWithMessage(params, new ResultListRequest.ResultCallback<List<Record>>() {

            @Override
            public void onResult(List<Record> result, String cursor) {
                getView().finishRefresh();
                OtherPersonAdsPresenter.this.cursor = cursor;
                // New records are appended, and the whole accumulated list is shown again.
                buildAdsItems(result);
                getView().setRefreshEnabled(CollectionUtils.isNotEmpty(ads));
                getView().showAds(ads);
            }

            @Override
            public void onError(int code, String message) {
                getView().dispatchEvent(code, message);
                getView().finishRefresh();
            }
        });
    }

    @Override
    public void onAdClicked(AdsItem item) {
        final Record record = itemToOrder.get(item);
        // Items not built by this presenter, or dropped by a reload, have no record and are
        // ignored.
        if (record == null) {
            return;
        }
        // Only ratings 1 and 2 reach the status check; the int side is passed as-is to
        // GetStatusTask.create.
        int side;
        if (record.getRating() == 2) {
            side = 2;
        } else if (record.getRating() == 1) {
            side = 1;
        } else {
            Logger.warn("OtherPersonAdsPresenter", "advModelItemClicked advertisementEntity side not handle.");
            return;
        }
        // The task is created on the first click and reused for later ones; it is unpaused before
        // each execute.
        if (postCheckRequest == null) {
            postCheckRequest = new GetStatusTask();
        }
        getView().reset();
        postCheckRequest.setPaused(false);
        postCheckRequest.execute(GetStatusTask.create(side), new UseCase.Callback<CurrencyAmount>() {
            @Override
            public void onSuccess(CurrencyAmount pair) {
                getView().release();
                if (pair == null){
                    Logger.warn("OtherPersonAdsPresenter", "checkUseCanPost NamePairEntity is null!");
                    return;
                }
                // When the flag is set, the trade opens with the original record; otherwise the
                // returned amount text is shown as the popup's HTML.
                boolean isAllow = pair.isFlag();
                if (isAllow) {
                    getView().openTrade(record);
                } else {
                    getView().showPopup(pair.getAmount());
                }
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().dispatchEvent(code, message);
            }
        });
    }

    @Override
    public void onPopupCancel() {
        getView().dismissPopup();
    }

    @Override
    public void onPopupConfirm() {
        getView().dismissPopup();
        getView().openTerms();
    }

    @Override
    public void destroy() {
        // Also dismisses the popup and cancels both the list request and any status check that a
        // click created.
        super.destroy();
        getView().dismissPopup();
        if (adsRequest != null) {
            adsRequest.cancel();
        }
        if (postCheckRequest != null) {
            postCheckRequest.cancel();
        }
    }

}
