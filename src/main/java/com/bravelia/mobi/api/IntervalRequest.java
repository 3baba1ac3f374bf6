/*
 * Requests MessageEntry lists from the depth source over a time range, first converting a minute
 * count into a period index. startTime, endTime and the active flag pass through unchanged.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.MessageEntry;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

/**
 * 按时间间隔与起止时间获取 MessageEntry 列表.<br/>
 */
public class IntervalRequest extends ListRequest<IntervalRequest.IntervalParams, MessageEntry> {
    public static class IntervalParams extends UseCase.BaseParams {
        private int code;
        private long startTime;
        private long endTime;
        private boolean active;

        /**
         * The minute argument is stored as code, and buildObservable later accepts only 5, 10, 15,
         * 20 and 25.
         */
        public IntervalParams(int minute, long startTime, long endTime, boolean activeTime) {
            this.code = minute;
            this.startTime = startTime;
            this.endTime = endTime;
            this.active = activeTime;
        }
    }

    @Override
    protected Observable<ListResponse<MessageEntry>> buildObservable(IntervalParams
                                                               requestParams) {
        int period=0;
        // Each accepted minute count maps to its value divided by five: 5 → 1, 15 → 3 and 25 → 5.
        // Any other value, such as 30 or 0, throws IllegalArgumentException before the depth
        // source is called.
        switch (requestParams.code){
            case 5:
                period= 1;
                break;
            case 10:
                period=2;
                break;
            case 15:
                period=3;
                break;
            case 20:
                period=4;
                break;
            case 25:
                period=5;
                break;
            default:
                throw new IllegalArgumentException("type error");
        }
        return DataProviders.getDepthSource().fetchRange(period,requestParams.startTime,requestParams.endTime,requestParams.active);
    }
}
