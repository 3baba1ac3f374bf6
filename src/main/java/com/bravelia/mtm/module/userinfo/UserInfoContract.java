/*
 * Defines both sides of the user-info screen. The view shows profile, trade text, counts, the
 * currency list and per-currency detail, and opens the trust or block lists. The presenter takes
 * load requests, currency picks, clicks and count changes, and drives the view only through these
 * calls.
 */
package com.bravelia.mtm.module.userinfo;

import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.data.model.Contact2;
import com.bravelia.mobi.data.model.Detail;

import java.util.List;

public class UserInfoContract {

    interface UserInfoView extends BaseView, ActionListener {

        /**
         * showTrustCount and showBlockCount later replace only believeCount and rejectCount; the
         * other two counts change only through this call.
         */
        void showUserInfo(String name, String photoUrl, int status, boolean certified,
                          int believeCount, int rejectCount, int believeMeCount, int rejectMeCount);
        void showTradeInfo(String trade, String comment);
        void showCurrencies(List<CurrencyItem> list);
        void showCurrency(String iconUrl, String code);
        void showCurrencyDetail(List<Detail> details, List<Contact2> contacts, String coin);
        void showTrustCount(int count);
        void showBlockCount(int count);
        void openTrustList();
        void openBlockList();
        void dismissCurrencyPopup();
    }

    interface UserInfoPresenter extends Presenter<UserInfoView> {
        /**
         * coin picks which currency's detail is shown once data arrives; it is skipped when no
         * market exists for it.
         */
        void loadUserInfo(String coin);
        void onCurrencySelected(CurrencyItem item);
        void onTrustClick();
        void onBlockClick();
        void onTrustCountChanged(int count);
        void onBlockCountChanged(int count);
    }
}
