/*
 * Answers part of the ExchangeApi contract from local storage, mainly the AdvChatRepository
 * conversation and user tables plus the current account found through PrefsStore and
 * AccountRepository. Reads are wrapped in RxJava 1 Observables whose OnSubscribe body runs on each
 * subscription. That body queries the repository, passes the result through
 * ResponseMapper.applyDefaults, emits it once and completes. Writes such as saveCategory and
 * checkAccount call the repository directly and synchronously.
 */
package com.bravelia.mobi.data.repository.local;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.access.AccountRepository;
import com.bravelia.mobi.data.access.AdvChatRepository;
import com.bravelia.mobi.data.model.Account;
import com.bravelia.mobi.data.model.Address2;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mobi.data.model.CurrencyAmount;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.HomeData;
import com.bravelia.mobi.data.model.ItemGroups;
import com.bravelia.mobi.data.model.MarketSnapshot;
import com.bravelia.mobi.data.model.MarketSnapshotBuilder;
import com.bravelia.mobi.data.model.Note2;
import com.bravelia.mobi.data.model.NumericCode;
import com.bravelia.mobi.data.model.Option;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.data.model.Session;
import com.bravelia.mobi.data.model.Stats;
import com.bravelia.mobi.data.model.SymbolItem;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.model.base.TaggedListResponse;
import com.bravelia.mobi.data.model.PagedResult;
import com.bravelia.mobi.data.repository.ExchangeApi;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.util.CollectionUtils;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * One shared instance is handed out by getInstance; the constructor is private, so other classes
 * cannot create more.
 */
public class LocalExchangeApi implements ExchangeApi {

    private static LocalExchangeApi instance;

    private LocalExchangeApi() {
    }

