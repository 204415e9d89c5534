/*
 * ProgressSubscriber passes each result to onNext and a failure's message to onError.
 */
package com.CytaVio.remote.retrofit.progress;

/**
 * Hears a server call's result, or its error text.
 */
public interface SubscriberOnNextListener<T> {

    void onNext(T t);
    void onError(String error);
}
