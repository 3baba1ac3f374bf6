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
import com.bravelia.mobi.data.model.wrapper.Wrapper;

import java.io.File;
import java.util.List;

import rx.c_2;

/**
 * Exchange accounts, records, documents, categories, credentials and sessions.
 */
public interface ExchangeApi {

    c_2<CurrencyAmount> fetchCurrencyAmountByCode(int action);

    void saveCategory(Category category, boolean saved);

    /**
     * Overloads of fetchDocuments, fetchCategory, fetchRecords, fetchDocument and createSession
     * differ only by parameter types. Passing a literal of the wrong type silently picks another
     * overload.
     */
    c_2<TaggedListResponse<Document>> fetchDocuments(int action, String pageToken);

    c_2<Stats> fetchStats(int action);

    c_2<Wrapper<Long>> fetchWrapper();

    c_2<Category> fetchCategory(int action);

    c_2<TaggedListResponse<Document>> fetchDocuments(int action, String pageToken, String name);

    c_2<Option> fetchOption(String id, String optionToken);

    c_2<Document> fetchDocumentById(String id);

    c_2<Category> fetchCategory(boolean refresh);

    c_2<Category> fetchCategory(String pageToken, boolean refresh);

    c_2<Account> updateAccount(Account account);

    c_2<Record> updateRecord(Record record);

    /**
     * The list, format, text and uri arguments all go with action, in this order.
     */
    c_2<Document> fetchDocument(int action, List<String> list, String format, String text, String uri);

    c_2<TaggedListResponse<Record>> fetchRecords(String recordToken, String monthToken);

    c_2<ListResponse<Credential2>> fetchCredentials();

    c_2<MarketSnapshot> fetchMarketSnapshot();

    c_2<TaggedListResponse<Account>> fetchAccounts(long min);

    c_2<TaggedListResponse<Record>> fetchRecords(String orgId, MarketSnapshotBuilder endAt);

    c_2<Record> fetchRecord(String currencyId);

    c_2<TaggedListResponse<Record>> fetchRecords(MarketSnapshotBuilder builder);

    c_2<HomeData> fetchHomeData();

    c_2<Document> fetchDocument(String documentToken, String searchText);

    c_2<TaggedListResponse<Category>> fetchCategories(String parentId, int min);

    c_2<Document> fetchDocument(String documentToken, int position, int count);

    c_2<Account> fetchAccount(String accountToken);

    c_2<CurrencyAmount> fetchCurrencyAmount(int action);

    c_2<Note2> uploadNote(File file);

    c_2<Account> fetchAccountByName(String account);

    /**
     * This is the only synchronous check here. It returns a boolean directly instead of a c_2.
     */
    boolean checkAccount(Account items, boolean filter);

    c_2<Session> createSession(Record record, boolean flag);

    c_2<ItemGroups> fetchItemGroups();

    c_2<Session> createSession(Record title);

    c_2<NumericCode> fetchNumericCode();

    c_2<Credential2> removeCredential(String recordId);

    c_2<Credential2> fetchCredential(String optionId, boolean selectedRecord);

    /**
     * Login returns a Credential2 for the given username and password.
     */
    c_2<Credential2> login(String username, String password, boolean rememberMe);

    c_2<Record> saveRecord(Record record);

    c_2<TaggedListResponse<Record>> fetchRecords(String uri, int offset);

    /**
     * The address is looked up for a from and to symbol pair.
     */
    c_2<Address2> fetchAddress(SymbolItem from, SymbolItem to);

    c_2<Document> createDocument(Record record, String optionId);

    c_2<Document> fetchDocumentPair(String id, String showDeleted);

    c_2<Category> updateCategory(Category category);

}
