package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.EventBus;
import com.bravelia.mobi.data.model.Address2;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.HomeData;
import com.bravelia.mobi.data.model.ItemGroups;
import com.bravelia.mobi.data.model.ItemIndex;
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
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.data.model.wrapper.Wrapper;
import com.bravelia.mobi.data.model.base.DataResponse;
import com.bravelia.mobi.data.model.base.TaggedListResponse;
import com.bravelia.mobi.data.repository.event.CategoryEvent;
import com.bravelia.mobi.util.CollectionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Repository that forwards most calls to the remote store and, on a successful response, pulls in
 * or saves the related Category. Categories saved through saveCategory go into an in-memory map
 * keyed by Category.getKey() and into the local store. Account and value lookups go only to the
 * local store.
 */
public class CachingRepository implements Repository {
    private static CachingRepository instance;
    private Map<String, Category> cache;
    private Repository localStore;
    private Repository remoteStore;

    private CachingRepository(Repository localStore, Repository remoteStore) {
        this.localStore = localStore;
        this.remoteStore = remoteStore;
        this.cache = new HashMap<>();
    }

    /**
     * Double-checked lazy singleton. Only the arguments of the first call are kept; later calls
     * return the same instance and ignore their arguments. The field is not volatile, so
     * publication across threads rests on the synchronized block alone.
     */
    public static CachingRepository getInstance(Repository currentStore, Repository backupStore) {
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
    public Observable<TaggedListResponse<Record>> loadRecords(MarketSnapshotBuilder builder) {
        // Every record in a successful list triggers loadCategory(key, false), which also caches
        // it. The Observable that call returns is never subscribed here, so whether any request
        // runs depends on the remote store's Observable being eager or cold.
        return this.remoteStore.loadRecords(builder).doOnNext(this.listLoadHandler);
    }

    private Action1<TaggedListResponse<Record>> listLoadHandler = new Action1<TaggedListResponse<Record>>() {
        @Override
        public void call(TaggedListResponse<Record> response) {
            // Null or non-ok responses are ignored, so a failed page never touches the category
            // cache.
            if (response == null || !response.isRetOk()) {
                return;
            }
            List<Record> items = response.getItems();
            // CollectionUtils.size is used so that a null item list counts as zero and the loop is
            // skipped.
            int len = CollectionUtils.size(items);
            for (int i = 0; i < len; i++) {
                Record itm = items.get(i);
                String uri = itm.getCategoryKey();
                CachingRepository.this.loadCategory(uri, false);
            }
        }
    };

    @Override
    public Observable<TaggedListResponse<Record>> loadRecords(String subject, MarketSnapshotBuilder builder) {
        return this.remoteStore.loadRecords(subject, builder).doOnNext(this.listLoadHandler);

    }

    @Override
    public Observable<TaggedListResponse<Record>> loadRecords(String social, int userId) {
        return this.remoteStore.loadRecords(social, userId).doOnNext(this.listLoadHandler);
    }

    @Override
    public Observable<TaggedListResponse<Record>> loadRecords(String countryCode, String key) {
        return this.remoteStore.loadRecords(countryCode, key).doOnNext(this.listLoadHandler);
    }

    @Override
    public Observable<MarketSnapshot> loadMarketSnapshot() {
        return this.remoteStore.loadMarketSnapshot();
    }

    @Override
    public Observable<HomeData> loadHomeData() {
        return this.remoteStore.loadHomeData();
    }

    @Override
    public Observable<Address2> loadAddress(SymbolItem first, SymbolItem second) {
        return this.remoteStore.loadAddress(first, second);
    }

    @Override
    public Observable<Session> createSession(Record item) {
        // Only the Record nested in the Session is used to look up its category. A session without
        // a record is skipped.
        return this.remoteStore.createSession(item).doOnNext(this.wrappedItemHandler);
    }

    @Override
    public Observable<Session> createSession(Record item, boolean flag) {
        return this.remoteStore.createSession(item, flag).doOnNext(this.wrappedItemHandler);
    }

    private Action1<Record> itemLoadHandler = new Action1<Record>() {
        @Override
        public void call(Record record) {
            if (record == null || !record.isRetOk()) {
                return;
            }
            String ret = record.getCategoryKey();
            CachingRepository.this.loadCategory(ret, false);
        }
    };


    private Action1<Session> wrappedItemHandler = new Action1<Session>() {
        @Override
        public void call(Session response) {
            if (response == null || !response.isRetOk()) {
                return;
            }
            Record item = response.getRecord();
            // A response can be ok yet carry no record. Without this check getCategoryKey would
            // throw inside the stream.
            if (item == null) {
                return;
            }
            String uri = item.getCategoryKey();
            CachingRepository.this.loadCategory(uri, false);
        }
    };

    @Override
    public Observable<Record> loadRecord(String id) {
        return this.remoteStore.loadRecord(id).doOnNext(this.itemLoadHandler);
    }

    @Override
    public Observable<Record> submitRecord(Record item) {
        // The state of the returned record is forced to -1 before callers see it. A null result
        // passes through unchanged.
        return this.remoteStore.submitRecord(item).map(new Func1<Record, Record>() {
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
    public Observable<Record> refreshRecord(Record item) {
        return this.remoteStore.refreshRecord(item).doOnNext(this.itemLoadHandler);
    }

    @Override
    public Observable<CurrencyAmount> loadCurrencyAmount(int userId) {
        return this.remoteStore.loadCurrencyAmount(userId);
    }

    @Override
    public Observable<TaggedListResponse<Document>> loadDocuments(int id, String date) {
        return this.remoteStore.loadDocuments(id, date);
    }

    @Override
    public Observable<TaggedListResponse<Document>> loadDocuments(int userId, String text, String title) {
        return this.remoteStore.loadDocuments(userId, text, title);
    }

    @Override
    public Observable<Document> loadDocument(String url) {
        // Documents, like records, trigger a category lookup by their category key once loaded.
        return this.remoteStore.loadDocument(url).doOnNext(this.pageLoadHandler);
    }

    @Override
    public Observable<Document> loadDocument(String social, int questionId, int userId) {
        return this.remoteStore.loadDocument(social, questionId, userId).doOnNext(this.pageLoadHandler);
    }

    @Override
    public Observable<Document> loadDocument(Record item, String action) {
        return this.remoteStore.loadDocument(item, action).doOnNext(this.pageLoadHandler);
    }

    @Override
    public Observable<Document> requestDocument(String target, String id) {
        return this.remoteStore.requestDocument(target, id).doOnNext(this.pageLoadHandler);
    }

    @Override
    public Observable<Document> queryDocument(String subject, String id) {
        return this.remoteStore.queryDocument(subject, id).doOnNext(this.pageLoadHandler);
    }

    @Override
    public Observable<NumericCode> loadNumericCode() {
        return this.remoteStore.loadNumericCode();
    }

    @Override
    public Observable<Stats> loadStats(int userId) {
        return this.remoteStore.loadStats(userId);
    }

    @Override
    public Observable<CurrencyAmount> queryCurrencyAmount(int userId) {
        return this.remoteStore.queryCurrencyAmount(userId);
    }

    /**
     * Successful remote categories are saved with flag false.
     */
    @Override
    public Observable<Category> loadCategory(String key, boolean forceNetworking) {
        Observable<Category> result = this.remoteStore.loadCategory(key, forceNetworking)
                .doOnNext(new Action1<Category>() {
                    @Override
                    public void call(Category category) {
                        if (category == null || !category.isRetOk()) {
                            return;
                        }
                        // Only responses with isRetOk reach the cache and local store, so error
                        // payloads never overwrite a stored category.
                        CachingRepository.this.saveCategory(category, false);
                    }

                });
        // Unless forceNetworking is set, a remote error is swallowed and the local store is tried
        // next. first() takes whichever emits first, so the local store is subscribed only when
        // the remote emits nothing. If neither emits, first() signals NoSuchElementException. With
        // forceNetworking, remote errors reach the caller as they are.
        if (!forceNetworking) {
            // Remote result first; on error fall back to the local store.
            result = Observable.concat(result.onErrorResumeNext(Observable.<Category>empty()), this.localStore.loadCategory(key, forceNetworking)).first();
        }

        return result;
    }

    @Override
    public Observable<TaggedListResponse<Category>> loadCategories(String city, int userId) {
        return this.remoteStore.loadCategories(city, userId).doOnNext(this.modelListHandler);
    }

    /**
     * Loads the current category. On success it saves with flag true and posts a CategoryEvent
     * with the key, so listeners hear of it only after the save.
     */
    @Override
    public Observable<Category> loadCurrentCategory(boolean forceNetworking) {
        Observable<Category> result = this.remoteStore.loadCurrentCategory(forceNetworking)
                .doOnNext(new Action1<Category>() {
                    @Override
                    public void call(Category category) {
                        if (category == null || !category.isRetOk()) {
                            return;
                        }
                        CachingRepository.this.saveCategory(category, true);
                        // The event goes out after saveCategory, so handlers that read the cache
                        // or local store see the new category.
                        EventBus.getInstance().post(new CategoryEvent(category.getKey()));
                    }

                });
        // Same fallback as loadCategory(String, boolean): on remote error or an empty remote
        // result, the local current category is used.
        if (!forceNetworking) {
            // Remote result first; on error fall back to the local store.
            result = Observable.concat(result.onErrorResumeNext(Observable.<Category>empty()), this.localStore.loadCurrentCategory(forceNetworking)).first();
        }

        return result;
    }

    @Override
    public Observable<Category> loadCategory(int userId) {
        return this.remoteStore.loadCategory(userId).doOnNext(new Action1<Category>() {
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
     * Reflects only categories that passed through saveCategory during this process. Entries are
     * never removed.
     */
    public boolean isCached(String key) {
        return this.cache.containsKey(key);
    }

    @Override
    public void saveCategory(Category category, boolean forceNetworking) {
        // A null category is not put in the map but is still passed on to the local store. A
        // second save with the same key replaces the earlier entry.
        if (category != null) {
            this.cache.put(category.getKey(), category);
        }
        this.localStore.saveCategory(category, forceNetworking);
    }

    @Override
    public Observable<DataResponse<UserProfile>> loadUserProfiles() {
        return this.remoteStore.loadUserProfiles();
    }

    @Override
    public Observable<UserProfile> loadUserProfile(String username, boolean forceRemote) {
        return this.remoteStore.loadUserProfile(username, forceRemote);
    }

    @Override
    public Observable<UserProfile> loadUserProfile(String country) {
        return this.remoteStore.loadUserProfile(country);
    }

    @Override
    public Observable<UserProfile> loadUserProfile(String key, String value, boolean encoded) {
        return this.remoteStore.loadUserProfile(key, value, encoded);
    }

    @Override
    public Observable<ItemGroups> loadItemGroups() {
        return this.remoteStore.loadItemGroups();
    }

    /**
     * Saves every category of a successful list with flag false. A null list saves nothing.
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

    private Action1<Document> pageLoadHandler = new Action1<Document>() {
        @Override
        public void call(Document document) {
            if (document == null || !document.isRetOk()) {
                return;
            }
            String uri = document.getCategoryKey();
            CachingRepository.this.loadCategory(uri, false);
        }
    };

    @Override
    public Observable<Document> loadDocument(int coin, List<String> idList, String skip, String size, String startTime) {
        return this.remoteStore.loadDocument(coin, idList, skip, size, startTime).doOnNext(this.pageLoadHandler);
    }

    @Override
    public Observable<Note2> uploadImage(File image) {
        return this.remoteStore.uploadImage(image);
    }

    /**
     * Accounts are stored and read only through the local store; the remote store is never asked.
     */
    @Override
    public boolean saveAccount(Account account, boolean callback) {
        return this.localStore.saveAccount(account, callback);
    }

    @Override
    public Observable<TaggedListResponse<Account>> loadAccounts(long timestamp) {
        return this.localStore.loadAccounts(timestamp);
    }

    @Override
    public Observable<Account> loadAccount(Account acnt) {
        return this.localStore.loadAccount(acnt);
    }

    @Override
    public Observable<Account> findAccount(String name) {
        return this.localStore.findAccount(name);
    }

    @Override
    public Observable<Account> loadAccount(String entity) {
        return this.localStore.loadAccount(entity);
    }

    @Override
    public Observable<Wrapper<Long>> loadValue() {
        return this.localStore.loadValue();
    }

    @Override
    public Observable<ItemIndex> loadItemIndex(String path, String uri) {
        return this.remoteStore.loadItemIndex(path, uri);
    }

    @Override
    public Observable<Category> updateCategory(Category category) {
        return this.remoteStore.updateCategory(category);
    }
}
