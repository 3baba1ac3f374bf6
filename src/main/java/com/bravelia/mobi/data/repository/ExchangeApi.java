/*
 * Declares exchange-side operations on accounts, records, documents, categories, credentials,
 * sessions and market data. Every member returns an Observable except saveCategory, which is void,
 * and checkAccount, which returns boolean. List results come as TaggedListResponse, except
 * fetchCredentials, which uses ListResponse. Several names are overloaded, so the argument types
 * at each call site decide which variant runs. Category and Record here are data.model types, not
 * the data.model.content types that FinanceApi uses.
 */
package com.bravelia.mobi.data.repository;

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
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.model.base.TaggedListResponse;
import com.bravelia.mobi.data.model.PagedResult;

import java.io.File;
import java.util.List;

import rx.Observable;

public interface ExchangeApi {

    /**
     * This method has the same parameter and result types as fetchCurrencyAmount, so mixing up the
     * two compiles without complaint.
     */
    Observable<CurrencyAmount> fetchCurrencyAmountByCode(int action);

    /**
     * Being void, this method gives callers no completion or error signal.
     */
    void saveCategory(Category category, boolean saved);

    Observable<TaggedListResponse<Document>> fetchDocuments(int action, String pageToken);

    Observable<Stats> fetchStats(int action);

    /**
     * Wrapper is a type nested in PagedResult, here parameterised with Long.
     */
    Observable<PagedResult.Wrapper<Long>> fetchWrapper();

    /**
     * fetchCategory has three overloads, taking int, boolean, or String plus boolean; a numeric
     * literal picks this one and true or false picks the boolean one.
     */
    Observable<Category> fetchCategory(int action);

    Observable<TaggedListResponse<Document>> fetchDocuments(int action, String pageToken, String name);

    Observable<Option> fetchOption(String id, String optionToken);

    Observable<Document> fetchDocumentById(String id);

    Observable<Category> fetchCategory(boolean refresh);

    Observable<Category> fetchCategory(String pageToken, boolean refresh);

    Observable<Account> updateAccount(Account account);

    Observable<Record> updateRecord(Record record);

    Observable<Document> fetchDocument(int action, List<String> list, String format, String text, String uri);

    /**
     * fetchRecords("x", null) is ambiguous between this overload and the MarketSnapshotBuilder one
     * and needs a cast to compile.
     */
    Observable<TaggedListResponse<Record>> fetchRecords(String recordToken, String monthToken);

    Observable<ListResponse<Credential2>> fetchCredentials();

    Observable<MarketSnapshot> fetchMarketSnapshot();

    Observable<TaggedListResponse<Account>> fetchAccounts(long min);

    /**
     * endAt is typed MarketSnapshotBuilder, the same type that the single-argument fetchRecords
     * takes.
     */
    Observable<TaggedListResponse<Record>> fetchRecords(String orgId, MarketSnapshotBuilder endAt);

    Observable<Record> fetchRecord(String currencyId);

    Observable<TaggedListResponse<Record>> fetchRecords(MarketSnapshotBuilder builder);

    Observable<HomeData> fetchHomeData();

    Observable<Document> fetchDocument(String documentToken, String searchText);

    Observable<TaggedListResponse<Category>> fetchCategories(String parentId, int min);

    Observable<Document> fetchDocument(String documentToken, int position, int count);

    Observable<Account> fetchAccount(String accountToken);

    Observable<CurrencyAmount> fetchCurrencyAmount(int action);

    /**
     * Takes a java.io.File rather than a path string.
     */
    Observable<Note2> uploadNote(File file);

    Observable<Account> fetchAccountByName(String account);

    /**
     * This is the only synchronous check here. It returns a boolean directly instead of a Observable.
     */
    boolean checkAccount(Account items, boolean filter);

    /**
     * createSession also has a one-argument form below, which takes just the Record.
     */
    Observable<Session> createSession(Record record, boolean flag);

    Observable<ItemGroups> fetchItemGroups();

    Observable<Session> createSession(Record title);

    Observable<NumericCode> fetchNumericCode();

    Observable<Credential2> removeCredential(String recordId);

    Observable<Credential2> fetchCredential(String optionId, boolean selectedRecord);

    Observable<Credential2> login(String username, String password, boolean rememberMe);

    Observable<Record> saveRecord(Record record);

    Observable<TaggedListResponse<Record>> fetchRecords(String uri, int offset);

    Observable<Address2> fetchAddress(SymbolItem from, SymbolItem to);

    Observable<Document> createDocument(Record record, String optionId);

    Observable<Document> fetchDocumentPair(String id, String showDeleted);

    Observable<Category> updateCategory(Category category);

}
