/*
 * Use case that wraps the opinion, system version and device model in FeedbackParams and, when
 * run, turns them into the RemoteUserSource observable that UseCase executes.
 */
package com.bravelia.mobi.module.usercenter.feedback.submit;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.remote.RemoteUserSource;

import rx.Observable;

/**
 * Sends the user's opinion with the system version and device model as one feedback request.
 */
public class FeedbackRequest extends UseCase<FeedbackRequest.FeedbackParams, EmptyEntity> {

    /**
     * Immutable holder; its fields are private, but buildObservable reads them directly, which
     * Java allows for a nested class.
     */
    public static final class FeedbackParams implements UseCase.Params {
        private final String opinion;
        private final String systemVersion;
        private final String mobileModel;

        public FeedbackParams(String opinion, String systemVersion, String mobileModel) {
            this.opinion = opinion;
            this.systemVersion = systemVersion;
            this.mobileModel = mobileModel;
        }
    }

    @Override
    protected Observable<EmptyEntity> buildObservable(FeedbackParams params) {
        return RemoteUserSource.getInstance().updatePassword(params.opinion, params.systemVersion, params.mobileModel);
    }
}
