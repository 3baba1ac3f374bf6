/*
 * Contract between the pager screen that shows all cards and its presenter. The presenter receives
 * the card list and KYC profile, exposes CardInfo models and the profile, and tells the view to
 * refresh its pages or open transactions.
 */
package com.bravelia.mobi.module.debitcard.use;

import com.bravelia.mobi.data.model.OrderDetail;
import com.bravelia.mobi.data.model.OrderSummary;
import com.bravelia.mobi.data.model.ProfileDetail;

import java.util.List;

public interface DebitCardPagerContract {
    interface View2 extends com.bravelia.mobi.base.ui.BaseView, com.bravelia.mobi.base.ui.action.ActionListener {
        void refreshPages();
        void showTransactions(List<OrderDetail> transactions);
    }


    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2> {
        void setCardData(List<OrderSummary> orderList, ProfileDetail kycData);
        void onRefresh();
        List<CardInfo> getCardInfoList();
        void onSettingClick();
        ProfileDetail getKycData();
    }
}
