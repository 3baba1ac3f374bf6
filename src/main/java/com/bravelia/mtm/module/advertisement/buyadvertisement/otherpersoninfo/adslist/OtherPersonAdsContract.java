/*
 * Pairs the view and presenter interfaces for the seller's ad list. The presenter loads, pages and
 * refreshes ads and checks taps. The view shows rows, ends the spinners, toggles load-more, and
 * opens a trade, the terms or a popup.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.adslist;

import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.data.model.Record;

import java.util.List;

public class OtherPersonAdsContract {

    interface ContractView extends BaseView, ActionListener {

        void showAds(List<AdsItem> items);

        void finishRefresh();

        void setRefreshEnabled(boolean enabled);

        void openTrade(Record order);

        void openTerms();

        void showPopup(String html);

        void dismissPopup();
    }

    interface ContractPresenter extends Presenter<ContractView> {

        void loadAds(String code);

        void refresh();

        void loadMore();

        void onAdClicked(AdsItem item);

        void onPopupCancel();

        void onPopupConfirm();
    }
}
