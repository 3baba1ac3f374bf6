/*
 * Decorates a remote ExchangeApi so that most calls pass straight to it, while responses carrying
 * a category key also fetch that category in the background, and category loads are written to an
 * in-memory map and the local store. Record lists, sessions, single records and documents are
 * tapped with doOnNext handlers. Each successful item leads to prefetchCategory, which subscribes
 * to fetchCategory(key, false) and so runs the remote-then-local lookup and saveCategory. Category
 * reads that are not forced fall back to the local store when the remote one errors or emits
 * nothing. Account calls are served by the local store alone, and one shared instance is built by
 * getInstance.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.DefaultSubscriber;
import com.bravelia.mobi.data.EventBus;
import com.bravelia.mobi.data.model.Address2;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.HomeData;
import com.bravelia.mobi.data.model.ItemGroups;
import com.bravelia.mobi.data.model.Option;
import com.bravelia.mobi.data.model.MarketSnapshot;
import com.bravelia.mobi.data.model.MarketSnapshotBuilder;
import com.bravelia.mobi.data.model.CurrencyAmount;
import com.bravelia.mobi.data.model.Note2;
import com.bravelia.mobi.data.model.NumericCode;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.data.model.Session;
import com.bravelia.mobi.data.model.Stats;
import com.bravelia.mobi.data.model.SymbolItem;
import com.bravelia.mobi.data.model.Account;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mobi.data.model.PagedResult;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.model.base.TaggedListResponse;
import com.bravelia.mobi.data.source.value.StringValue;
import com.bravelia.mobi.util.CollectionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class CachingRepository implements ExchangeApi {
    /**
     * Holds the single shared repository; getInstance sets it once and every later call returns it
     * unchanged.
     */
    private static CachingRepository instance;
    /**
     * Categories keyed by getKey(), filled only by saveCategory and read only by isCached; a later
     * category with the same key replaces the earlier one.
     */
    private Map<String, Category> cache;
    private ExchangeApi localStore;
    private ExchangeApi remoteStore;

    private CachingRepository(ExchangeApi localStore, ExchangeApi remoteStore) {
        this.localStore = localStore;
        this.remoteStore = remoteStore;
        this.cache = new HashMap<>();
    }

    /**
     * The first argument becomes localStore and the second remoteStore. Only the first call's
     * stores are kept: a later call with other stores still gets the instance built from the first
     * pair. The second null check inside the lock stops two threads that both saw null from
     * building two instances.
     */
    public static CachingRepository getInstance(ExchangeApi currentStore, ExchangeApi backupStore) {
        if (instance == null) {
            synchronized (CachingRepository.class) {
                if (instance == null) {
                    instance = new CachingRepository(currentStore, backupStore);
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<TaggedListResponse<Record>> fetchRecords(MarketSnapshotBuilder builder) {
        // Every record in a successful list triggers fetchCategory(key, false), which also caches
        // it. That Observable is subscribed here; its result is dropped and an error only printed.
        return this.remoteStore.fetchRecords(builder).doOnNext(this.listLoadHandler);
    }

    /**
     * Does nothing unless the response is non-null and isRetOk, then starts one prefetch per
     * record in list order. CollectionUtils.size gives the loop bound, so a list of 3 records
     * starts 3 separate category fetches; the list is passed on once the loop has subscribed to
     * all of them, and their results never reach the caller.
     */
    private Action1<TaggedListResponse<Record>> listLoadHandler = new Action1<TaggedListResponse<Record>>() {
        @Override
        public void call(TaggedListResponse<Record> response) {
            if (response == null || !response.isRetOk()) {
                return;
            }
            List<Record> items = response.getItems();
            int len = CollectionUtils.size(items);
            for (int i = 0; i < len; i++) {
                Record itm = items.get(i);
                String uri = itm.getCategoryKey();
                CachingRepository.this.prefetchCategory(uri);
            }
        }
    };

    /**
     * Subscribing is what makes the non-forced lookup run; the Category itself is not returned,
     * and the useful effect is the saveCategory call inside fetchCategory's doOnNext. When neither
     * store yields a category for the key, the resulting error goes to this subscriber, not to the
     * caller of the outer fetch.
     */
    private void prefetchCategory(String key) {
        this.fetchCategory(key, false).subscribe(new DefaultSubscriber<Category>());
    }

    @Override
    public Observable<TaggedListResponse<Record>> fetchRecords(String subject, MarketSnapshotBuilder builder) {
        return this.remoteStore.fetchRecords(subject, builder).doOnNext(this.listLoadHandler);

    }

    @Override
    public Observable<TaggedListResponse<Record>> fetchRecords(String social, int userId) {
        return this.remoteStore.fetchRecords(social, userId).doOnNext(this.listLoadHandler);
    }

    @Override
    public Observable<TaggedListResponse<Record>> fetchRecords(String countryCode, String key) {
        return this.remoteStore.fetchRecords(countryCode, key).doOnNext(this.listLoadHandler);
    }

    @Override
    public Observable<MarketSnapshot> fetchMarketSnapshot() {
        return this.remoteStore.fetchMarketSnapshot();
    }

    @Override
    public Observable<HomeData> fetchHomeData() {
        return this.remoteStore.fetchHomeData();
    }

    @Override
    public Observable<Address2> fetchAddress(SymbolItem first, SymbolItem second) {
        return this.remoteStore.fetchAddress(first, second);
    }

    @Override
    public Observable<Session> createSession(Record item) {
        // Session responses are checked by wrappedItemHandler, which prefetches the category of
        // the record embedded in the session.
        return this.remoteStore.createSession(item).doOnNext(this.wrappedItemHandler);
    }

    @Override
    public Observable<Session> createSession(Record item, boolean flag) {
        return this.remoteStore.createSession(item, flag).doOnNext(this.wrappedItemHandler);
    }

    /**
     * Used for single records from fetchRecord and saveRecord: skips null or non-ok records and
     * otherwise prefetches the record's category.
     */
    private Action1<Record> itemLoadHandler = new Action1<Record>() {
        @Override
        public void call(Record record) {
            if (record == null || !record.isRetOk()) {
                return;
            }
            String ret = record.getCategoryKey();
            CachingRepository.this.prefetchCategory(ret);
        }
    };


    /**
     * Unlike itemLoadHandler it looks one level down; an ok Session with no Record is passed on
     * without a prefetch.
     */
    private Action1<Session> wrappedItemHandler = new Action1<Session>() {
        @Override
        public void call(Session response) {
            if (response == null || !response.isRetOk()) {
                return;
            }
            Record item = response.getRecord();
            if (item == null) {
                return;
            }
            String uri = item.getCategoryKey();
            CachingRepository.this.prefetchCategory(uri);
        }
    };

    @Override
    public Observable<Record> fetchRecord(String id) {
        return this.remoteStore.fetchRecord(id).doOnNext(this.itemLoadHandler);
    }

    @Override
    public Observable<Record> updateRecord(Record item) {
        // The remote result is mapped rather than tapped, so the caller sees the record after
        // setState(-1), and a null result passes through untouched. No category prefetch is made
        // for updated records.
        return this.remoteStore.updateRecord(item).map(new Func1<Record, Record>() {
                    @Override
                    public Record call(Record res) {
                        if (res != null) {
                            res.setState(-1);
                        }
                        return res;
                    }
                }
        );
    }

    @Override
    public Observable<Record> saveRecord(Record item) {
        return this.remoteStore.saveRecord(item).doOnNext(this.itemLoadHandler);
    }

    @Override
    public Observable<CurrencyAmount> fetchCurrencyAmount(int userId) {
        return this.remoteStore.fetchCurrencyAmount(userId);
    }

    @Override
    public Observable<TaggedListResponse<Document>> fetchDocuments(int id, String date) {
        return this.remoteStore.fetchDocuments(id, date);
    }

    @Override
    public Observable<TaggedListResponse<Document>> fetchDocuments(int userId, String text, String title) {
        return this.remoteStore.fetchDocuments(userId, text, title);
    }

    @Override
    public Observable<Document> fetchDocumentById(String url) {
        return this.remoteStore.fetchDocumentById(url).doOnNext(this.pageLoadHandler);
    }

    @Override
    public Observable<Document> fetchDocument(String social, int questionId, int userId) {
        return this.remoteStore.fetchDocument(social, questionId, userId).doOnNext(this.pageLoadHandler);
    }

    @Override
    public Observable<Document> createDocument(Record item, String action) {
        return this.remoteStore.createDocument(item, action).doOnNext(this.pageLoadHandler);
    }

    @Override
    public Observable<Document> fetchDocument(String target, String id) {
        return this.remoteStore.fetchDocument(target, id).doOnNext(this.pageLoadHandler);
    }

    @Override
    public Observable<Document> fetchDocumentPair(String subject, String id) {
        return this.remoteStore.fetchDocumentPair(subject, id).doOnNext(this.pageLoadHandler);
    }

    @Override
    public Observable<NumericCode> fetchNumericCode() {
        return this.remoteStore.fetchNumericCode();
    }

    @Override
    public Observable<Stats> fetchStats(int userId) {
        return this.remoteStore.fetchStats(userId);
    }

    @Override
    public Observable<CurrencyAmount> fetchCurrencyAmountByCode(int userId) {
        return this.remoteStore.fetchCurrencyAmountByCode(userId);
    }

    @Override
    public Observable<Category> fetchCategory(String key, boolean forceNetworking) {
        // The remote stream saves every ok category with flag false before emitting it. With
        // forceNetworking true the caller gets that stream as is, errors included. Otherwise
        // first() takes the first item of the concatenation: a remote item wins even when it is
        // not ok, in which case it is emitted but not saved. The local fetchCategory is subscribed
        // only after the remote part ends with no item, and an error counts as that because
        // onErrorResumeNext turns it into an empty completion. If the local part is empty too,
        // first() fails with NoSuchElementException.
        Observable<Category> result = this.remoteStore.fetchCategory(key, forceNetworking)
                .doOnNext(new Action1<Category>() {
                    @Override
                    public void call(Category category) {
                        if (category == null || !category.isRetOk()) {
                            return;
                        }
                        CachingRepository.this.saveCategory(category, false);
                    }

                });
        if (!forceNetworking) {
            // Remote result first; on error fall back to the local store.
            result = Observable.concat(result.onErrorResumeNext(Observable.<Category>empty()), this.localStore.fetchCategory(key, forceNetworking)).first();
        }

        return result;
    }

    @Override
    public Observable<TaggedListResponse<Category>> fetchCategories(String city, int userId) {
        return this.remoteStore.fetchCategories(city, userId).doOnNext(this.modelListHandler);
    }

    /**
     * Loads the current category. On success it saves with flag true and posts a StringValue
     * with the key, so listeners hear of it only after the save.
     */
    @Override
    public Observable<Category> fetchCategory(boolean forceNetworking) {
        Observable<Category> result = this.remoteStore.fetchCategory(forceNetworking)
                .doOnNext(new Action1<Category>() {
                    @Override
                    public void call(Category category) {
                        if (category == null || !category.isRetOk()) {
                            return;
                        }
                        CachingRepository.this.saveCategory(category, true);
                        EventBus.getInstance().post(new StringValue(category.getKey()));
                    }

                });
        // Same fallback as fetchCategory(String, boolean): on remote error or an empty remote
        // result, the local current category is used.
        if (!forceNetworking) {
            // Remote result first; on error fall back to the local store.
            result = Observable.concat(result.onErrorResumeNext(Observable.<Category>empty()), this.localStore.fetchCategory(forceNetworking)).first();
        }

        return result;
    }

    @Override
    public Observable<Category> fetchCategory(int userId) {
        // Saves ok categories with flag true, like fetchCategory(boolean), but posts no event and
        // has no local fallback, so remote errors and empty results reach the caller.
        return this.remoteStore.fetchCategory(userId).doOnNext(new Action1<Category>() {
            @Override
            public void call(Category category) {
                if (category == null || !category.isRetOk()) {
                    return;
                }
                CachingRepository.this.saveCategory(category, true);
            }

        });
    }

    /**
     * True only for keys saved through saveCategory since this instance was built. It does not
     * consult localStore, so a category stored locally earlier but not saved here reads as not
     * cached.
     */
    public boolean isCached(String key) {
        return this.cache.containsKey(key);
    }

    @Override
    public void saveCategory(Category category, boolean forceNetworking) {
        // A null category is kept out of the map but is still handed to localStore below, together
        // with the flag.
        if (category != null) {
            this.cache.put(category.getKey(), category);
        }
        this.localStore.saveCategory(category, forceNetworking);
    }

    @Override
    public Observable<ListResponse<Credential2>> fetchCredentials() {
        return this.remoteStore.fetchCredentials();
    }

    @Override
    public Observable<Credential2> fetchCredential(String username, boolean forceRemote) {
        return this.remoteStore.fetchCredential(username, forceRemote);
    }

    @Override
    public Observable<Credential2> removeCredential(String country) {
        return this.remoteStore.removeCredential(country);
    }

    @Override
    public Observable<Credential2> login(String key, String value, boolean encoded) {
        return this.remoteStore.login(key, value, encoded);
    }

    @Override
    public Observable<ItemGroups> fetchItemGroups() {
        return this.remoteStore.fetchItemGroups();
    }

    /**
     * Saves each category of an ok list from fetchCategories with flag false, so a list of 2 makes
     * 2 map entries and 2 local saves before the list reaches the caller.
     */
    private Action1<TaggedListResponse<Category>> modelListHandler = new Action1<TaggedListResponse<Category>>() {
        @Override
        public void call(TaggedListResponse<Category> response) {
            if (response == null || !response.isRetOk()) {
                return;
            }
            List<Category> items = response.getItems();
            int len = CollectionUtils.size(items);
            for (int i = 0; i < len; i++) {
                Category category = items.get(i);
                CachingRepository.this.saveCategory(category, false);
            }
        }
    };

    /**
     * Document responses carry a category key too; ok documents prefetch it the same way records
     * do.
     */
    private Action1<Document> pageLoadHandler = new Action1<Document>() {
        @Override
        public void call(Document document) {
            if (document == null || !document.isRetOk()) {
                return;
            }
            String uri = document.getCategoryKey();
            CachingRepository.this.prefetchCategory(uri);
        }
    };

    @Override
    public Observable<Document> fetchDocument(int coin, List<String> idList, String skip, String size, String startTime) {
        return this.remoteStore.fetchDocument(coin, idList, skip, size, startTime).doOnNext(this.pageLoadHandler);
    }

    @Override
    public Observable<Note2> uploadNote(File image) {
        return this.remoteStore.uploadNote(image);
    }

    /**
     * This method and the account calls below go only to localStore; checkAccount answers
     * synchronously with the local store's boolean.
     */
    @Override
    public boolean checkAccount(Account account, boolean callback) {
        return this.localStore.checkAccount(account, callback);
    }

    @Override
    public Observable<TaggedListResponse<Account>> fetchAccounts(long timestamp) {
        return this.localStore.fetchAccounts(timestamp);
    }

    @Override
    public Observable<Account> updateAccount(Account acnt) {
        return this.localStore.updateAccount(acnt);
    }

    @Override
    public Observable<Account> fetchAccount(String name) {
        return this.localStore.fetchAccount(name);
    }

    @Override
    public Observable<Account> fetchAccountByName(String entity) {
        return this.localStore.fetchAccountByName(entity);
    }

    @Override
    public Observable<PagedResult.Wrapper<Long>> fetchWrapper() {
        return this.localStore.fetchWrapper();
    }

    @Override
    public Observable<Option> fetchOption(String path, String uri) {
        return this.remoteStore.fetchOption(path, uri);
    }

    @Override
    public Observable<Category> updateCategory(Category category) {
        return this.remoteStore.updateCategory(category);
    }
}
