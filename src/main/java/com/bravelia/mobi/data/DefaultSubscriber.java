/*
 * RxJava subscriber whose callbacks do nothing except print error stack traces; subclasses
 * override as needed.
 */
package com.bravelia.mobi.data;

import rx.Subscriber;

public class DefaultSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(T t) {

    }
}
