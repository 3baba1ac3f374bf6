/*
 * Fetches Profile lists from the order source by a query string and removes entries whose avatar
 * CoinHelper reports as not visible, before subscribers see them. The params' mode decides which
 * two boolean flags go with the query. The shared itemFilter action runs on every emitted list
 * through doOnNext.
 */
package com.bravelia.mobi.api;

import java.util.Iterator;

import com.bravelia.mobi.api.phone.CoinHelper;
import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;
import rx.functions.Action1;

/**
 * 基于一个String参数来获取内容列表.<br/>
 */
public class FilteredListRequest extends ListRequest<FilteredListRequest.FetchParams, Profile> {
    public static final class FetchParams implements UseCase.Params {
        private String query;
        /**
         * buildObservable accepts only modes 0, 1 and 2. The one-argument constructor gives 0,
         * withFlag gives 0 or 1, and withType gives 2.
         */
        private int mode;

        private FetchParams() {
        }

        public FetchParams(String query) {
            this(0, query);
        }

        public FetchParams(int mode, String query) {
            this.mode = mode;
            this.query = query;
        }

        public static FetchParams withFlag(boolean type, String query) {
            FetchParams params = new FetchParams();
            params.query = query;
            params.mode = type ? 1 : 0;
            return params;
        }

        public static FetchParams withType(String query) {
            FetchParams params = new FetchParams();
            params.query = query;
            params.mode = 2;
            return params;
        }
    }

    /**
     * Removes items from the emitted list in place, so downstream receives the same list object,
     * already filtered. Null items are kept, and a null list is skipped.
     */
    private Action1<ListResponse<Profile>> itemFilter = new Action1<ListResponse<Profile>>() {
        @Override
        public void call(ListResponse<Profile> type) {
            filterItems(type);
        }

        public void filterItems(ListResponse<Profile> container) {
            if (container != null) {
                Iterator<Profile> iterator = container.itemIterator();
                while (iterator.hasNext()) {
                    Profile product = iterator.next();
                    if (product != null && !CoinHelper.isVisibleCoin(product.getAvatar())) {
                        iterator.remove();
                    }
                }
            }
        }
    };


    @Override
    protected Observable<ListResponse<Profile>> buildObservable(FetchParams requestValue) {
        Observable<ListResponse<Profile>> ret;
        // Mode maps to the two flags as 0 → (false, false), 1 → (true, false) and 2 → (false,
        // true). For example, withFlag(true, q) calls fetchProfiles(q, true, false). Any other
        // mode throws here, while the Observable is being built.
        switch (requestValue.mode) {
            case 0:
                ret = DataProviders.getOrderSource().fetchProfiles(requestValue.query, false, false).doOnNext(itemFilter);
                break;
            case 1:
                ret = DataProviders.getOrderSource().fetchProfiles(requestValue.query, true, false).doOnNext(itemFilter);
                break;
            case 2:
                ret = DataProviders.getOrderSource().fetchProfiles(requestValue.query, false, true).doOnNext(itemFilter);
                break;
            default:
                throw new IllegalArgumentException("type not handle....");
        }
        return ret;
    }
}
