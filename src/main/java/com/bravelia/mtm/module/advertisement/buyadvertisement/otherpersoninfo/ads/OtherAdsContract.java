/*
 * Pairs the presenter and view interfaces of the ads-order list: the fragment forwards refreshes,
 * paging, clicks and order updates, and the presenter answers through the view.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.otherpersoninfo.ads;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mtm.module.advmanager.tradeend.list.OrderItem;

import java.util.List;

public class OtherAdsContract {

    interface OtherAdsPresenter extends Presenter<OtherAdsView> {
        void reload();

        void onOrderChanged(Document document);

        void onItemClicked(OrderItem item, int position);

        void loadData(String adId);

        void loadMore();
    }

    interface OtherAdsView extends ActionListener, BaseView {
        void reload();

        /**
         * Opens the given order's detail after a row click.
         */
        void onOrderChanged(Document order);

        /**
         * Redraws the row at position after its status has changed.
         */
        void onItemClicked(OrderItem item, int position);

        void showItems(List<OrderItem> items);

        void setRefreshEnabled(boolean enabled);
    }
}
