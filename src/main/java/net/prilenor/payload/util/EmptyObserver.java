/*
 * Observer that discards every item, the completion signal and any error.
 */
package net.prilenor.payload.util;

import rx.Observer;

public class EmptyObserver<T> implements Observer<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(T t) {

    }
}
