/*
 * Removes a follow relation: create checks and wraps a Category entry, and buildObservable sends
 * it to the API's updateCategory, emitting the resulting Category.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 删除跟随 */
public class DeleteUserRelationTask extends UseCase<DeleteUserRelationTask.DeleteUserRelationValues, Category> {

    @Override
    protected Observable<Category> buildObservable(DeleteUserRelationValues values) {
        return ApiFactory.createApi().updateCategory(values.userInfo);
    }

    public static DeleteUserRelationValues create(Category categories) {
        // Null input fails fast with IllegalArgumentException at creation time rather than when
        // the request is built, so every holder from this factory has a non-null entry.
        if (categories == null) {
            throw new IllegalArgumentException("DeleteUserRelationShipTask advUserInfoEntity cannot be null.");
        }
        DeleteUserRelationValues values = new DeleteUserRelationValues();
        values.userInfo = categories;
        return values;
    }

    static public final class DeleteUserRelationValues extends BaseParams {

        private Category userInfo;

        DeleteUserRelationValues() {}
    }
}
