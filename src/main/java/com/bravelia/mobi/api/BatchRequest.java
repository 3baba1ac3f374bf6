/*
 * Turns a BatchParams into one account-source call that emits a UserProfile2. buildObservable
 * reads the type set by whichever constructor was used and forwards the matching fields. The
 * params object is the only state, and no field changes after construction.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.UserProfile2;

import rx.Observable;

/**
 * 返回一份 UserProfile2 数据.<br/>
 */
public class BatchRequest extends UseCase<BatchRequest.BatchParams, UserProfile2> {

    /**
     * type chooses the call: 1000 goes to create with eight strings and a switch, 2000 to
     * fetchProfile. Each constructor sets its own type.
     */
    public static class BatchParams implements UseCase.Params {
        private int type = 0;
        private String code;
        private String title;
        private String subtitle;
        private String description;
        private String startDate;
        private String endDate;
        private String location;
        private String owner;
        private String status;
        private boolean published;

        /**
         * Fills only code and leaves the other strings null; type 2000 reads nothing else.
         */
        public BatchParams(String code) {
            this.code = code;
            type = 2000;
        }

        /**
         * The arguments land in title, subtitle, description, startDate, endDate, location, owner
         * and status in that order, and register receives them in the same order, so swapping two
         * here swaps them in the request.
         */
        public BatchParams(String first, String second, String third, String fourth, String five, String six, String seven, String eight,
                           boolean bool) {
            this.title = first;
            this.subtitle = second;
            this.description = third;
            this.startDate = fourth;
            this.endDate = five;
            this.location = six;
            this.owner = seven;
            this.status = eight;
            this.published = bool;
            type = 1000;
        }


    }

    @Override
    protected Observable<UserProfile2> buildObservable(BatchParams
                                                       requestParams) {
        Observable<UserProfile2> result = null;

        // A type other than 1000 or 2000 matches no case, and the method returns null.
        switch (requestParams.type) {
            case 1000:
                // Type 1000 calls register with the eight strings and the flag.
                result = DataProviders.getAccountSource().register(requestParams.title, requestParams.subtitle, requestParams.description, requestParams.startDate, requestParams.endDate, requestParams.location, requestParams.owner, requestParams.status, requestParams.published);
                break;
            case 2000:
                result = DataProviders.getAccountSource().fetchProfile(requestParams.code);
                break;
        }
        return result;
    }
}
