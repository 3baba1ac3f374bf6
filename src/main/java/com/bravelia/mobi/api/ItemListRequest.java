/*
 * Fetches Profile lists from the order source for a list of string values plus an include flag.
 * The three factories set both fields at once.
 */
package com.bravelia.mobi.api;

import java.util.Arrays;
import java.util.List;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

/**
 * 传递一个字符串列表和一个开关，<br/>
 * 返回一个 ListResponse，其中包含Profile<br/>
 */
public class ItemListRequest extends ListRequest<ItemListRequest.ItemListParams, Profile> {

    public static final class ItemListParams extends UseCase.BaseParams {
        private List<String> values;
        private boolean include;

        ItemListParams() {
        }
    }

    @Override
    protected Observable<ListResponse<Profile>> buildObservable(ItemListParams
                                                       requestParams) {
        return DataProviders.getOrderSource().fetchProfiles(requestParams.values,requestParams.include);
    }

    /**
     * Keeps the caller's list by reference, and include is always true here.
     */
    public static ItemListParams withList(List<String> values){
        ItemListParams params=new ItemListParams();
        params.values=values;
        params.include=true;
        return params;
    }

    public static ItemListParams withSingle(String value){
        ItemListParams params=new ItemListParams();
        // Arrays.asList wraps the single value in a fixed-size one-element list, so callers don't
        // have to build a list themselves.
        params.values=Arrays.asList(value);
        params.include=true;
        return params;
    }

    /**
     * Builds the same one-element list as withSingle, but with include set to false.
     */
    public static ItemListParams withSingleNegated(String value){
        ItemListParams params=new ItemListParams();
        params.values=Arrays.asList(value);
        params.include=false;
        return params;
    }
}
