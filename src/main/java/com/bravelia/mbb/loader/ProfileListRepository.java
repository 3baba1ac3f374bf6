/*
 * Pages through Profile results. buildObservable passes the query, type, page size and page index
 * to the trade session's fetchProfiles, and the public factories create0 to create3 fix the page
 * size at 20 and pick pages 0 to 3.
 */
package com.bravelia.mbb.loader;

import com.bravelia.mbb.util.TradeAccountFactory;
import com.bravelia.mobi.api.ResultListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.content.Profile;
import com.bravelia.mobi.data.model.base.TaggedListResponse;

import rx.Observable;

public class ProfileListRepository extends ResultListRequest<ProfileListRepository.Params, Profile> {

    public ProfileListRepository() {
    }

    @Override
    protected Observable<TaggedListResponse<Profile>> buildObservable(Params parameter) {
        return TradeAccountFactory.createTradeSession().fetchProfiles(parameter.query, parameter.type, parameter.pageSize, parameter.page);
    }

    /**
     * create0 and the other three factories differ only in page index; for example, create2(q, t)
     * yields pageSize 20 and page 2.
     */
    public static Params create0(String query, String type) {
        return create(query, type, 20, 0);
    }

    public static Params create1(String query, String type) {
        return create(query, type, 20, 1);
    }

    public static Params create2(String query, String type) {
        return create(query, type, 20, 2);
    }

    public static Params create3(String query, String type) {
        return create(query, type, 20, 3);
    }

    /**
     * Package-private, so a different page size, or a page beyond 3, can only be built from inside
     * this package.
     */
    static Params create(String query, String type, int pageSize, int page) {
        Params params = new Params();
        params.query = query;
        params.type = type;
        params.pageSize = pageSize;
        params.page = page;
        return params;
    }
    
    public static final class Params extends UseCase.BaseParams {
        
        String query;
        String type;
        int pageSize;
        int page;

        Params() {}
    }
}
