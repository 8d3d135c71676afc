/*
 * Sends the home screen's network requests through the RequestBusiness singleton and passes each
 * result to the attached IHomeView. Every success callback checks hasView() first, so a response
 * that arrives after the view has detached is dropped. Only the message list reports failures to
 * the view, through dealNetError; the other calls leave errors to the listener's own onError.
 * Paging state is not held here but in the caller's MessageParam, which getMessageList changes in
 * place. Calls that take a Context use ProgressSubscriber with that context, and the rest use
 * CustomSubscriber.
 */
package com.qualenor.ydxs.app.main.home;

import android.content.Context;

import com.cg.baseproject.interfaces.SubscriberOnNextListener;
import com.cg.baseproject.request.retrofit.subscriber.CustomSubscriber;
import com.cg.baseproject.request.retrofit.subscriber.ProgressSubscriber;
import com.qualenor.ydxs.base.BasePresenter;
import com.qualenor.ydxs.network.RequestBusiness;

public class HomePresenter extends BasePresenter<IHomeView> {

    public void getMessageList(Context mContext, boolean isRefresh, MessageParam params) {
        // This changes params in place: a refresh resets to page 1, otherwise the page advances
        // before the request, e.g. 3 becomes 4, and steps back if it fails. Reuse the same
        // MessageParam across loads.
        params.page.pageNum = isRefresh ? 1 : ++params.page.pageNum;
        // toSubscribe pairs the API call with the subscriber that receives its result.
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance().getAPI().getHomeMessageList(params),
                new ProgressSubscriber<>(new SubscriberOnNextListener<MessageEntity>() {
                    @Override
                    public void onNext(MessageEntity entity) {
                        if (hasView()) {
                            // isRefresh is passed back so the view can choose between replacing
                            // and appending rows, as HomeMessageAdapter.setList does with its own
                            // flag.
                            getView().getMessageListResult(isRefresh,entity);
                        }
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        // A refresh never incremented the page, so on failure it stays at 1 and
                        // only a load-more is rolled back.
                        if (!isRefresh) {
                            params.page.pageNum--;
                        }
                        if (hasView()) {
                            getView().dealNetError(code, throwable);
                        }
                    }
                }, mContext));
    }

    /**
     * The count result reaches the view only on success, and this call shows no progress context.
     */
    public void getMessageCount(MessageParam params) {
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance().getAPI().getUnreadMessageCount(params),
                new CustomSubscriber<>(new SubscriberOnNextListener<MessageCountEntity>() {
                    @Override
                    public void onNext(MessageCountEntity entity) {
                        if (hasView()) {
                            getView().getMessageCountResult(entity);
                        }
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        // Errors go to the listener's default handling; the view is not notified.
                        super.onError(code, throwable);
                    }
                }));
    }

    /**
     * The response body is ignored, and the view is only told that the update succeeded.
     */
    public void setReadStatus(ReadParam params) {
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance().getAPI().setReadStatus(params),
                new CustomSubscriber<>(new SubscriberOnNextListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (hasView()) {
                            getView().setReadStatusResult();
                        }
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        super.onError(code, throwable);
                    }
                }));
    }


    /**
     * The result, including its status and token, is passed unchanged to onQMYXLoginResult.
     */
    public void loginQMYX(Context mContext, QMYXLoginParam params) {
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance().getAPI().loginQMYX(params),
                new ProgressSubscriber<>(new SubscriberOnNextListener<QMYXLoginResult>() {
                    @Override
                    public void onNext(QMYXLoginResult entity) {
                        if (hasView()) {
                            getView().onQMYXLoginResult(entity);
                        }
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        super.onError(code, throwable);
                    }
                }, mContext));
    }

    /**
     * This request takes no parameters; the AppletsInfo result goes to onQDGJAppletsInfo.
     */
    public void queryQDGJAppletsInfo(Context mContext) {
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance().getAPI().queryQDGJAppletsInfo(),
                new ProgressSubscriber<>(new SubscriberOnNextListener<AppletsInfo>() {
                    @Override
                    public void onNext(AppletsInfo result) {
                        if (hasView()) {
                            getView().onQDGJAppletsInfo(result);
                        }
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        super.onError(code, throwable);
                    }

                }, mContext));
    }
}
