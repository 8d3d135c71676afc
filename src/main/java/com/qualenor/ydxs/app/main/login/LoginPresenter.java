/*
 * Sends the login screen's network requests through RequestBusiness and passes each successful
 * result to the attached ILoginView. Each method builds a call from the shared API and hands it to
 * toSubscribe with a subscriber that wraps a SubscriberOnNextListener. In onNext the data goes to
 * the matching view method only when hasView() returns true, so a result that arrives with no view
 * is dropped. The presenter keeps no state of its own, and any order between the requests is left
 * to the caller.
 */
package com.qualenor.ydxs.app.main.login;

import android.content.Context;

import com.cg.baseproject.interfaces.SubscriberOnNextListener;
import com.cg.baseproject.request.retrofit.subscriber.CustomSubscriber;
import com.cg.baseproject.request.retrofit.subscriber.ProgressSubscriber;
import com.qualenor.ydxs.app.main.help.Tenant;
import com.qualenor.ydxs.app.main.help.UserHelper;
import com.qualenor.ydxs.base.BasePresenter;
import com.qualenor.ydxs.network.RequestBusiness;

import java.util.List;

public class LoginPresenter extends BasePresenter<ILoginView>{

    public void getImageCode() {
        // This uses CustomSubscriber rather than ProgressSubscriber, so unlike the other three
        // requests it needs no Context.
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance().getAPI().getLoginImageCode("2")
                , new CustomSubscriber<ImageCodeEntity>(new SubscriberOnNextListener<ImageCodeEntity>() {
                    @Override
                    public void onNext(ImageCodeEntity data) {
                        if (hasView()) {
                            getView().getImageCodeSuccess(data);
                        }
                    }
                }));
    }

    /**
     * Sends the phone number and the image-code fields from SmsCodeParam. On success the response
     * body is ignored, and the view only gets the getSmsCodeSuccess signal.
     */
    public void getSmsCode(Context context, SmsCodeParam param) {
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance().getAPI().getLoginSmsCode(param)
                , new ProgressSubscriber<Object>(new SubscriberOnNextListener<Object>() {
                    @Override
                    public void onNext(Object data) {
                        if (hasView()) {
                            getView().getSmsCodeSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        super.onError(code, throwable);
                    }
                }, context));
    }

    /**
     * Fetches the business list for the given login param and hands the list to the view
     * unchanged.
     */
    public void getBusinessList(Context context, LoginParam param) {
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance().getAPI().getLoginBusinessList(param)
                , new ProgressSubscriber<List<BusBusinessEntity>>(new SubscriberOnNextListener<List<BusBusinessEntity>>() {
                    @Override
                    public void onNext(List<BusBusinessEntity> data) {
                        if (hasView()) {
                            getView().getBusinessListResult(data);
                        }
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        super.onError(code, throwable);
                    }
                }, context));
    }

    public void login(Context context, LoginParam param) {
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance().getAPI().login(param)
                , new ProgressSubscriber<LoginEntity>(new SubscriberOnNextListener<LoginEntity>() {
                    @Override
                    public void onNext(LoginEntity data) {
                        // Runs only when a view is present. The tenant built from
                        // param.busBusinessId is stored in UserHelper before loginResult is
                        // called, so if the view is gone the tenant is not saved either.
                        if (hasView()) {
                            Tenant tenant = new Tenant();
                            tenant.setBusBusinessId(param.busBusinessId);
                            UserHelper.INSTANCE.setTenantInfo(tenant);
                            getView().loginResult(data);
                        }
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        super.onError(code, throwable);
                    }
                }, context));
    }
}
