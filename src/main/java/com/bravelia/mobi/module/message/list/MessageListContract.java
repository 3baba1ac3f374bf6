/*
 * Pairs the message-list presenter with its view. The fragment sends changeFilter the ui type and
 * the start and end times, forwards refreshes to loadMore and row taps to onItemClick. The
 * presenter answers through the view methods.
 */
package com.bravelia.mobi.module.message.list;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.ProductInfo;
import com.bravelia.mobi.data.model.Transaction;

import java.util.List;

public interface MessageListContract {

    interface PresenterContract extends Presenter<MessageListView> {

        void changeFilter(int filterType, long offsetId, long offsetTime);

        void loadMore();

        void onItemClick(int position);
    }

    interface MessageListView extends ActionListener, BaseView {

        void stopRefreshing();

        void scrollToPosition(int position);

        void openTransactionDetail(Transaction transaction);

        void openCardDetail(ProductInfo product);

        void showTitle(String title);

        void showMessages(List<MessageListItem> items);

        void trackEvent(String event);
    }
}
