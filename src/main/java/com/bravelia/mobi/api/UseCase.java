/*
 * Base for use cases that turn parameters into an RxJava Observable and run it. Subclasses supply
 * buildObservable. execute stores the params and callback, then subscribes through
 * SchedulerTransformer with a ResponseSubscriber and keeps each subscription in one
 * CompositeSubscription. executeSync instead blocks on the io scheduler until the first ok item
 * arrives. While paused, both execute methods do nothing, and setPaused or cancel also drops every
 * tracked subscription.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.data.ResponseInfo;
import com.bravelia.mobi.rx.SchedulerTransformer;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class UseCase<Q extends UseCase.Params, P extends ResponseInfo> {
    private boolean paused;
    private Q params;
    private Callback<P> callback;
    //订阅关系管理
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    public void setParams(Q params) {
        this.params = params;
    }

    public void setCallback(Callback<P> callback) {
        this.callback = callback;
    }

    void dispatch() {
        Observable<P> observable = buildObservable(params);
        // A subclass may return null; then nothing is subscribed and the callback is never called.
        if (observable != null) {
            subscriptions.add(observable.compose(new SchedulerTransformer()).subscribe(new ResponseSubscriber<>(callback)));
        }
    }

    /**
     * Skips the paused check and subscription tracking, so subscribing and unsubscribing are up to
     * the caller.
     */
    public final Observable<P> observe(Q params) {
        return buildObservable(params);
    }

    public final void execute(Q params, Callback<P> callback) {
        if (!paused) {
            setParams(params);
            setCallback(callback);
            dispatch();
        }
    }

    public final P executeSync(Q params) {
        P result = null;

        if (!paused) {
            Observable<P> observable = buildObservable(params);

            if (observable != null) {
                // Items that fail isOk are dropped; if none is left, firstOrDefault returns null,
                // the same result as a paused call.
                result = observable.filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object info) {
                        return ResponseSubscriber.isOk((P) info);
                    }
                }).subscribeOn(Schedulers.io())
                        .toBlocking()
                        .firstOrDefault(null);
            }
        }

        return result;
    }

    public void cancel() {
        setPaused(true);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        // Clears even when unpausing; clear unsubscribes the tracked subscriptions while leaving
        // the composite open for later adds.
        subscriptions.clear();
    }

    protected abstract Observable<P> buildObservable(Q params);

    public static abstract class BaseParams implements Params {
    }

    public interface Params {
    }

    public interface Callback<R> {
        void onSuccess(R data);

        void onError(int code, String msg);
    }


    public static class EmptyParams extends BaseParams {
    }
}
