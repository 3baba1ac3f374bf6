/*
 * Pairs the transfer detail view with its presenter. loadDetail takes the currency code and a
 * Profile, and the presenter answers through showTransferInfo, one of the out or in info methods,
 * and one of the three stage methods.
 */
package com.bravelia.mbb.module.transferdetail;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.content.Profile;

public interface TransferDetailContract {

    interface TransferDetailView extends BaseView, ActionListener {
        /**
         * The fragment uses type 1 and 2 to pick the in and out headings. Any other value leaves
         * the heading and signed amount unset.
         */
        void showTransferInfo(int type, String amount, String time, String hash);

        void showTransferOutInfo(String successTime);

        void showTransferInInfo(String successTime, String timeRange, String country);

        void showStageOne();

        void showStageTwo();

        void showStageThree();
    }

    interface TransferDetailPresenter extends Presenter<TransferDetailView> {
        void loadDetail(String currencyCode, Profile profile);
    }

}
