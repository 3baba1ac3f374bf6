/*
 * Loads the blocked-user list page by page, turns each returned Category into a UserInfo row, and
 * performs unblocks. blockedUsers holds every row shown so far, and userPaymentMap links each row
 * back to its Category for onItemClick and unblockUser; only the private showItems helper fills
 * both. loadData and refresh request the first page with an empty cursor, and loadMore requests
 * from nextCursor. Each success stores the new cursor and sends the full list to the view.
 */
package com.bravelia.mtm.module.userinfo.myblock;

import android.text.TextUtils;

import com.bravelia.mobi.api.ResultListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mtm.module.core.format.Formatter;
import com.bravelia.mtm.module.userinfo.UserInfo;
import com.bravelia.mtm.request.DeleteUserRelationTask;
import com.bravelia.mtm.request.GetRelationshipTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBlockPresenter extends BasePresenter<MyBlockContract.View2>
          implements MyBlockContract.Presenter {

  private GetRelationshipTask blockedListApi;
  private DeleteUserRelationTask unblockApi;
  /**
   * Page id from the last successful response. loadMore sends it, and an empty value keeps
   * load-more disabled.
   */
  private String nextCursor;
  /** Blocked user list. */
  private List<UserInfo> blockedUsers;
  /** Map */
  private Map<UserInfo, Category> userPaymentMap;

  public MyBlockPresenter(MyBlockContract.View2 view) {
    super(view);
    blockedListApi = new GetRelationshipTask();
    unblockApi = new DeleteUserRelationTask();
    blockedUsers = new ArrayList<>();
    userPaymentMap = new HashMap<>();
  }

  @Override
  public void loadData() {
    // reset here is paired with release in both callbacks. refresh and loadMore do not call it,
    // since their own spinners show progress.
    getView().reset();

    blockedListApi.loadWithMessage(
            GetRelationshipTask.createUnfollow(""), new ResultListRequest.ResultCallback<List<Category>>() {
        @Override
        public void onResult(List<Category> result, String currentPageId) {
          getView().release();
          getView().finishRefresh();
          nextCursor = currentPageId;
          // Appends to blockedUsers without clearing it first, unlike refresh.
          showItems(result);
          // Load more stays disabled while nothing is blocked or the server gives no next cursor.
          getView().setRefreshEnabled(
                  CollectionUtils.isNotEmpty(blockedUsers) && !TextUtils.isEmpty(currentPageId));
          getView().showItems(blockedUsers);
        }

        @Override
        public void onError(int code, String msg) {
          getView().release();
          getView().dispatchEvent(code, msg);
          getView().finishRefresh();
        }
    });
  }

  @Override
  public void onItemClick(UserInfo user) {
    // Looks up the Category of the tapped row and opens its detail with the fixed asset code. A
    // row that is not in the map passes a null category.
    getView().openDetail(userPaymentMap.get(user), "btc");
  }

  @Override
  public void refresh() {
    blockedListApi.loadWithMessage(GetRelationshipTask.createUnfollow(""), new ResultListRequest.ResultCallback<List<Category>>() {
        @Override
        public void onResult(List<Category> result, String currentPageId) {
          getView().finishRefresh();
          nextCursor = currentPageId;
          // Both collections are cleared only on success, so a failed refresh leaves the current
          // rows in place.
          blockedUsers.clear();
          userPaymentMap.clear();
          showItems(result);
          getView().setRefreshEnabled(CollectionUtils.isNotEmpty(blockedUsers) && !TextUtils.isEmpty(currentPageId));
          getView().showItems(blockedUsers);
        }

        @Override
        public void onError(int code, String msg) {
          getView().dispatchEvent(code, msg);
          getView().finishRefresh();
        }
      });
  }

  @Override
  public void loadMore() {
    blockedListApi.loadWithMessage(
            GetRelationshipTask.createUnfollow(nextCursor), new ResultListRequest.ResultCallback<List<Category>>() {
        @Override
        public void onResult(List<Category> result, String currentPageId) {
          getView().finishRefresh();
          nextCursor = currentPageId;
          // Appends the next page. For example, 20 rows already shown plus a 20-row page means 40
          // rows are sent to the view.
          showItems(result);
          getView().setRefreshEnabled(CollectionUtils.isNotEmpty(blockedUsers) && !TextUtils.isEmpty(currentPageId));
          getView().showItems(blockedUsers);
        }

        @Override
        public void onError(int code, String msg) {
          getView().dispatchEvent(code, msg);
          getView().finishRefresh();
        }
    });
  }

  /**
   * Appends one UserInfo for each Category and records the pair in userPaymentMap. The loop bound
   * comes from CollectionUtils.size rather than from items.size().
   */
  private void showItems(List<Category> items) {
    int size = CollectionUtils.size(items);

    for (int i = 0; i < size; i++) {
      Category category = items.get(i);
      UserInfo user = new UserInfo();
      user.setName(category.getCode());
      user.setPhotoUrl(category.getIcon());
      user.setStatus(category.getWeight());
      user.setTrade(Formatter.format(category.getColorIndex()));
      user.setComment(Formatter.format(category.getDescription()));
      // Every row is marked as not trusted, while certified mirrors the category's hidden flag.
      user.setTrusted(false);
      user.setCertified(category.isHidden());
      blockedUsers.add(user);
      userPaymentMap.put(user, category);
    }
  }

  @Override
  public void unblockUser(final UserInfo user, final int position) {
    // A null user, or a user with no mapped Category, is ignored and the server is not contacted.
    if (user == null) {
      return;
    }

    final Category category = userPaymentMap.get(user);
    if (category == null) {
      return;
    }

    getView().reset();

    unblockApi.execute(DeleteUserRelationTask.create(category), new UseCase.Callback<Category>() {
        @Override
        public void onSuccess(Category result) {
          getView().release();
          // Local lists and the row change only after the server accepts the unblock. The position
          // used is the one captured when the row was tapped.
          blockedUsers.remove(user);
          userPaymentMap.remove(user);
          getView().removeItem(position);
          getView().notifyUnblocked(blockedUsers.size());
        }

        @Override
        public void onError(int code, String msg) {
          getView().release();
          getView().dispatchEvent(code, msg);
        }
      });
  }

  @Override
  public void destroy() {
    super.destroy();
    // Cancels both tasks after the base teardown.
    if (blockedListApi != null) {
      blockedListApi.cancel();
    }

    if (unblockApi != null) {
      unblockApi.cancel();
    }
  }
}
