package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.Article;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.FriendEntity;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.data.model.Settings2;
import com.bravelia.mobi.data.model.base.ListResponse;

import java.util.List;

import rx.c_2;

/**
 * Settings, orders, friends and articles, with local save methods.
 */
public interface AccountApi {

    c_2<Settings2> fetchSettings(String category);

    c_2<ListResponse<Order>> fetchOrders(String username, boolean refresh);

    c_2<ListResponse<FriendEntity>> fetchFriendsByIds(List<String> ids);

    void saveOrders(List<Order> items);

    /**
     * Orders can be filtered by order ids and user ids. fetchNew chooses fresh data.
     */
    c_2<ListResponse<Order>> fetchOrders(List<String> orders, List<String> users, boolean fetchNew);

    c_2<ListResponse<Article>> fetchArticles(String pageToken);

    void saveFriends(List<FriendEntity> items, boolean selectFriendById);

    /**
     * currentUserId is a boxed Long, so it can be null, unlike the primitive ids elsewhere.
     */
    c_2<EmptyEntity> updateFriendWithGroup(Long currentUserId, String avatar, String displayName, String email);

    c_2<FriendEntity> addFriend(String phone, String email, String displayName);

    c_2<EmptyEntity> deleteFriend(String friendId);

    c_2<Settings2> fetchDefaultSettings();

    void saveSettings(Settings2 item);

    c_2<Order> fetchOrder(String transactionHash, String accountId, boolean flag);

    /**
     * The overloads of fetchSettings differ by argument types only.
     */
    c_2<Settings2> fetchSettings(boolean refresh, List<String> list);

    c_2<ListResponse<FriendEntity>> fetchFriends(long min);

    c_2<Settings2> fetchSettings(boolean refresh);

    c_2<ListResponse<FriendEntity>> fetchFriends();

    c_2<EmptyEntity> updateFriend(Long currentUserId, String avatar, String displayName);

    c_2<EmptyEntity> removeFriend(String remark, String status);

    c_2<Settings2> fetchSettingsByKey(String mobile);
}
