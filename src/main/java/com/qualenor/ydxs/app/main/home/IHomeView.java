/*
 * Success callbacks that HomePresenter calls for each request; list failures arrive through
 * BaseView's dealNetError.
 */
package com.qualenor.ydxs.app.main.home;

import com.cg.baseproject.base.BaseView;

public interface IHomeView extends BaseView {
    void getMessageListResult(boolean isRefresh,MessageEntity entity);
    void getMessageCountResult(MessageCountEntity entity);
    void setReadStatusResult();
    void onQMYXLoginResult(QMYXLoginResult entity);
    void onQDGJAppletsInfo(AppletsInfo info);

}
