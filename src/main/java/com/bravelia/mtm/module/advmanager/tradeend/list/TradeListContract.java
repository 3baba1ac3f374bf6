/*
 * Declares the presenter and view of one finished-trades list. The presenter fetches and pages
 * orders for a filter, keeps row state and reacts to order updates. The view shows rows, rebinds
 * or removes them, and opens an order.
 */
package com.bravelia.mtm.module.advmanager.tradeend.list;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mtm.module.advmanager.tradeend.TradeFilter;

import java.util.List;

public interface TradeListContract {

    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2> {

        void start();

        void setFilter(TradeFilter filter);

        void onItemClick(OrderItem item);

        /**
         * Called with a row and its adapter position; the presenter looks up the order behind that
         * row.
         */
        void onItemBound(OrderItem item, int position);

        void onOrderUpdated(Document order);

        void refresh();

        void loadMore();
    }

    interface View2 extends ActionListener, BaseView {

        void removeItem(int position);

        void onOrderUpdated(Document document);

        void onItemBound(OrderItem item, int position);

        void showItems(List<OrderItem> items);

        void setEmptyBackground(boolean empty);

        void openOrderInHost(Document order);

        void setLoadMoreEnabled(boolean enabled);

        /**
         * Ends only the refresh and load-more animations; it is separate from the presenter's
         * destroy.
         */
        void destroy();
    }
}
