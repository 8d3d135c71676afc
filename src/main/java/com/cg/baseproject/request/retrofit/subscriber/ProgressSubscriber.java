package com.cg.baseproject.request.retrofit.subscriber;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.cg.baseproject.interfaces.SubscriberOnNextListener;
import com.cg.baseproject.request.data.BaseResponse;
import com.cg.baseproject.utils.android.DialogUtils;

import io.reactivex.disposables.Disposable;

/**
 * CustomSubscriber that shows a progress dialog from subscription until the reply or failure.
 * The dialog is shown only when the context is an Activity that is not finishing.
 */
public class ProgressSubscriber<T> extends CustomSubscriber<T> {

    private final Context context;
    private Dialog dialog;

    public ProgressSubscriber(SubscriberOnNextListener<T> listener, Context context) {
        super(listener);
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = DialogUtils.createProgressDiaolg(context, "加载中...", false);
            dialog.show();
        }
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        dismiss();
        super.onNext(response);
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        super.onError(e);
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