    /**
     * Creates the shared instance on the first call; the repeated null check inside the class lock
     * keeps two threads that both saw null from creating two instances.
     */
    public static LocalExchangeApi getInstance() {
        if (instance == null) {
            synchronized (LocalExchangeApi.class) {
                if (instance == null) {
                    instance = new LocalExchangeApi();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<TaggedListResponse<Record>> fetchRecords(MarketSnapshotBuilder query) {
        return null;
    }


    @Override
    public Observable<TaggedListResponse<Record>> fetchRecords(String tag, MarketSnapshotBuilder query) {
        return null;
    }

    @Override
    public Observable<TaggedListResponse<Record>> fetchRecords(String tag, int page) {
        return null;
    }

    @Override
    public Observable<TaggedListResponse<Record>> fetchRecords(String categories, String category) {
        return null;
    }

    @Override
    public Observable<MarketSnapshot> fetchMarketSnapshot() {
        return null;
    }

    @Override
    public Observable<HomeData> fetchHomeData() {
        return null;
    }

    @Override
    public Observable<Address2> fetchAddress(SymbolItem symbolItem, SymbolItem symbolItem1) {
        return null;
    }

    @Override
    public Observable<Session> createSession(Record context) {
        return null;
    }

    @Override
    public Observable<Session> createSession(Record context, boolean update) {
        return null;
    }

    @Override
    public Observable<Record> fetchRecord(String category) {
        return null;
    }

    @Override
    public Observable<Record> updateRecord(Record record) {
        return null;
    }

    @Override
    public Observable<Record> saveRecord(Record record) {
        return null;
    }

    @Override
    public Observable<CurrencyAmount> fetchCurrencyAmount(int account) {
        return null;
    }

    @Override
    public Observable<TaggedListResponse<Document>> fetchDocuments(int limit, String format) {
        return null;
    }

    @Override
    public Observable<TaggedListResponse<Document>> fetchDocuments(int limit, String format, String tag) {
        return null;
    }

    @Override
    public Observable<Document> fetchDocumentById(String category) {
        return null;
    }

    @Override
    public Observable<Document> fetchDocument(String category, int page, int limit) {
        return null;
    }

    @Override
    public Observable<Document> createDocument(Record context, String offset) {
        return null;
    }

    @Override
    public Observable<Document> fetchDocument(String keys, String offset) {
        return null;
    }

    @Override
    public Observable<Document> fetchDocumentPair(String address, String countryCode) {
        return null;
    }

    @Override
    public Observable<NumericCode> fetchNumericCode() {
        return null;
    }

    @Override
    public Observable<Stats> fetchStats(int accountId) {
        return null;
    }

    @Override
    public Observable<CurrencyAmount> fetchCurrencyAmountByCode(int count) {
        return null;
    }

    @Override
    public Observable<Category> fetchCategory(final String token, boolean any) {
        // The lookup is deferred until subscription and repeated for each subscriber.
        return Observable.create(new Observable.OnSubscribe<Category>() {
            @Override
            public void call(Subscriber<? super Category> subscriber) {
                // The token is used directly as the user id for findUserById, unlike
                // fetchCategory(boolean), which derives the id from the current account's profile.
                Category item = AdvChatRepository.findUserById(token);

                ResponseMapper.applyDefaults(item);

                subscriber.onNext(item);
                // Completion follows straight after the single onNext, so each subscription sees
                // exactly one value.
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<TaggedListResponse<Category>> fetchCategories(String lastUpdate, int pageSize) {
        return null;
    }

    @Override
    public Observable<Category> fetchCategory(final boolean any) {
        return Observable.create(new Observable.OnSubscribe<Category>() {
            @Override
            public void call(Subscriber<? super Category> subscriber) {
                // The user id is resolved in three steps: the current account id from preferences,
                // the stored profile for that id, then that profile's getToken2 value as the key
                // into AdvChatRepository.
                Long token = PrefsStore.getCurrentAccountId();
                UserProfile2 userProfile = AccountRepository.findById(token);

                // There is no null check here: a profile must exist for the current account id, or
                // this call throws NullPointerException and the subscriber gets no value.
                String userId = userProfile.getToken2();

                Category item = AdvChatRepository.findUserById(userId);

                ResponseMapper.applyDefaults(item);

                subscriber.onNext(item);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Category> fetchCategory(int bankAccount) {
        return null;
    }

    @Override
    public void saveCategory(Category description, boolean brief) {
        // The write runs on the caller's thread; no Observable is involved, so it happens whether
        // or not anything subscribes.
        AdvChatRepository.saveUser(description, brief);
    }

    @Override
    public Observable<ListResponse<Credential2>> fetchCredentials() {
        return null;
    }

    @Override
    public Observable<Credential2> fetchCredential(String segment, boolean feeRate) {
        return null;
    }

    @Override
    public Observable<Credential2> removeCredential(String documentId) {
        return null;
    }

    @Override
    public Observable<Credential2> login(String icon, String supportInfo, boolean imgLogo) {
        return null;
    }

    @Override
    public Observable<ItemGroups> fetchItemGroups() {
        return null;
    }

    @Override
    public Observable<Document> fetchDocument(int global, List<String> onFile, String endDate, String direction, String bizCategory) {
        return null;
    }

    @Override
    public Observable<Note2> uploadNote(File backgroundImage) {
        return null;
    }

    @Override
    public boolean checkAccount(Account data, boolean b) {
        // Returns saveConversation's boolean result directly, running the save on the calling
        // thread.
        return AdvChatRepository.saveConversation(data, b);
    }

    @Override
    public Observable<TaggedListResponse<Account>> fetchAccounts(final long lastUpdate) {
        // Building the response, deriving its tag, applying defaults and emitting all happen
        // inside one subscription.
        return Observable.create(new Observable.OnSubscribe<TaggedListResponse<Account>>() {
            @Override
            public void call(Subscriber<? super TaggedListResponse<Account>> subscriber) {
                // lastUpdate is passed straight to listConversations, which decides which
                // conversations come back.
                List<Account> items = AdvChatRepository.listConversations(lastUpdate);
                // The response wraps the list returned by listConversations as its items.
                TaggedListResponse<Account> response = new TaggedListResponse<Account>(items);
                long tag = 0;

                // The tag is the expiry of the last account, or 0 when there is none
                int size = CollectionUtils.size(items);
                // Reading index size - 1 only when size is above 0 avoids an
                // IndexOutOfBoundsException on an empty list.
                if (size > 0) {
                    Account item = null;
                    List<Account> list = ((List<Account>) items);
                    // The last element is used, so the tag depends on the order listConversations
                    // returns; for expiries 100, 200, 350 in that order the tag becomes "350".
                    item = list.get(size - 1);
                    tag = item.getExpiry();
                }
                response.setTag(String.valueOf(tag));

                // applyDefaults runs after setTag, so it sees the response with its tag already
                // set.
                ResponseMapper.applyDefaults(response);

                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Account> updateAccount(final Account account) {
        return Observable.create(new Observable.OnSubscribe<Account>() {
            @Override
            public void call(Subscriber<? super Account> subscriber) {
                Account item = null;
                // The value emitted is the object updateConversation returns, not the account
                // argument.
                item = AdvChatRepository.updateConversation(account);
                ResponseMapper.applyDefaults(item);

                subscriber.onNext(item);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Account> fetchAccount(final String id) {
        return Observable.create(new Observable.OnSubscribe<Account>() {
            @Override
            public void call(Subscriber<? super Account> subscriber) {
                Account item = null;
                // The id selects one conversation from AdvChatRepository; applyDefaults runs on it
                // before it is emitted.
                item = AdvChatRepository.findConversation(id);
                ResponseMapper.applyDefaults(item);

                subscriber.onNext(item);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Account> fetchAccountByName(final String id) {
        return Observable.create(new Observable.OnSubscribe<Account>() {
            @Override
            public void call(Subscriber<? super Account> subscriber) {
                Account item = null;
                // The value emitted is the result of AdvChatRepository.deleteConversation for this
                // id, so every subscription runs that repository call once.
                item = AdvChatRepository.deleteConversation(id);
                ResponseMapper.applyDefaults(item);

                subscriber.onNext(item);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<PagedResult.Wrapper<Long>> fetchWrapper() {
        return Observable.create(new Observable.OnSubscribe<PagedResult.Wrapper<Long>>() {
            @Override
            public void call(Subscriber<? super PagedResult.Wrapper<Long>> subscriber) {
                // The unread count becomes the wrapper's data; for example, 3 unread conversations
                // give a wrapper whose data is 3L.
                long count = AdvChatRepository.countUnreadConversations();

                PagedResult.Wrapper<Long> wrapper = new PagedResult.Wrapper<>(false);
                wrapper.setData(count);
                ResponseMapper.applyDefaults(wrapper);

                subscriber.onNext(wrapper);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Option> fetchOption(String segment, String stage) {
        return null;
    }

    @Override
    public Observable<Category> updateCategory(Category category) {
        return null;
    }
}
