/*
 * Reads or saves one list item through the asset source. A request's mode picks the operation:
 * toEntry builds mode 1, which saves the item, and keyForType builds mode 0, which fetches by id.
 * load runs a request synchronously and returns the item, while store runs it with a callback.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.ListItem;

import rx.Observable;

public class NoticeStore extends UseCase<NoticeStore.Request, ListItem> {

    @Override
    protected Observable<ListItem> buildObservable(NoticeStore.Request request) {
        Observable<ListItem> obs;
        switch (request.mode) {
            case 1:
                // The item is saved as given, and the observable emits the resulting ListItem.
                obs = DataProviders.getAssetSource().saveListItem(request.item);
                break;

            // Covers mode 0 from keyForType and any other mode value.
            default:
                obs = DataProviders.getAssetSource().fetchListItem(request.id);
        }
        return obs;
    }

    /**
     * Runs the request on the calling thread; load is executeSync and store is execute.
     */
    public ListItem load(Request request) {
        return executeSync(request);
    }

    /**
     * Runs asynchronously through the base class's execute and delivers the result to the
     * callback.
     */
    public void store(Request request, Callback<ListItem> callback) {
        execute(request, callback);
    }

    public static NoticeStore.Request keyForType(int id) {
        Request request = new Request();
        // Only id and mode are set, so item stays null; the fetch branch never reads it.
        request.id = id;
        request.mode = 0;
        return request;
    }

    public static Request toEntry(ListItem item) {
        Request request = new Request();
        request.mode = 1;
        // id stays 0 here; the save branch reads only item.
        request.item = item;
        return request;
    }

    public static class Request extends BaseParams {
        private ListItem item;
        private int id;
        private int mode;

        Request() {

        }
    }
}
