/*
 * Contract between one card's status page and its presenter. The presenter picks which state the
 * view shows (message, KYC failure, pending, activation, code entry, PIN, or transaction list) and
 * drives refresh, paging, activation and the PIN lookup.
 */
package com.bravelia.mobi.module.debitcard.use;

import com.bravelia.mobi.data.model.ProductInfo;

import java.util.List;

public interface DebitCardStatusContract {
    interface View2 extends com.bravelia.mobi.base.ui.BaseView, com.bravelia.mobi.base.ui.action.ActionListener{
        void showNoTransaction();
        void showReviewing();
        void showKycFailed();
        void showPending();
        void showEmpty();
        /**
         * start selects the express-shipping text, url is the tracking link (an empty value hides
         * it), and has disables the activate button.
         */
        void showActivation(boolean start, String url, boolean has);
        void showActivateInput();
        void showViewPin();
        void showCardList(List<ProductInfo> products);
        void postRefreshEvent();
        void showCardPin(String cardId);
        void stopRefresh();
    }


    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2>{
        void setCardInfo(CardInfo cardInfo);
        void onRefresh();
        void loadMore();
        void onActivateClick();
        void activateCard(String code);
        void viewCardPin();
    }
}
