/*
 * Defines the two halves of the ad list screen. The presenter takes filter, paging, change and
 * row-action calls from the view. The view takes finished row lists, single-row edits, refresh
 * state and navigation requests back from the presenter.
 */
package com.bravelia.mtm.module.advmanager.adlist;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mtm.module.advmanager.myadv.AdvFilter;
import com.bravelia.mtm.module.core.types.LifecycleState;

import java.util.List;

public interface AdvContract {

    interface AdvPresenter extends Presenter<AdvView> {

        /**
         * Must be set before loadData; MyAdvPresenter.loadData does nothing while the filter is
         * null.
         */
        void setFilter(AdvFilter filter);

        void loadData();

        void refreshData();

        void loadMoreData();

        void updateAdvItem(Record item);

        void updateAdvState(Record data);

        void onAdvChanged(Record data);

        /**
         * The three action calls match the three button slots of a row, from left to right.
         */
        void onFirstAction(AdvItem item);

        void onSecondAction(AdvItem item);

        void onThirdAction(AdvItem item);
    }

    /**
     * Row positions passed to updateItemAt and removeItemAt are indexes into the list last given
     * to showAdvList.
     */
    interface AdvView extends BaseView, ActionListener {

        void showAdvList(List<AdvItem> items);

        void setGrayBackground(boolean isGray);

        void setLoadMoreEnabled(boolean isEnabled);

        void finishRefreshing();

        void updateItemAt(AdvItem item, int position);

        void removeItemAt(int position);

        void openAdvUpdate(Record data, LifecycleState state);

        void openAdvActivate(Record data, LifecycleState state);

        void notifyAdvChanged(Record data);
    }
}
