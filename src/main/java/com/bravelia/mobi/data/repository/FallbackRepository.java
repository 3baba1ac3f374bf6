package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.ListItem;
import com.bravelia.mobi.data.model.base.DataResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads from the backup store and writes each response into the current store. Single item reads
 * and updates go only to the current store.
 */
public class FallbackRepository implements LookupSource {
    private LookupSource primaryRepository;
    private LookupSource fallbackRepository;
    public static volatile FallbackRepository instance;

    private FallbackRepository(LookupSource currentStore, LookupSource backupStore) {
        this.primaryRepository = currentStore;
        this.fallbackRepository = backupStore;
    }

    /**
     * Double-checked lazy singleton over a volatile field. Only the first call's stores are kept;
     * later arguments are ignored.
     */
    public static FallbackRepository getInstance(LookupSource currentStore, LookupSource backupStore) {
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
    public Observable<DataResponse<ListItem>> loadItems(String str, String str2, String api) {
        // The caller receives what saveItems emits, not the raw fetched response. A failed fetch
        // emits no save.
        return fallbackRepository.loadItems(str, str2, api)
                .flatMap(new Func1<DataResponse<ListItem>, Observable<DataResponse<ListItem>>>() {
                    @Override
                    public Observable<DataResponse<ListItem>> call(DataResponse<ListItem> res) {
                        return FallbackRepository.this.saveItems(res);
                    }
                });
    }

    @Override
    public Observable<DataResponse<ListItem>> saveItems(DataResponse<ListItem> listResponse) {
        return primaryRepository.saveItems(listResponse);
    }

    @Override
    public Observable<ListItem> loadItem(int id) {
        return primaryRepository.loadItem(id);
    }

    @Override
    public Observable<ListItem> updateItem(ListItem item) {
        return primaryRepository.updateItem(item);
    }
}
