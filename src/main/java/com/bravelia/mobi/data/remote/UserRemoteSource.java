/*
 * Implements AccountApi by calling the remote API service. Apart from two methods that delegate to
 * sibling overloads, each method that returns an Observable builds form headers and a UserParams
 * body, calls one ApiService endpoint and maps the raw response into a model with ResponseMapper.
 * Headers and params are computed when the method is called, not when the returned observable is
 * subscribed, so an observable held and subscribed later carries the values computed at creation.
 * No state is shared between calls except the singleton instance, so the methods need no calling
 * order. The four configuration updaters all call updateUserConfiguration and differ only in the
 * params they build.
 */
package com.bravelia.mobi.data.remote;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.model.Article;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.FriendEntity;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.data.model.Settings2;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.data.net.HttpHeaders;
import com.bravelia.mobi.data.net.params.UserParams;
import com.bravelia.mobi.data.net.resp.BaseResponse;
import com.bravelia.mobi.data.net.resp.RespUser;
import com.bravelia.mobi.data.repository.AccountApi;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class UserRemoteSource implements AccountApi {

    /**
     * Shared, lazily created instance; it stays null until the first getInstance call.
     */
    private static UserRemoteSource instance = null;

    /**
     * Private so that instances come only from getInstance.
     */
    private UserRemoteSource() {
    }

    public static UserRemoteSource getInstance() {
        // The first null check skips the lock once the instance exists. The second check, inside
        // the class lock, stops a thread that waited on the lock from replacing an instance
        // another thread has just created.
        if (instance == null) {
            synchronized (UserRemoteSource.class) {
                if (instance == null) {
                    instance = new UserRemoteSource();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<ListResponse<FriendEntity>> fetchFriends() {
        // Delegates with a timestamp of 0, so both fetchFriends variants share one request path
        // and one mapper.
        return fetchFriends(0L);
    }

    @Override
    public Observable<ListResponse<FriendEntity>> fetchFriends(long timestamp) {
        // The timestamp reaches the server only through UserParams.timestampParams, and this
        // method does no filtering of its own.
        Observable<ListResponse<FriendEntity>> observable = ApiManager.getApiService()
                .getMobiContacts(HttpHeaders.formHeaders(), UserParams.timestampParams(timestamp))
                .map(new Func1<RespUser.FriendList, ListResponse<FriendEntity>>() {
                    @Override
                    public ListResponse<FriendEntity> call(RespUser.FriendList friendList) {
                        // If the mapper throws, the stream ends with onError instead of emitting a
                        // list, as RxJava map does for any error in its function.
                        return ResponseMapper.toFriendList(friendList);
                    }
                });

        return observable;
    }

    @Override
    public Observable<ListResponse<FriendEntity>> fetchFriendsByIds(List<String> uuids) {
        // Joins the given uuids into one string with UserParams.joinStringList. The reply goes
        // through the same toFriendList mapper as fetchFriends, so both return the same list
        // shape.
        Observable<ListResponse<FriendEntity>> observable = ApiManager.getApiService()
                .getUpdatedMobiContacts(HttpHeaders.formHeaders(), UserParams.joinStringList(uuids))
                .map(new Func1<RespUser.FriendList, ListResponse<FriendEntity>>() {
                    @Override
                    public ListResponse<FriendEntity> call(RespUser.FriendList friendList) {
                        return ResponseMapper.toFriendList(friendList);
                    }
                });

        return observable;
    }

    @Override
    public void saveFriends(List<FriendEntity> friends, boolean isFresh) {
    }

    @Override
    public Observable<EmptyEntity> updateFriend(Long fId, String countryCode, String mobileCode) {
        // Sends countryCode and mobileCode to the deleteMobiContact endpoint. The BaseResponse is
        // reduced to an EmptyEntity, so subscribers never see the raw response.
        Observable<EmptyEntity> observable = ApiManager.getApiService()
                .deleteMobiContact(HttpHeaders.formHeaders(), UserParams.mobileCountryParams(countryCode, mobileCode))
                .map(new Func1<BaseResponse, EmptyEntity>() {
                    @Override
                    public EmptyEntity call(BaseResponse baseResponse) {
                        return ResponseMapper.toBaseResult(baseResponse);
                    }
                });

        return observable;
    }

    @Override
    public Observable<EmptyEntity> updateFriendWithGroup(Long fId, String countryCode, String mobileCode, String fUsername) {
        // Builds the body from countryCode, mobileCode and fUsername for editMobiContact, and maps
        // the result the same way as updateFriend.
        Observable<EmptyEntity> observable = ApiManager.getApiService()
                .editMobiContact(HttpHeaders.formHeaders(), UserParams.mobileNameParams(countryCode, mobileCode, fUsername))
                .map(new Func1<BaseResponse, EmptyEntity>() {
                    @Override
                    public EmptyEntity call(BaseResponse baseResponse) {
                        return ResponseMapper.toBaseResult(baseResponse);
                    }
                });

        return observable;
    }

    @Override
    public Observable<FriendEntity> addFriend(String countryCode, String mobileCode, String fUsername) {
        // Uses mobileNameAddParams, a different builder from the mobileNameParams used for
        // editing. The reply is mapped to a single FriendEntity by toAddFriend.
        Observable<FriendEntity> observable = ApiManager.getApiService()
                .addMobiContact(HttpHeaders.formHeaders(), UserParams.mobileNameAddParams(countryCode, mobileCode, fUsername))
                .map(new Func1<RespUser.AddFriend, FriendEntity>() {
                    @Override
                    public FriendEntity call(RespUser.AddFriend friend) {
                        return ResponseMapper.toAddFriend(friend);
                    }
                });

        return observable;
    }

    /**
     * Looks up a single number by wrapping each argument in a one-element list and calling
     * fetchOrders. The lookup itself is always made with fetchBank set to false.
     */
    @Override
    public Observable<Order> fetchOrder(String countryCode, String mobileCode, boolean fetchBank) {
        Observable<Order> observable = fetchOrders(Arrays.asList(countryCode), Arrays.asList(mobileCode), false)
                .map(new Func1<ListResponse<Order>, Order>() {
                    @Override
                    public Order call(ListResponse<Order> listResponse) {
                        // Starts as null, so a null response or an empty item list emits null
                        // instead of throwing.
                        Order user = null;
                        // With three items, the first is returned and the other two are dropped.
                        // With zero items, the null set above is emitted.
                        if (listResponse != null && CollectionUtils.size(listResponse.getItems()) > 0) {
                            user = listResponse.getItems().get(0);
                            // applyDefaults runs only on the returned order, not on the dropped
                            // ones.
                            ResponseMapper.applyDefaults(user);
                        }
                        return user;
                    }
                });

        return observable;
    }

    /**
     * Takes a single query string. fetchOrders below takes parallel country and mobile lists
     * instead, and both hit the same getUserInfo endpoint.
     */
    @Override
    public Observable<ListResponse<Order>> fetchOrders(String query, boolean fetchBank) {
        // The query string and the fetchBank flag go through mobileListParams. The reply is mapped
        // with the same toUserInfoList as the list overload, so both return the same shape.
        Observable<ListResponse<Order>> observable = ApiManager.getApiService()
                .getUserInfo(HttpHeaders.formHeaders(), UserParams.mobileListParams(query, fetchBank))
                .map(new Func1<RespUser.AnyUserList, ListResponse<Order>>() {
                    @Override
                    public ListResponse<Order> call(RespUser.AnyUserList anyUserList) {
                        return ResponseMapper.toUserInfoList(anyUserList);
                    }
                });

        return observable;
    }

    @Override
    public Observable<ListResponse<Order>> fetchOrders(List<String> countries, List<String> mobiles, boolean fetchBank) {
        // countries and mobiles are handed as two lists to mobileListJsonParams, which builds the
        // request body together with fetchBank.
        Observable<ListResponse<Order>> observable = ApiManager.getApiService()
                .getUserInfo(HttpHeaders.formHeaders(), UserParams.mobileListJsonParams(countries, mobiles, fetchBank))
                .map(new Func1<RespUser.AnyUserList, ListResponse<Order>>() {
                    @Override
                    public ListResponse<Order> call(RespUser.AnyUserList anyUserList) {
                        return ResponseMapper.toUserInfoList(anyUserList);
                    }
                });

        return observable;
    }

    @Override
    public void saveOrders(List<Order> users) {
    }

    @Override
    public Observable<Settings2> fetchDefaultSettings() {
        // Reads the current configuration. This is the only settings method that sends no params
        // body; the others send changes to updateUserConfiguration.
        Observable<Settings2> observable = ApiManager.getApiService()
                .getUserConfiguration(HttpHeaders.formHeaders())
                .map(new Func1<RespUser.Configuration, Settings2>() {
                    @Override
                    public Settings2 call(RespUser.Configuration configuration) {
                        return ResponseMapper.toUserConfiguration(configuration);
                    }
                });

        return observable;
    }

    @Override
    public Observable<Settings2> fetchSettingsByKey(String key) {
        // Sends the key through autoConvertParams. Like the other updates, it emits the
        // configuration mapped from the server's reply rather than echoing the local input.
        Observable<Settings2> observable = ApiManager.getApiService()
                .updateUserConfiguration(HttpHeaders.formHeaders(), UserParams.autoConvertParams(key))
                .map(new Func1<RespUser.Configuration, Settings2>() {
                    @Override
                    public Settings2 call(RespUser.Configuration configuration) {
                        return ResponseMapper.toUserConfiguration(configuration);
                    }
                });

        return observable;
    }

    @Override
    public Observable<Settings2> fetchSettings(boolean flag) {
        // The boolean flag is sent through superSendParams, and the reply is mapped the same way
        // as the other configuration calls.
        Observable<Settings2> observable = ApiManager.getApiService()
                .updateUserConfiguration(HttpHeaders.formHeaders(), UserParams.superSendParams(flag))
                .map(new Func1<RespUser.Configuration, Settings2>() {
                    @Override
                    public Settings2 call(RespUser.Configuration configuration) {
                        return ResponseMapper.toUserConfiguration(configuration);
                    }
                });

        return observable;
    }

    @Override
    public void saveSettings(Settings2 config) {

    }

    @Override
    public Observable<Settings2> fetchSettings(String currencyCode) {
        // The currency code is sent through favoriteCurrencyParams.
        Observable<Settings2> observable = ApiManager.getApiService()
                .updateUserConfiguration(HttpHeaders.formHeaders(), UserParams.favoriteCurrencyParams(currencyCode))
                .map(new Func1<RespUser.Configuration, Settings2>() {
                    @Override
                    public Settings2 call(RespUser.Configuration configuration) {
                        return ResponseMapper.toUserConfiguration(configuration);
                    }
                });

        return observable;
    }

    @Override
    public Observable<ListResponse<Article>> fetchArticles(String platform) {
        // platform is sent through clientEventParams to the getEvent endpoint, and the returned
        // event list is mapped to Article items by toEventList.
        Observable<ListResponse<Article>> observable = ApiManager.getApiService()
                .getEvent(HttpHeaders.formHeaders(), UserParams.clientEventParams(platform))
                .map(new Func1<RespUser.EventList, ListResponse<Article>>() {
                    @Override
                    public ListResponse<Article> call(RespUser.EventList eventList) {
                        return ResponseMapper.toEventList(eventList);
                    }
                });

        return observable;
    }

    @Override
    public Observable<Settings2> fetchSettings(boolean coinSort, List<String> currencySort) {
        // coinSort and the currencySort list go into a single request built by walletSortParams.
        Observable<Settings2> observable = ApiManager.getApiService()
                .updateUserConfiguration(HttpHeaders.formHeaders(), UserParams.walletSortParams(coinSort, currencySort))
                .map(new Func1<RespUser.Configuration, Settings2>() {
                    @Override
                    public Settings2 call(RespUser.Configuration configuration) {
                        return ResponseMapper.toUserConfiguration(configuration);
                    }
                });

        return observable;
    }

    @Override
    public Observable<EmptyEntity> removeFriend(String tradeCode, String fundPin) {
        // tradeCode and fundPin are sent together through identifierPinParams to
        // updateUserTouchID, and the reply is reduced to an EmptyEntity.
        Observable<EmptyEntity> observable = ApiManager.getApiService()
                .updateUserTouchID(HttpHeaders.formHeaders(), UserParams.identifierPinParams(tradeCode, fundPin))
                .map(new Func1<BaseResponse, EmptyEntity>() {
                    @Override
                    public EmptyEntity call(BaseResponse baseResponse) {
                        return ResponseMapper.toBaseResult(baseResponse);
                    }
                });

        return observable;
    }

    @Override
    public Observable<EmptyEntity> deleteFriend(String identifier) {
        // Sends only the identifier, through identifierOnlyParams, to deleteUserTouchID.
        Observable<EmptyEntity> observable = ApiManager.getApiService()
                .deleteUserTouchID(HttpHeaders.formHeaders(), UserParams.identifierOnlyParams(identifier))
                .map(new Func1<BaseResponse, EmptyEntity>() {
                    @Override
                    public EmptyEntity call(BaseResponse baseResponse) {
                        return ResponseMapper.toBaseResult(baseResponse);
                    }
                });

        return observable;
    }
}
