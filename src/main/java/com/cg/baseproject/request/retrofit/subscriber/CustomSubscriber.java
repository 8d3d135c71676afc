/*
 * Turns the RxJava Observer events for a BaseResponse into the two SubscriberOnNextListener
 * callbacks, so callers handle data and errors without looking at the envelope. onSubscribe and
 * onComplete do nothing here and are left for subclasses to use.
 */
package com.cg.baseproject.request.retrofit.subscriber;

import com.cg.baseproject.interfaces.SubscriberOnNextListener;
import com.cg.baseproject.request.data.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Unwraps a BaseResponse: code 200 gives listener.onNext(data), any other code
 * listener.onError(code, new Exception(msg)); a transport failure gives onError(-1, throwable).
 */
public class CustomSubscriber<T> implements Observer<BaseResponse<T>> {

    protected SubscriberOnNextListener<T> listener;

    public CustomSubscriber(SubscriberOnNextListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response.code == 200) {
            listener.onNext(response.data);
        } else {
            // The backend msg becomes the exception message, which the default onError toasts.
            listener.onError(response.code, new Exception(response.msg));
        }
    }

    @Override
    public void onError(Throwable e) {
        listener.onError(-1, e);
    }

    @Override
    public void onComplete() {
    }
}
