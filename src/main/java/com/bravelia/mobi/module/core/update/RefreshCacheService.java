/*
 * Runs background cache refreshes chosen by the action string of each start intent. onStartCommand
 * sends each known action to one private method, and each method builds a request for one of the
 * repositories created in onCreate. Several refreshes chain work in their callbacks. One loads a
 * list and then asks for rates based on it, and two post EventBus events once transactions load.
 * Every error callback is empty, so a failed request posts nothing and starts no follow-up
 * request.
 */
package com.bravelia.mobi.module.core.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.bravelia.mobi.api.ContactRepository;
import com.bravelia.mobi.api.FilteredListRequest;
import com.bravelia.mobi.api.RateRepository;
import com.bravelia.mobi.api.SearchListRequest;
import com.bravelia.mobi.api.TransactionRepository;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Article;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.module.core.model.FilterState;
import com.bravelia.mobi.module.core.model.Handle;
import com.bravelia.mobi.module.core.model.Token;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.debitcard.common.DebitCardRefreshEvent;
import com.bravelia.mobi.util.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RefreshCacheService extends Service {
    /**
     * All five repositories are built in onCreate, which Android runs before any onStartCommand,
     * so the handlers use them without null checks.
     */
    private TransactionRepository transactionRepo;
    private RateRepository rateRepo;
    private FilteredListRequest cacheRepo;
    private ContactRepository contactRepo;
    private SearchListRequest friendRepo;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be driven through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        transactionRepo = new TransactionRepository();
        rateRepo = new RateRepository();
        cacheRepo = new FilteredListRequest();
        contactRepo = new ContactRepository();
        friendRepo = new SearchListRequest();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY, Android may restart a killed service with a null intent, and this
        // check turns that restart into a no-op. Intents with a missing or unknown action are
        // ignored too.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "com.bravelia.mobi.action.refresh.transactions":
                    refreshTransactions();
                    break;
                case "com.bravelia.mobi.action.add.recent.contact":
                    // Both single-string actions read their value from the same "extra_key_data"
                    // key. A missing extra gives null, which the handler's TextUtils.isEmpty check
                    // discards.
                    String address = intent.getStringExtra("extra_key_data");
                    addRecentContact(address);
                    break;
                case "com.bravelia.mobi.action.refresh.transaction.sn":
                    String sn = intent.getStringExtra("extra_key_data");
                    refreshTransactionSn(sn);
                    break;
                case "com.bravelia.mobi.action.refresh.rates":
                    refreshRates();
                    break;
                case "com.bravelia.mobi.action.refresh.mobi.contacts.cache":
                    refreshMobiContacts();
                    break;
                case "com.bravelia.mobi.action.refresh.users":
                    // The serialized list is cast without a type check. refreshUsers and
                    // refreshFriends test it with CollectionUtils before use.
                    List<Article> contacts = (List<Article>) intent.getSerializableExtra("extra_key_data");
                    refreshUsers(contacts);
                    break;
                case "com.bravelia.mobi.action.refresh.friends":
                    List<Article> friends = (List<Article>) intent.getSerializableExtra("extra_key_data");
                    refreshFriends(friends);
                    break;
                case "com.bravelia.mobi.action.segwit.address.changed":
                    refreshSegwitAddress();
                    break;
            }
        }
        return Service.START_STICKY;
    }

    /**
     * The segwit flag is written to PrefsStore before the list for the default coin is reloaded,
     * so it stays set even when the load fails. A Token event is posted only after a successful
     * load.
     */
    private void refreshSegwitAddress() {
        PrefsStore.setManMadeSegwitAddress(true);
        cacheRepo.loadList(FilteredListRequest.FetchParams.withType(AccountHelper.getDefaultCoin()),
                new UseCase.Callback<List<Profile>>() {
                    @Override
                    public void onSuccess(List<Profile> response) {
                        EventBus.getDefault().post(new Token());
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {

                    }
                });
    }

    /**
     * Sends at most one search request, covering every contact whose title splits on "-" into
     * exactly two parts, with the prefix and suffix lists kept index-aligned. For example, "ab-cd"
     * adds "ab" and "cd". "a-b-c" gives three parts, and "ab-" gives one because String.split
     * drops the trailing empty part, so both are skipped. "-cd" gives an empty prefix and "cd".
     * The null callback means the search result is not handled here.
     */
    private void refreshUsers(List<Article> contacts) {
        if (!CollectionUtils.isEmpty(contacts)) {
            List<String> suffix = new ArrayList<>();
            List<String> prefix = new ArrayList<>();
            // Titles of the form "prefix-suffix" are split into two parallel lists
            for (Article contact : contacts) {
                String title = contact.getTitle();
                int index = title.indexOf("-");
                if (index > -1) {
                    String[] splits = title.split("-");
                    if (splits.length == 2) {
                        prefix.add(splits[0]);
                        suffix.add(splits[1]);
                    }
                }
            }

            if (CollectionUtils.isNotEmpty(prefix)) {
                friendRepo.execute(SearchListRequest.SearchListParams.of(prefix, suffix, false), null);
            }
        }
    }

    /**
     * Turns each article's url into a string id, one per article and in list order, and sends them
     * all in a single contact request with no callback.
     */
    private void refreshFriends(List<Article> articles) {
        if (!CollectionUtils.isEmpty(articles)) {
            List<String> ids = new ArrayList<>();
            for (Article article : articles) {
                ids.add(String.valueOf(article.getUrl()));
            }
            contactRepo.execute(new ContactRepository.ContactParams(ids), null);
        }
    }

    private void refreshMobiContacts() {
        // The 0L form of ContactParams drives the full mobi contacts refresh, unlike the id list
        // built by refreshFriends.
        contactRepo.execute(new ContactRepository.ContactParams(0L), null);
    }

    /**
     * This is a two-step refresh. A list is loaded with FetchParams(1, ""), and only on success
     * are rates requested for the joined coin names of that response, with the default coin and
     * true. A failed list load means no rate request is made.
     */
    private void refreshRates() {
        cacheRepo.loadList(new FilteredListRequest.FetchParams(1, ""),
                new UseCase.Callback<List<Profile>>() {
                    @Override
                    public void onSuccess(List<Profile> response) {
                        rateRepo.execute(new RateRepository.RateParams(
                                        AccountHelper.joinCoinNames(response),
                                        AccountHelper.getDefaultCoin(), true),
                                null);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {

                    }
                });
    }

    /**
     * Empty or null addresses are ignored. The address is passed as the second argument of
     * TransactionRepository.Request, in the same position refreshTransactionSn uses for sn.
     */
    private void addRecentContact(String address) {
        if (!TextUtils.isEmpty(address)) {
            // Apart from the address, the request arguments match the empty strings, zeros and
            // false used by refreshTransactions.
            transactionRepo.execute(new TransactionRepository.Request("", address, 0L, 0L, false),
                    new UseCase.Callback<ListResponse<Transaction>>() {
                        @Override
                        public void onSuccess(ListResponse<Transaction> response) {
                            // Stops at the first transaction of another type whose hash matches the address
                            for (Transaction item : response.getItems()) {
                                int type = item.getType();
                                if (type == 4
                                        || type == 15
                                        || type == 16
                                        || type == 14) continue;
                                if (address.equals(item.getHash())) break;
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {

                        }
                    });
        }
    }

    /**
     * Uses the same request shape as refreshTransactions, but with sn as the second argument. A
     * null or empty sn sends nothing, and a successful load posts the same refresh events.
     */
    private void refreshTransactionSn(String sn) {
        if (!TextUtils.isEmpty(sn)) {
            transactionRepo.execute(new TransactionRepository.Request("", sn, 0L, 0L, false),
                    new UseCase.Callback<ListResponse<Transaction>>() {
                        @Override
                        public void onSuccess(ListResponse<Transaction> response) {
                            postRefreshEvents();
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {

                        }
                    });
        }
    }

    /**
     * Every filter argument is empty or zero here. The shared refresh events are posted only when
     * the load succeeds.
     */
    private void refreshTransactions() {
        transactionRepo.execute(new TransactionRepository.Request("", "", 0L, 0L, false),
                new UseCase.Callback<ListResponse<Transaction>>() {
                    @Override
                    public void onSuccess(ListResponse<Transaction> response) {
                        postRefreshEvents();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {

                    }
                });
    }

    /**
     * FilterState is posted sticky, so a subscriber that registers later still receives the latest
     * one. Handle and DebitCardRefreshEvent reach only subscribers registered at the moment of
     * posting.
     */
    private void postRefreshEvents() {
        EventBus.getDefault().postSticky(new FilterState());
        EventBus.getDefault().post(new Handle());
        EventBus.getDefault().post(new DebitCardRefreshEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        transactionRepo.cancel();
        cacheRepo.cancel();
        rateRepo.cancel();
        contactRepo.cancel();
    }
}
