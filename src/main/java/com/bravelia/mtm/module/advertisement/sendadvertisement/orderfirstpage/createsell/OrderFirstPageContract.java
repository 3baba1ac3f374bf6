/*
 * Declares the contract between the order entry screen and its presenter. View lists what the
 * presenter can make the screen do: render units, prices, warnings, dialogs and pickers, or move
 * on to the next step. Presenter lists the user events and lifecycle calls that the screen
 * forwards to it. Picker positions and price type travel both ways: the screen reads them through
 * the getters when it saves state, and hands them back through restorePositions before it calls
 * loadOrderData.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage.createsell;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage.PriceItem;
import com.bravelia.mtm.module.core.types.LifecycleState;

import java.util.ArrayList;
import java.util.List;

public class OrderFirstPageContract {
    interface View extends ActionListener, BaseView {

        void navigateToNextPage(Record data, ArrayList<LinkCard> listLinkCard, LifecycleState state);

        void showCountryInfo(String countryName, String countryCode, String fiatCurrencyUrl, String cryptoCurrencyUrl);

        void showPicker(List<String> data, int itemCurrentPosition);

        void showPickerWithSelection(List<String> data, int itemCurrentPosition);

        void showCountryPicker(List<String> data);

        void showCryptoUnit(String unit);

        void showFiatUnit(String unit);

        void dismissNoticeDialog();

        void showPremiumError();

        void showPriceInfo(String serviceFee, String price, String baseTitle, String minTitle, String currencyType);

        void showAvailableWarning(String warning);

        void hideWarning();

        void showTransactionPrice(String priceTitle);

        void showApproximatePrice(String approximatePrice);

        /**
         * SellOrderFirstFragment treats 1 as fixed price and 2 as floating rate price; any other
         * value changes nothing on screen.
         */
        void showPriceMode(int mode);

        void setMinPriceRaw(String price);

        /**
         * integerDigits caps all four price inputs, priceDigits sets the decimals of the min and
         * max inputs, and basePriceDigits sets the decimals of the base and fixed price inputs.
         */
        void setInputLimits(int basePriceDigits, int priceDigits, int integerDigits);

        void showRetryDialog();

        void dismissRetryDialog();

        void goBack();

        void setNextEnabled(boolean show);

        void setRateLayoutsEnabled(boolean enableLayout);

        void restoreInputValues(String rate, String basePrice, String minPrice, String maxPrice, String normalPrice);

        void showNotice(String msg);

        void setWarnVisible(boolean visible);

        void showHighestAmountError(String availableAmount, String currency);
        void showDefaultAmountError();
        void hideAmountError();
        void showMinPriceToast();
    }

    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View> {

        /**
         * Receives the input's raw buffer on every change, not the CharSequence the text watcher
         * is given.
         */
        void onBasePriceChanged(String raw);

        void onMinPriceChanged(String raw);

        void onMaxPriceChanged(String raw);

        void onNextClick();

        void onRateChanged(String rate);

        void onNoticeConfirmed();

        void onRetryClick();

        void onCancelRetryClick();

        void loadOrderData(Record data, LifecycleState state);

        /**
         * Called from onViewStateRestored with the values the getters below returned when state
         * was saved, just before loadOrderData.
         */
        void restorePositions(int cptoCurrentPosition, int fiatCurrentPosition, int countryCurrentPosition, int priceType);

        void onCryptoSelected(int position);

        void onFiatSelected(int position);

        void onCountrySelected(int position);

        void onExplainClick(String title, PriceItem item);

        void onFiatLayoutClick();

        void onCryptoLayoutClick();

        void onCountryClick();

        void onMoreRateClick();

        void onNormalRateClick();

        void onNormalPriceChanged(String normalPriceItem);

        void onMinPriceFocusLost();

        int getCryptoPosition();

        int getFiatPosition();

        int getCountryPosition();

        int getPriceType();
    }
}
