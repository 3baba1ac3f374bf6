/*
 * Routes a string to the history source's deleteNote or markNoteRead, according to the mode passed
 * with it, and emits the EmptyEntity returned.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.EmptyEntity;

import rx.Observable;

/**
 * 传递一对参数，表现开启与关闭功能.<br/>
 */
public class ModeRequest extends UseCase<ModeRequest.ModeParams, EmptyEntity> {
    /**
     * mode picks deleteNote (MODE_ONE) or markNoteRead (MODE_TWO) for value.
     */
    public static final class ModeParams implements UseCase.Params {
        private String value;
        private int mode;

        public static int MODE_ONE = 1;
        public static int MODE_TWO = 2;

        public ModeParams(String value, int mode) {
            this.value = value;
            this.mode = mode;
        }
    }

    @Override
    protected Observable<EmptyEntity> buildObservable(ModeParams
                                                   requestParams) {
        // mode is compared with MODE_ONE and then with MODE_TWO. For example, new ModeParams(id,
        // 2) reaches markNoteRead(id), and a mode that matches neither makes this return null.
        return requestParams.mode == ModeParams.MODE_ONE ? DataProviders.getHistorySource().deleteNote(requestParams.value) :
                requestParams.mode == ModeParams.MODE_TWO ? DataProviders.getHistorySource().markNoteRead(requestParams.value) : null;
    }
}
