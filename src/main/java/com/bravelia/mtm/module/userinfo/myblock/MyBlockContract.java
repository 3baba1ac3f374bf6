package com.bravelia.mtm.module.userinfo.myblock;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mtm.module.userinfo.UserInfo;

import java.util.List;

/**
 * View and presenter contracts for the blocked-users page.
 */
public class MyBlockContract {

  /**
   * Implemented by MyBlockFragment; the presenter calls it only with its own list, which already
   * holds every page loaded so far.
   */
  interface View2 extends ActionListener, BaseView {

    /**
     * Show table items
     * @param items Blocked user list.
     */
    void showItems(List<UserInfo> items);

    /**
     * Refresh cache data completed.
     */
    void finishRefresh();

    /**
     * Set the value of refresh enabled.
     * @param enabled is support refresh.
     */
    void setRefreshEnabled(boolean enabled);

    /**
     * Open detail page.
     * @param category {@link Category}
     * @param assetCode The asset code.
     */
    void openDetail(Category category, String assetCode);

    /**
     * Remove item from my block list.
     * @param position Block item position.
     */
    void removeItem(int position);

    /**
     * Notify unblocked success.
     * @param blockedCount Number of users still blocked.
     */
    void notifyUnblocked(int blockedCount);
  }

  /**
   * Implemented by MyBlockPresenter; loadData and refresh start from the first page, while
   * loadMore continues from the last page cursor.
   */
  interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2> {

    /**
     * Load data.
     */
    void loadData();

    /**
     * Refresh data.
     */
    void refresh();

    /**
     * Load more data.
     */
    void loadMore();

    /**
     * Item on click.
     * @param user User information.
     */
    void onItemClick(UserInfo user);

    /**
     * Unblock user.
     * @param user {@link UserInfo}
     * @param position The position of user.
     */
    void unblockUser(UserInfo user, int position);
  }
}
