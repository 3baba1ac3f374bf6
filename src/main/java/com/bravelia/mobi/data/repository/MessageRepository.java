/*
 * Implements AccountApi over two AccountApi sources held by one shared instance, using three
 * patterns. Server-first reads fall back to the store on error, store-first reads ask the server
 * on a miss, and server writes decide by their result whether the store is touched. Every write
 * into the store goes through the public save methods, which only call the local source. The
 * write-backs run in doOnNext or flatMap, before the subscriber sees the item.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.Article;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.FriendEntity;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.data.model.Settings2;
import com.bravelia.mobi.data.model.base.ListResponse;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Pairs the local account store with the remote user source: contacts, users and the user
 * configuration come from the server and are written into the local store; the local store
 * answers what only it holds and stands in when the server fails.
 */
public class MessageRepository implements AccountApi {
    private static MessageRepository instance;
    private AccountApi localSource;
    private AccountApi remoteSource;

    private MessageRepository(AccountApi localSource, AccountApi remoteSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    /**
     * Double-checked lazy singleton; later arguments are ignored.
     */
    public static MessageRepository getInstance(AccountApi localSource, AccountApi remoteSource) {
        // The lock is taken only while the instance is missing, and the inner check builds it once
        // even when two threads race.
        if (instance == null) {
            synchronized (MessageRepository.class) {
                if (instance == null) {
                    instance = new MessageRepository(localSource, remoteSource);
                }
            }
        }
        return instance;
    }

    /**
     * The server's contact list replaces the stored one; without the server the stored list is
     * emitted.
     */
    @Override
    public Observable<ListResponse<FriendEntity>> fetchFriends() {
        // Saved with override true here, while fetchFriendsByIds and addFriend pass false.
        Observable<ListResponse<FriendEntity>> remote = remoteSource.fetchFriends()
                .doOnNext(new Action1<ListResponse<FriendEntity>>() {
                    @Override
                    public void call(ListResponse<FriendEntity> response) {
                        if (response != null && response.isRetOk()) {
                            saveFriends(response.getItems(), true);
                        }
                    }
                });
        // A server error becomes an empty completion, so concat falls through to the stored list.
        // Any server item, whatever its ret, is returned by first(), and the store is then not
        // read.
        return Observable.concat(remote.onErrorResumeNext(Observable.<ListResponse<FriendEntity>>empty()),
                localSource.fetchFriends()).first();
    }

    /**
     * The stored contacts of one owner.
     */
    @Override
    public Observable<ListResponse<FriendEntity>> fetchFriends(long owner) {
        // Reads only the local source; the server is never asked.
        return localSource.fetchFriends(owner);
    }

    @Override
    public Observable<ListResponse<FriendEntity>> fetchFriendsByIds(List<String> ids) {
        // Only the requested ids are fetched, and successful lists are saved with override false.
        // There is no local fallback, so a server error reaches the caller.
        return remoteSource.fetchFriendsByIds(ids)
                .doOnNext(new Action1<ListResponse<FriendEntity>>() {
                    @Override
                    public void call(ListResponse<FriendEntity> response) {
                        if (response != null && response.isRetOk()) {
                            saveFriends(response.getItems(), false);
                        }
                    }
                });
    }

    @Override
    public void saveFriends(List<FriendEntity> items, boolean override) {
        localSource.saveFriends(items, override);
    }

    /**
     * The stored contact changes only after the server accepted the change.
     */
    @Override
    public Observable<EmptyEntity> updateFriend(final Long id, final String countryCode, final String mobile) {
        // flatMap replaces the server's result with the local update's Observable only when the
        // server reports success. Otherwise the server's result is emitted as is, so the caller
        // sees its ret and error and the store stays unchanged. A server error skips flatMap
        // entirely.
        return remoteSource.updateFriend(id, countryCode, mobile)
                .flatMap(new Func1<EmptyEntity, Observable<EmptyEntity>>() {
                    @Override
                    public Observable<EmptyEntity> call(EmptyEntity result) {
                        if (result != null && result.isRetOk()) {
                            return localSource.updateFriend(id, countryCode, mobile);
                        }
                        return Observable.just(result);
                    }
                });
    }

    @Override
    public Observable<EmptyEntity> updateFriendWithGroup(final Long id, final String countryCode, final String mobile, final String name) {
        // Same gate as updateFriend, with the name also passed to both sources.
        return remoteSource.updateFriendWithGroup(id, countryCode, mobile, name)
                .flatMap(new Func1<EmptyEntity, Observable<EmptyEntity>>() {
                    @Override
                    public Observable<EmptyEntity> call(EmptyEntity result) {
                        if (result != null && result.isRetOk()) {
                            return localSource.updateFriendWithGroup(id, countryCode, mobile, name);
                        }
                        return Observable.just(result);
                    }
                });
    }

    @Override
    public Observable<FriendEntity> addFriend(String countryCode, String mobile, String name) {
        // A successful new contact is saved with override false, as a one-element list from
        // Collections.singletonList, which is immutable.
        return remoteSource.addFriend(countryCode, mobile, name)
                .doOnNext(new Action1<FriendEntity>() {
                    @Override
                    public void call(FriendEntity friend) {
                        if (friend != null && friend.isRetOk()) {
                            saveFriends(Collections.singletonList(friend), false);
                        }
                    }
                });
    }

    /**
     * Removal and deletion go to the server only; neither call changes the stored contacts.
     */
    @Override
    public Observable<EmptyEntity> removeFriend(String first, String second) {
        return remoteSource.removeFriend(first, second);
    }

    @Override
    public Observable<EmptyEntity> deleteFriend(String id) {
        return remoteSource.deleteFriend(id);
    }

    /**
     * A user already stored is answered locally unless fresh data is asked for; otherwise the
     * server's answer is stored.
     */
    @Override
    public Observable<Order> fetchOrder(String countryCode, String mobile, boolean fresh) {
        Observable<Order> remote = remoteSource.fetchOrder(countryCode, mobile, fresh)
                .doOnNext(new Action1<Order>() {
                    @Override
                    public void call(Order user) {
                        if (user != null && user.isRetOk()) {
                            saveOrders(Collections.singletonList(user));
                        }
                    }
                });
        // With fresh set the store is skipped, but the server's answer is still saved.
        if (fresh) {
            return remote;
        }
        // The stored user counts only when it is non-null with ret ok; otherwise concat subscribes
        // to the server. For example, a stored user whose isRetOk is true is returned at once and
        // no request is sent, while one whose isRetOk is false is skipped and the request goes
        // out.
        return Observable.concat(localSource.fetchOrder(countryCode, mobile, false)
                .filter(new Func1<Order, Boolean>() {
                    @Override
                    public Boolean call(Order user) {
                        return user != null && user.isRetOk();
                    }
                }), remote).first();
    }

    @Override
    public Observable<ListResponse<Order>> fetchOrders(String query, boolean flag) {
        // Successful search results are saved through the shared saveUsers action, and there is no
        // local fallback.
        return remoteSource.fetchOrders(query, flag).doOnNext(saveUsers());
    }

    @Override
    public Observable<ListResponse<Order>> fetchOrders(List<String> countries, List<String> mobiles, boolean flag) {
        return remoteSource.fetchOrders(countries, mobiles, flag).doOnNext(saveUsers());
    }

    /**
     * Creates a new action on each call. It saves a list only when the response is non-null with
     * ret ok, and both fetchOrders overloads use it.
     */
    private Action1<ListResponse<Order>> saveUsers() {
        return new Action1<ListResponse<Order>>() {
            @Override
            public void call(ListResponse<Order> response) {
                if (response != null && response.isRetOk()) {
                    saveOrders(response.getItems());
                }
            }
        };
    }

    @Override
    public void saveOrders(List<Order> items) {
        localSource.saveOrders(items);
    }

    /**
     * The server's configuration is stored; the stored one answers when the server fails.
     */
    @Override
    public Observable<Settings2> fetchDefaultSettings() {
        // The write-back sits before onErrorResumeNext, so only an item that really came from the
        // server is saved. A server error falls through to the stored settings, while any server
        // item, ok or not, is what first() returns.
        return Observable.concat(remoteSource.fetchDefaultSettings().doOnNext(saveConfiguration())
                        .onErrorResumeNext(Observable.<Settings2>empty()),
                localSource.fetchDefaultSettings()).first();
    }

    @Override
    public Observable<Settings2> fetchSettingsByKey(String key) {
        // The keyed and flagged settings reads have no fallback: a server error reaches the
        // caller, while successful settings are still passed to saveSettings.
        return remoteSource.fetchSettingsByKey(key).doOnNext(saveConfiguration());
    }

    @Override
    public Observable<Settings2> fetchSettings(String key) {
        return remoteSource.fetchSettings(key).doOnNext(saveConfiguration());
    }

    @Override
    public Observable<Settings2> fetchSettings(boolean flag) {
        return remoteSource.fetchSettings(flag).doOnNext(saveConfiguration());
    }

    @Override
    public Observable<Settings2> fetchSettings(boolean flag, List<String> list) {
        return remoteSource.fetchSettings(flag, list).doOnNext(saveConfiguration());
    }

    /**
     * Shared write-back for every settings read; settings that are null or whose ret is not ok are
     * never stored.
     */
    private Action1<Settings2> saveConfiguration() {
        return new Action1<Settings2>() {
            @Override
            public void call(Settings2 settings) {
                if (settings != null && settings.isRetOk()) {
                    saveSettings(settings);
                }
            }
        };
    }

    @Override
    public void saveSettings(Settings2 item) {
        localSource.saveSettings(item);
    }

    @Override
    public Observable<ListResponse<Article>> fetchArticles(String platform) {
        // Articles are neither read from nor written to the store.
        return remoteSource.fetchArticles(platform);
    }
}
