/*
 * Reads list items from the backup store, passed as the second constructor argument, and hands
 * each response to the primary store's syncListItems, so the caller sees what the sync emits.
 * Single-item reads and saves go only to the primary store.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.ListItem;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;
import rx.functions.Func1;

public class FallbackRepository implements AssetApi {
    private AssetApi primaryRepository;
    private AssetApi fallbackRepository;
    /**
     * Public and volatile, so a thread reading it outside the lock sees a fully built instance;
     * only the first getInstance call's stores are used.
     */
    public static volatile FallbackRepository instance;

    private FallbackRepository(AssetApi currentStore, AssetApi backupStore) {
        this.primaryRepository = currentStore;
        this.fallbackRepository = backupStore;
    }

    public static FallbackRepository getInstance(AssetApi currentStore, AssetApi backupStore) {
        if (instance == null) {
            synchronized (FallbackRepository.class) {
                if (instance == null) {
                    instance = new FallbackRepository(currentStore, backupStore);
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<ListResponse<ListItem>> fetchListItems(String str, String str2, String api) {
        // The caller receives what syncListItems emits, not the raw fetched response. A failed fetch
        // emits no save.
        return fallbackRepository.fetchListItems(str, str2, api)
                .flatMap(new Func1<ListResponse<ListItem>, Observable<ListResponse<ListItem>>>() {
                    @Override
                    public Observable<ListResponse<ListItem>> call(ListResponse<ListItem> res) {
                        // flatMap merges one sync Observable per fetched response; if a sync emits
                        // nothing, the caller gets nothing for that response.
                        return FallbackRepository.this.syncListItems(res);
                    }
                });
    }

    @Override
    public Observable<ListResponse<ListItem>> syncListItems(ListResponse<ListItem> listResponse) {
        return primaryRepository.syncListItems(listResponse);
    }

    @Override
    public Observable<ListItem> fetchListItem(int id) {
        return primaryRepository.fetchListItem(id);
    }

    @Override
    public Observable<ListItem> saveListItem(ListItem item) {
        return primaryRepository.saveListItem(item);
    }
}
