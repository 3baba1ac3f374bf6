/*
 * Loads the related-user list page by page through GetRelationshipTask, turns each Category record
 * into a UserInfo row and drives MeBelieveView with the result. users holds every row loaded so
 * far in display order, paymentByUser maps each row back to its source record for taps and
 * deletes, and nextCursor holds the server cursor for the next page. loadInitial and onLoadMore
 * append to the list while onRefresh clears it first, and each success pushes the full list to the
 * view. Deletion goes through DeleteUserRelationTask and changes the list, the map and the view
 * only after the server succeeds.
 */
package com.bravelia.mtm.module.userinfo.mybelieve;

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

/**
 * The me believe presenter impl class
 *
 */

public class MeBelievePresenterImpl extends BasePresenter<MeBelieveContract.MeBelieveView> implements MeBelieveContract.MeBelievePresenter {

    private GetRelationshipTask userListApi;
    private DeleteUserRelationTask deleteApi;

    /**
     * Kept in the same order as the adapter rows, since showUsers always receives this whole list.
     */
    private List<UserInfo> users;
    /**
     * Lets a tapped or deleted UserInfo find the Category it was built from; entries are added and
     * removed together with users.
     */
    private Map<UserInfo, Category> paymentByUser;

    /**
     * Cursor from the last successful page; an empty value keeps load-more disabled.
     */
    private String nextCursor;

    public MeBelievePresenterImpl(MeBelieveContract.MeBelieveView view) {
        super(view);
        this.userListApi = new GetRelationshipTask();
        this.deleteApi = new DeleteUserRelationTask();
        this.users = new ArrayList<>();
        this.paymentByUser = new HashMap<>();
    }

    @Override
    public void loadInitial() {
        // reset() here is balanced by release() in both callbacks; onRefresh and onLoadMore call
        // neither.
        getView().reset();
        // An empty cursor requests the first page.
        userListApi.loadWithMessage(GetRelationshipTask.createFollow(""),
            new ResultListRequest.ResultCallback<List<Category>>() {
                @Override
                public void onResult(List<Category> list, String cursor) {
                    getView().release();
                    getView().finishRefreshing();
                    nextCursor = cursor;
                    // For example, 20 users returned with a cursor enable load-more; the same page
                    // with an empty cursor, or no users at all, disables it.
                    addUsers(list);
                    // Load more stays on while users are loaded and the server gives a next cursor.
                    getView().setLoadMoreEnabled(CollectionUtils.hasItems(users) && !TextUtils.isEmpty(cursor));
                    getView().showUsers(users);
                }

                @Override
                public void onError(int code, String message) {
                    getView().release();
                    getView().dispatchEvent(code, message);
                    getView().finishRefreshing();
                }
            });
    }

    @Override
    public void onItemClicked(UserInfo user) {
        // Opens the detail page for the tapped row's source record with the fixed currency code
        // "btc"; a user missing from the map yields null from the HashMap lookup.
        getView().openUserDetail(paymentByUser.get(user), "btc");
    }

    /**
     * Copies each Category into a new row: code to name, icon to photo, weight to status,
     * colorIndex and description through Formatter.formatAmount to trade and comment, and isHidden
     * to certified. Every row is marked trusted. Rows are appended after any loaded earlier.
     */
    private void addUsers(List<Category> list) {
        int size = CollectionUtils.size(list);
        for (int i = 0; i < size; i++) {
            Category item = list.get(i);
            UserInfo user = new UserInfo();
            user.setName(item.getCode());
            user.setPhotoUrl(item.getIcon());
            user.setStatus(item.getWeight());
            user.setTrade(Formatter.formatAmount(item.getColorIndex()));
            user.setComment(Formatter.formatAmount(item.getDescription()));
            user.setTrusted(true);
            user.setCertified(item.isHidden());

            // The list and the map are filled together so every shown row has a source record.
            users.add(user);
            paymentByUser.put(user, item);
        }
    }

    @Override
    public void onRefresh() {
        // Unlike loadInitial, old rows are dropped only once the new first page arrives, so a
        // failed refresh keeps the current list.
        userListApi.loadWithMessage(GetRelationshipTask.createFollow(""),
                new ResultListRequest.ResultCallback<List<Category>>() {
                    @Override
                    public void onResult(List<Category> list, String cursor) {
                        getView().finishRefreshing();
                        nextCursor = cursor;
                        users.clear();
                        paymentByUser.clear();
                        addUsers(list);
                        getView().setLoadMoreEnabled(CollectionUtils.hasItems(users) && !TextUtils.isEmpty(cursor));
                        getView().showUsers(users);
                    }

                    @Override
                    public void onError(int code, String message) {
                        getView().dispatchEvent(code, message);
                        getView().finishRefreshing();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Continues from nextCursor; the results are appended to users, then the whole list is
        // shown again.
        userListApi.loadWithMessage(GetRelationshipTask.createFollow(nextCursor),
            new ResultListRequest.ResultCallback<List<Category>>() {
                    @Override
                    public void onResult(List<Category> list, String cursor) {
                        getView().finishRefreshing();
                        nextCursor = cursor;
                        addUsers(list);
                        getView().setLoadMoreEnabled(CollectionUtils.hasItems(users) && !TextUtils.isEmpty(cursor));
                        getView().showUsers(users);
                    }

                    @Override
                    public void onError(int code, String message) {
                        getView().dispatchEvent(code, message);
                        getView().finishRefreshing();
                    }
                });
    }

    @Override
    public void onItemDeleted(final UserInfo user, final int position) {
        // A null user, or one with no source record, ends here without a request.
        if (null == user) {
            return;
        }
        Category pi = paymentByUser.get(user);
        if (null == pi) {
            return;
        }
        getView().reset();
        deleteApi.execute(DeleteUserRelationTask.create(pi),
            new UseCase.Callback<Category>() {
                @Override
                public void onSuccess(Category paymentInfo) {
                    getView().release();
                    // Local state changes only after the server confirms the delete; on error the
                    // row stays.
                    users.remove(user);
                    paymentByUser.remove(user);
                    // Uses the position captured when the action fired, which matches the adapter
                    // row.
                    getView().removeItem(position);
                    // Reports the count after removal; 5 rows before a delete report 4.
                    getView().updateTrustedCount(users.size());
                }

                @Override
                public void onError(int code, String message) {
                    getView().release();
                    getView().dispatchEvent(code, message);
                }
            });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Both pending tasks are cancelled when the presenter is destroyed.
        if (userListApi != null) {
            userListApi.cancel();
        }
        if (deleteApi != null) {
            deleteApi.cancel();
        }
    }

}
