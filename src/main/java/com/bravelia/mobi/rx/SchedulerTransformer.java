package com.bravelia.mobi.rx;

import rx.c_2;
import rx.schedulers.Schedulers;

/**
 * Reusable transformer that applies one scheduler setup to any stream, so callers share the same
 * threading.
 */
public class SchedulerTransformer<T> implements c_2.c<T, T> {
    @Override
    public c_2<T> call(c_2<T> tObservable) {
        return applySchedulers(tObservable);
    }

    /**
     * Subscribes on the IO scheduler and delivers results on the Android scheduler.
     */
    public c_2<T> applySchedulers(c_2<T> observable) {
        return observable
                .b(Schedulers.io())
                .a(rx.android.b.a_2.a());
    }
}
