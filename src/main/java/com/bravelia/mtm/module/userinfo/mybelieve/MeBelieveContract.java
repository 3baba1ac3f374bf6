/*
 * Pairs a passive view with a presenter for the list of related users. The fragment forwards
 * refresh, load-more, tap and delete gestures to the presenter. The presenter answers through the
 * view calls: replacing the shown list, toggling load-more, ending refresh animations, removing
 * one row, publishing the new count and opening a detail page.
 */
package com.bravelia.mtm.module.userinfo.mybelieve;

import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mtm.module.userinfo.UserInfo;

import java.util.List;

/**
 * The me believe contract
 *
 */

public class MeBelieveContract {

    interface MeBelieveView extends ActionListener, BaseView {
        void showUsers(List<UserInfo> list);

        void updateTrustedCount(int count);

        void finishRefreshing();

        void setLoadMoreEnabled(boolean enabled);

        void openUserDetail(Category paymentInfo, String currencyCode);

        void removeItem(int position);
    }

    interface MeBelievePresenter extends Presenter<MeBelieveView> {
        void loadInitial();

        void onItemClicked(UserInfo user);

        void onRefresh();

        void onLoadMore();

        void onItemDeleted(UserInfo user, int position);
    }

}
