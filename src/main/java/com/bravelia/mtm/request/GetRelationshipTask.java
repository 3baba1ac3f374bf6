/*
 * Loads a list of Category entries for a user in one of two directions: the factories store the
 * user id with a direction code, and buildObservable forwards both to fetchCategories, returning a
 * TaggedListResponse through the ResultListRequest base.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.ResultListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.base.TaggedListResponse;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/**
 * 获取跟随列表(followers)，获取解除跟随列表(unfollow list)
 */
public class GetRelationshipTask extends ResultListRequest<GetRelationshipTask.GetRelationshipValues, Category> {


    @Override
    protected Observable<TaggedListResponse<Category>> buildObservable(GetRelationshipValues values) {
        return ApiFactory.createApi().fetchCategories(values.userId, values.direction);
    }

    /**
     * 跟随
     */
    static public GetRelationshipValues createFollow(String userId) {
        GetRelationshipValues values = new GetRelationshipValues();
        values.userId = userId;
        // Direction 1 selects the follow list.
        values.direction = 1;
        return values;
    }

    /**
     * 解除跟随
     */
    static public GetRelationshipValues createUnfollow(String userId) {
        GetRelationshipValues values = new GetRelationshipValues();
        values.userId = userId;
        // Direction -1 selects the unfollow list; 1 and -1 are the only codes the factories
        // produce.
        values.direction = -1;
        return values;
    }

    static public final class GetRelationshipValues extends UseCase.BaseParams {

        private String userId;
        private int direction;

        GetRelationshipValues() {}
    }
}
