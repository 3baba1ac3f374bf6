/*
 * RxJava subscriber base: onCompleted and onNext do nothing, and onError passes the throwable to
 * CrashReporter.
 */
package com.bravelia.mobi.api;

import com.bravelia.mobi.common.CrashReporter;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T>{
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        CrashReporter.reportCrash(e);
    }

    @Override
    public void onNext(T responseInfo) {

    }
}
