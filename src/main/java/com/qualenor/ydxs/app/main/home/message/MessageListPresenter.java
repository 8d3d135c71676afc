/*
 * Issues the three requests behind the message screen through RequestBusiness. Results reach the
 * view only while hasView reports one attached. The category and list loads use ProgressSubscriber
 * with the caller's context, and the read-status update uses CustomSubscriber without one.
 * getMessageList writes into the caller's MessageParam, so the paging state lives in the
 * activity's param object.
 */
package com.qualenor.ydxs.app.main.home.message;

import android.content.Context;

import com.cg.baseproject.interfaces.SubscriberOnNextListener;
import com.cg.baseproject.request.retrofit.subscriber.CustomSubscriber;
import com.cg.baseproject.request.retrofit.subscriber.ProgressSubscriber;
import com.qualenor.ydxs.app.main.home.MessageParam;
import com.qualenor.ydxs.app.main.home.ReadParam;
import com.qualenor.ydxs.base.BasePresenter;
import com.qualenor.ydxs.network.RequestBusiness;

import java.util.List;

public class MessageListPresenter extends BasePresenter<IMessageListView> {


    public void getMessageType(Context context) {
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAPI().getMessageType(), new ProgressSubscriber<List<MessageTypeEntity>>(
                new SubscriberOnNextListener<List<MessageTypeEntity>>() {
                    @Override
                    public void onNext(List<MessageTypeEntity> entity) {
                        // A result that arrives after the view has detached is dropped.
                        if (hasView())
                            getView().getMessageTypeResult(entity);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        // Errors go only to the base listener and the view gets no callback, so a
                        // failed category fetch leaves the screen without a popup or a list.
                        super.onError(code, e);
                    }
                }, context));
    }

    /**
     * The page number is written into the caller's param and kept there. For example, pages 1, 2
     * and 3 have loaded, so load more asks for 4, and a refresh resets to 1. A failed load more
     * steps it back, so the retry asks for the same page.
     */
    public void getMessageList(Context context, final boolean isRefresh, MessageParam param) {
        // A refresh starts from the first page, otherwise the next page is requested
        param.page.pageNum = isRefresh ? 1 : param.page.pageNum + 1;

        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAPI().getMessageList(param), new ProgressSubscriber<MessageListEntity>(
                new SubscriberOnNextListener<MessageListEntity>() {
                    @Override
                    public void onNext(MessageListEntity entity) {
                        if (hasView())
                            getView().getMessageListResult(isRefresh, entity);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        if (!isRefresh)
                            param.page.pageNum--;
                        super.onError(code, e);
                    }
                }, context));
    }

    /**
     * Sends the ids held in param.messageIdList. Success triggers setReadStatusResult, which
     * reloads the list, while failures reach only the base handler.
     */
    public void setReadStatus(ReadParam param) {
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAPI().setReadStatus(param), new CustomSubscriber<>(
                new SubscriberOnNextListener<Object>() {
                    @Override
                    public void onNext(Object entity) {
                        if (hasView())
                            getView().setReadStatusResult();
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        super.onError(code, e);
                    }
                }));
    }


}
