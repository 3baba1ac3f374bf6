/*
 * Loads and formats one advertisement for MyAdvDetailContract.View2 and handles its action button.
 * start fetches the record again by name, keeps it in the advertisement field and renders prices,
 * limits, trade info and the payment section. onActionClicked sends that stored record through
 * RefreshAdvertisementTask and hands the returned record to the view. Both requests call reset on
 * the view before starting and release in each callback, and destroy cancels both tasks.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.myadvdetail;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.CoinInfoLoader;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.NumberFormatter;
import com.bravelia.mtm.module.advertisement.sendadvertisement.AdvTypeMapper;
import com.bravelia.mtm.module.core.types.OrderSide;
import com.bravelia.mtm.request.GetUserInfoTask;
import com.bravelia.mtm.request.RefreshAdvertisementTask;
import com.bravelia.mtm.util.CurrencyFormat;

import java.math.BigDecimal;
import java.util.List;

public class MyAdvDetailPresenterImpl extends BasePresenter<MyAdvDetailContract.View2> implements MyAdvDetailContract.Presenter {
    /**
     * Null until start's fetch succeeds; onActionClicked passes it on as it is.
     */
    private Record advertisement;
    private GetUserInfoTask advertisementService;
    private RefreshAdvertisementTask cancelService;

    public MyAdvDetailPresenterImpl(MyAdvDetailContract.View2 view) {
        super(view);
        advertisementService = new GetUserInfoTask();
        cancelService = new RefreshAdvertisementTask();
    }

    @Override
    public void start(Record adv) {
        // A null record starts no request.
        if (adv == null) {
            return;
        }

        getView().reset();

        advertisementService.execute(GetUserInfoTask.create(adv.getName()), new UseCase.Callback<Record>() {
            @Override
            public void onSuccess(Record data) {
                getView().release();
                advertisement = data;
                renderAdvertisement(advertisement);
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().dispatchEvent(code, message);
            }
        });
    }

    /**
     * Reads everything from the fetched record; an unknown price type is logged and leaves the
     * price section empty, while the rest still renders.
     */
    private void renderAdvertisement(Record advertisement) {
        String digitalCurrency = advertisement.getState();
        String fiatCurrency = advertisement.getCity();

        String referencePrice = advertisement.getReference();
        // One crypto unit in raw form times the reference price; this is the base for the floating
        // price.
        BigDecimal multiply = CurrencyFormat.multiplyAmounts(CurrencyFormat.toRawAmount("1", digitalCurrency).toString(), referencePrice);

        int priceType = advertisement.getPostalCode();
        if (priceType == 2) { // 浮动价
            String percentage = advertisement.getPhone();
            // The ratio becomes a percentage before NumberFormatter formats it, so 0.05 × 100
            // gives 5.
            String percentageText = NumberFormatter.format(AmountUtils.multiplyAmounts(percentage, "100").toString());
            // Adjusts the base by the ratio, so 200 with 0.05 becomes 210.
            multiply = multiply.add(multiply.multiply(AmountUtils.parseAmount(percentage, true)));
            String priceText = CurrencyFormat.formatAmount(multiply.toString(), fiatCurrency, true);

            // The base-price row comes from getTitle, not from the computed value.
            String basePrice = CurrencyFormat.formatAmount(advertisement.getTitle(), fiatCurrency, true);
            getView().showFloatingPrice(priceText, percentageText, basePrice);
        } else if (priceType == 1) { //固定价
            String priceText = CurrencyFormat.formatAmount(advertisement.getCountry(), fiatCurrency, true);
            getView().showFixedPrice(priceText);
        } else {
            Logger.info("MyAdvDetailPresenter", "start, priceType is invalid.");
        }

        String rangeText = String.format("%s - %s %s",
                CurrencyFormat.formatPrice(advertisement.getNote(), fiatCurrency), CurrencyFormat.formatPrice(advertisement.getMobile(), fiatCurrency), CurrencyFormat.getCurrencySymbol(fiatCurrency));

        // Turns the fee ratio into a whole percentage rounded half-up: 0.0125 gives 1 and 0.015
        // gives 2.
        String feeText = new BigDecimal(advertisement.getUpdatedBy()).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).toString();


        String minutes = advertisement.getUnit();
        // Converts seconds to whole minutes rounded down, so 1800 gives 30.
        minutes = new BigDecimal(minutes).divide(new BigDecimal(60), 0, BigDecimal.ROUND_DOWN).toString();
        List<LinkCard> methods = advertisement.getItems();
        // The fee goes second and the minutes third, matching how the fragment renders those two
        // positions.
        getView().showTradeLimits(rangeText, feeText, minutes, methods);

        UserProfile userProfile = CoinInfoLoader.getCoinInfo(advertisement.getStreet());
        String nickname = LocalizationManager.getInstance().translate(userProfile.getNickname().toUpperCase()).toString();
        String extraInfo = advertisement.getStatus();
        getView().showTradeInfo(nickname, CurrencyFormat.getCurrencySymbol(digitalCurrency), CurrencyFormat.getCurrencySymbol(fiatCurrency), extraInfo);

        // SELL shows getCreatedBy as the payment info and BUY hides it; any other side leaves the
        // section as laid out.
        OrderSide advType = AdvTypeMapper.toAdvType(advertisement);
        if (advType == OrderSide.SELL) {
            String paymentText = advertisement.getCreatedBy();
            getView().showPaymentInfo(paymentText);
        } else if (advType == OrderSide.BUY) {
            getView().hidePaymentInfo();
        }
    }

    @Override
    public void onActionClicked() {
        getView().reset();

        // Normally set by the constructor; it is recreated only if absent.
        if (cancelService == null) {
            cancelService = new RefreshAdvertisementTask();
        }

        cancelService.execute(RefreshAdvertisementTask.create(advertisement), new UseCase.Callback<Record>() {
            @Override
            public void onSuccess(Record adv) {
                getView().release();
                // The fragment posts the returned record and closes its host.
                getView().onAdvertisementUpdated(adv);
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().dispatchEvent(code, message);
            }
        });
    }

    /**
     * Runs the base cleanup, then cancels both tasks.
     */
    @Override
    public void destroy() {
        super.destroy();

        if (advertisementService != null) {
            advertisementService.cancel();
        }

        if (cancelService != null) {
            cancelService.cancel();
        }
    }
}
