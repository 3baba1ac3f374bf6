/*
 * Serves account-related data from local storage through DataManager. Each read or delete is
 * wrapped in a deferred Observable that emits one value and then completes. The storage work runs
 * inside Observable.create, so it waits for a subscriber and runs again on each new subscription.
 * The save methods write straight away on the caller's thread instead. Every emitted result except
 * the friend list goes through ResponseMapper.applyDefaults first. Callers use the single instance
 * from getInstance.
 */
package com.bravelia.mobi.data.source.local;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.access.DataManager;
import com.bravelia.mobi.data.model.Article;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.FriendEntity;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.data.model.Settings2;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.repository.AccountApi;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class LocalAccountSource implements AccountApi {

    /**
     * Lazily created single instance, guarded by the double check in getInstance.
     */
    private static LocalAccountSource instance;

    private LocalAccountSource() {
    }

    /**
     * The second null test inside the lock keeps two threads that race past the first test from
     * both constructing an instance.
     */
    public static LocalAccountSource getInstance() {
        if (instance == null) {
            synchronized (LocalAccountSource.class) {
                if (instance == null) {
                    instance = new LocalAccountSource();
                }
            }
        }
        return instance;
    }


    /**
     * Delegates with owner 0, so it returns whatever DataManager stores under that owner value.
     */
    @Override
    public Observable<ListResponse<FriendEntity>> fetchFriends() {
        return fetchFriends(0L);
    }

    /**
     * Loads the owner's friends when a subscriber arrives and emits them in one ListResponse. The
     * list is wrapped as DataManager returns it, with no empty or null check.
     */
    @Override
    public Observable<ListResponse<FriendEntity>> fetchFriends(final long owner) {
        return Observable.create(new Observable.OnSubscribe<ListResponse<FriendEntity>>() {
            @Override
            public void call(Subscriber<? super ListResponse<FriendEntity>> subscriber) {
                List<FriendEntity> friendEntities = DataManager.getFriendsByOwner(owner);
                ListResponse<FriendEntity> response = new ListResponse<>(friendEntities, true);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<ListResponse<FriendEntity>> fetchFriendsByIds(List<String> idList) {
        return null;
    }

    /**
     * Writes on the calling thread, not on subscription. The override flag goes to DataManager
     * unchanged.
     */
    @Override
    public void saveFriends(List<FriendEntity> friends, boolean override) {
        DataManager.saveFriends(friends, override);
    }

    /**
     * When subscribed, deletes the friend whose id is address. The username and password are not
     * read, and the EmptyEntity emitted afterwards only signals that the delete has run.
     */
    @Override
    public Observable<EmptyEntity> updateFriend(final Long address, String username, String password) {
        return Observable.create(new Observable.OnSubscribe<EmptyEntity>() {
            @Override
            public void call(Subscriber<? super EmptyEntity> subscriber) {
                DataManager.deleteFriendById(address);
                EmptyEntity emptyEntity = new EmptyEntity();
                ResponseMapper.applyDefaults(emptyEntity);
                subscriber.onNext(emptyEntity);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Only address and name reach DataManager. The username and password are not read.
     */
    @Override
    public Observable<EmptyEntity> updateFriendWithGroup(final Long address, String username, String password, final String name) {
        return Observable.create(new Observable.OnSubscribe<EmptyEntity>() {
            @Override
            public void call(Subscriber<? super EmptyEntity> subscriber) {
                // Same deferred pattern as updateFriend: the rename runs on subscription, and an
                // EmptyEntity marks completion.
                DataManager.updateFriendName(address, name);
                EmptyEntity emptyEntity = new EmptyEntity();
                ResponseMapper.applyDefaults(emptyEntity);
                subscriber.onNext(emptyEntity);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<FriendEntity> addFriend(String username, String password, String mobile) {
        return null;
    }

    @Override
    public Observable<EmptyEntity> removeFriend(String address, String remark) {
        return null;
    }

    @Override
    public Observable<EmptyEntity> deleteFriend(String address) {
        return null;
    }

    /**
     * Looks up the stored user by mobile and password at subscription time and emits it after
     * applyDefaults. The register flag is not read.
     */
    @Override
    public Observable<Order> fetchOrder(final String username, final String password, boolean register) {
        return Observable.create(new Observable.OnSubscribe<Order>() {
            @Override
            public void call(Subscriber<? super Order> subscriber) {
                Order order = DataManager.getUserByMobile(username, password);
                ResponseMapper.applyDefaults(order);
                subscriber.onNext(order);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<ListResponse<Order>> fetchOrders(String nickname, boolean balances) {
        return null;
    }

    @Override
    public Observable<ListResponse<Order>> fetchOrders(List<String> idList, List<String> fundList, boolean register) {
        return null;
    }

    @Override
    public void saveOrders(List<Order> list) {
        DataManager.saveUsers(list);
    }

    /**
     * Emits the stored configuration, or the built default when none is stored. For example, with
     * nothing stored a subscriber receives enabled false, title btc and visible true. The default
     * is not saved here, so each subscription rebuilds it.
     */
    @Override
    public Observable<Settings2> fetchDefaultSettings() {
        return Observable.create(new Observable.OnSubscribe<Settings2>() {
            @Override
            public void call(Subscriber<? super Settings2> subscriber) {
                Settings2 settings1 = DataManager.getUserConfiguration();
                // nothing stored yet: fall back to default settings
                if (settings1 == null) {
                    settings1 = new Settings2();
                    settings1.setEnabled(false);
                    settings1.setTitle("btc");
                    settings1.setVisible(true);
                }
                ResponseMapper.applyDefaults(settings1);
                subscriber.onNext(settings1);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Settings2> fetchSettingsByKey(String key) {
        return null;
    }

    @Override
    public Observable<Settings2> fetchSettings(boolean enabled) {
        return null;
    }

    @Override
    public Observable<Settings2> fetchSettings(boolean enabled, List<String> idsUnWanted) {
        return null;
    }

    /**
     * Writes the configuration at once on the calling thread. fetchDefaultSettings builds its
     * default only when DataManager.getUserConfiguration returns null.
     */
    @Override
    public void saveSettings(Settings2 settings) {
        DataManager.saveUserConfiguration(settings);
    }

    @Override
    public Observable<Settings2> fetchSettings(String key) {
        return null;
    }

    @Override
    public Observable<ListResponse<Article>> fetchArticles(String authorization) {
        return null;
    }

}
