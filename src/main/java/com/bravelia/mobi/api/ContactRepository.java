package com.bravelia.mobi.api;

import java.util.List;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.FriendEntity;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

/**
 * type picks how the request is read: 0 uses userId, 1 uses userIds. Any other value throws when
 * the request is built.
 */
public class ContactRepository extends ListRequest<ContactRepository.ContactParams, FriendEntity> {

    /**
     * Defaults to 0, the single-user mode.
     */
    private int type = 0;

    public ContactRepository() {
        this(0);
    }

    public ContactRepository(int type) {
        this.type = type;
    }

    @Override
    protected Observable<ListResponse<FriendEntity>> buildObservable(ContactParams request) {
        Observable<ListResponse<FriendEntity>> obs;
        switch (type) {
            case 0:
                // A userId of -1, set by the no-argument ContactParams, means no user id, so the
                // overload without arguments is called.
                obs = request.userId == -1 ?
                        DataProviders.getMarketSource().fetchFriends()
                        : DataProviders.getMarketSource().fetchFriends(request.userId);
                break;
            case 1:
                // Type 1 reads only userIds. A ContactParams built with a user id leaves userIds null.
                obs = DataProviders.getMarketSource().fetchFriendsByIds(request.userIds);
                break;
            default:
                throw new IllegalArgumentException("type error");
        }
        return obs;
    }

    public static class ContactParams extends UseCase.BaseParams {
        private long userId;
        private List<String> userIds;

        public ContactParams() {
            this(-1L);
        }

        public ContactParams(long userId) {
            this.userId = userId;
        }

        /**
         * This constructor leaves userId at 0, not -1, so under type 0 it calls fetchFriends(0).
         */
        public ContactParams(List<String> userIds) {
            this.userIds = userIds;
        }
    }
}
