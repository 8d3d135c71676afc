package com.cg.baseproject.interfaces;

import com.cg.baseproject.utils.android.ToastUtils;

/**
 * Receives the data of a successful reply, or the failure.
 */
public abstract class SubscriberOnNextListener<T> {

    public abstract void onNext(T t);

    /**
     * code is the backend code, or -1 for a transport failure. By default the message is toasted.
     */
    public void onError(int code, Throwable throwable) {
        ToastUtils.showShort(throwable.getMessage());
    }
}
