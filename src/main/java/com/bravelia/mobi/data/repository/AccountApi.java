/*
 * Declares account operations on orders, friends, settings and articles. Three members,
 * saveOrders, saveFriends and saveSettings, are void; every other returns an RxJava Observable,
 * with lists wrapped in ListResponse. Order here is data.model.Order, not the detail package type
 * that OrderBookApi uses.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.Article;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.FriendEntity;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.data.model.Settings2;
import com.bravelia.mobi.data.model.base.ListResponse;

import java.util.List;

import rx.Observable;

public interface AccountApi {

    /**
     * A call of fetchSettings(null) resolves to this String overload, because the boolean
     * overloads cannot take null.
     */
    Observable<Settings2> fetchSettings(String category);

    Observable<ListResponse<Order>> fetchOrders(String username, boolean refresh);

    Observable<ListResponse<FriendEntity>> fetchFriendsByIds(List<String> ids);

    void saveOrders(List<Order> items);

    Observable<ListResponse<Order>> fetchOrders(List<String> orders, List<String> users, boolean fetchNew);

    Observable<ListResponse<Article>> fetchArticles(String pageToken);

    void saveFriends(List<FriendEntity> items, boolean selectFriendById);

    /**
     * currentUserId is a boxed Long, so a caller may pass null here, unlike the primitive long of
     * fetchFriends(long).
     */
    Observable<EmptyEntity> updateFriendWithGroup(Long currentUserId, String avatar, String displayName, String email);

    Observable<FriendEntity> addFriend(String phone, String email, String displayName);

    Observable<EmptyEntity> deleteFriend(String friendId);

    Observable<Settings2> fetchDefaultSettings();

    void saveSettings(Settings2 item);

    Observable<Order> fetchOrder(String transactionHash, String accountId, boolean flag);

    Observable<Settings2> fetchSettings(boolean refresh, List<String> list);

    Observable<ListResponse<FriendEntity>> fetchFriends(long min);

    Observable<Settings2> fetchSettings(boolean refresh);

    Observable<ListResponse<FriendEntity>> fetchFriends();

    Observable<EmptyEntity> updateFriend(Long currentUserId, String avatar, String displayName);

    Observable<EmptyEntity> removeFriend(String remark, String status);

    Observable<Settings2> fetchSettingsByKey(String mobile);
}
