/*
 * Defines the two-way contract for the sell-order screen. The view forwards taps, text edits,
 * picker results and checkbox changes to the presenter. The presenter pushes labels, check states,
 * dialogs and navigation back to the view. initData has to run before the pay-time, payment-method
 * and submit calls, because they read the record, option list and method list it stores.
 * setPaymentMethods, when used, comes before initData so that restored selections are applied.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.ordersecondpage.sell;

import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mtm.module.core.types.LifecycleState;
import com.bravelia.mtm.module.core.types.MtmEntry;

import java.util.ArrayList;
import java.util.List;

public class SellOrderContract {

    /**
     * Both interfaces are package-private, so only classes in this package can implement or call
     * them. getSelectedMethods and getPayTime return the values the view saves across recreation
     * and hands back through setPaymentMethods.
     */
    interface SellOrderPresenter extends Presenter<SellOrderView> {

        void selectPayTime();

        void selectPaymentMethod(int position);
        void onPaymentMethodChecked(int pos, boolean isChecked);

        void addSubscription(Credential2 credential);
        void initData(Record piece, ArrayList<LinkCard> paymentMethods, LifecycleState uiType, MtmEntry entry);

        void setPayTime(String payTime);
        void setPaymentInfos(List<Credential2> paymentInfos);

        void setPaymentMethods(List<LinkCard> savedMethods, String paymentInfo);
        void submit();

        void setAccountInfo(String accountInfo);

        void onViewOfferLimit();
        void onDepositClicked();
        void onViewAllOffers();

        void showPaymentInfoPicker();
        ArrayList<LinkCard> getSelectedMethods();
        String getPayTime();
    }

    /**
     * Adds the screen's own operations to ActionListener and BaseView; the presenter also calls
     * trackEvent, reset, release and dispatchEvent, which must come from those parent interfaces.
     */
    interface SellOrderView extends ActionListener, BaseView {
        void dismissDialogs();

        void checkPaymentMethod(int pos);
        void setPayTimeText(String text);
        void showOptionPicker(List<String> options, int pos);
        void showPaymentMethods(List<LinkCard> items);
        void setSendButtonEnabled(boolean enable);

        void openOrderDetail(MtmEntry entry);
        void openOrderRecord(MtmEntry entry);
        void openOrderEdit(MtmEntry entry);
        void openLink(String url);

        void showDepositDialog(String msg);
        void showOfferLimitDialog(String msg);

        void setSubmitButtonText(LifecycleState uiType);
        void setAccountInfoText(String accountInfo);
        void setInfoText(String infoText);
        void showPaymentInfos(List<Credential2> paymentInfos);
        void postEvent(Object event);
    }
}
