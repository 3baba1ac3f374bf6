/*
 * Declares the presenter and view pair for an advertisement detail page. The presenter is started
 * with a Record and handles the action button. The view receives either the floating-price or the
 * fixed-price form, plus trade info and limits, and shows or hides the payment section.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.myadvdetail;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;

import java.util.List;

public class MyAdvDetailContract {
    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2> {
        void start(Record adv);

        //下架广告
        void onActionClicked();
    }

    interface View2 extends BaseView, ActionListener {
        void onAdvertisementUpdated(Record adv);

        void showFloatingPrice(String adjustAmount, String amountScale, String currentPrice);

        void showFixedPrice(String amount);

        void showTradeInfo(String username, String amountCurrency, String priceCurrency, String extraInfo);

        void showTradeLimits(String range, String minutes, String fee, List<LinkCard> cards);

        void showPaymentInfo(String info);

        void hidePaymentInfo();
    }
}
