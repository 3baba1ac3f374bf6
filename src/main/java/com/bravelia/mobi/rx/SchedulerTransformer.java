/*
 * RxJava transformer for compose that runs upstream subscription work on the io scheduler and
 * delivers results on the Android main thread.
 */
package com.bravelia.mobi.rx;

import rx.Observable;
import rx.schedulers.Schedulers;

public class SchedulerTransformer<T> implements Observable.Transformer<T, T> {
    @Override
    public Observable<T> call(Observable<T> tObservable) {
        return applySchedulers(tObservable);
    }

    /**
     * subscribeOn moves the source's work off the main thread, and observeOn then hands each
     * emission back to it.
     */
    public Observable<T> applySchedulers(Observable<T> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
