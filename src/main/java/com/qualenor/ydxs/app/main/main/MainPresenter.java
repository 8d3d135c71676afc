/*
 * Runs the main screen's network calls through RequestBusiness and keeps the cached user state in
 * UserMgr and UserHelper up to date. The device report is sent and its reply ignored. User info is
 * fetched and merged into the cached UserInfo, which starts a sign-config request for the same
 * project. That reply updates the signing fields and tells the view to refresh. Errors from the
 * user and sign requests reach the view's dealNetError only while hasView is true, so a reply that
 * comes after the view is gone is dropped.
 */
package com.qualenor.ydxs.app.main.main;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.cg.baseproject.interfaces.SubscriberOnNextListener;
import com.cg.baseproject.manager.UserMgr;
import com.cg.baseproject.model.UserInfo;
import com.cg.baseproject.request.retrofit.subscriber.CustomSubscriber;
import com.qualenor.ydxs.app.main.help.QDGJUserInfo;
import com.qualenor.ydxs.app.main.help.UserHelper;
import com.qualenor.ydxs.base.BasePresenter;
import com.qualenor.ydxs.common.model.EventBusTag;
import com.qualenor.ydxs.common.model.EventMessage;
import com.qualenor.ydxs.network.RequestBusiness;
import com.qualenor.ydxs.utils.OSUtils;

import org.greenrobot.eventbus.EventBus;

public class MainPresenter extends BasePresenter<IMainView> {

    public void requestUMInfo(Context context, String deviceToken) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Formats the resolution as width x height, e.g. 1080 by 1920 pixels gives "1080x1920".
        String screen = dm.widthPixels + "x" + dm.heightPixels;
        // The device name joins brand and model with "*", so brand A and model B give "A*B". The
        // device ID slot is filled from UserMgr's Android ID, and the systemCode literal is passed
        // as it stands.
        PostUMParam param = new PostUMParam(deviceToken, "Android", OSUtils.getSystem(), Build.VERSION.RELEASE, UserMgr.getInstance().getAndroidId(context), Build.BRAND + "*" + Build.MODEL, "1042011", screen);
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAPI()
                .requestUMInfo(param), new CustomSubscriber<Object>(new SubscriberOnNextListener<Object>() {
            // The reply carries nothing the screen uses; the call only reports the device.
            @Override
            public void onNext(Object o) {

            }
        }));
    }

    /**
     * Stores the fetched info before posting REFRESH_USER_INFO, so subscribers reading UserHelper see
     * fresh data.
     */
    public void getQDGJUserInfo() {
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAPI()
                .getQDGJUserInfo(), new CustomSubscriber<QDGJUserInfo>(new SubscriberOnNextListener<QDGJUserInfo>() {
            @Override
            public void onNext(QDGJUserInfo qdgjUserInfo) {
                UserHelper.INSTANCE.setQDGJUserInfo(qdgjUserInfo);
                EventBus.getDefault().post(new EventMessage<>(EventBusTag.REFRESH_USER_INFO, true));
            }

            @Override
            public void onError(int code, Throwable e) {
                if (hasView()) {
                    getView().dealNetError(code, e);
                }
            }
        }));
    }

    /**
     * isChangeRole is not used here; it is passed on to getSignInfo and from there to the view's
     * updateUserInfo.
     */
    public void getUserInfo(boolean isChangeRole) {
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance()
                .getAPI().getUserInfo(), new CustomSubscriber(new SubscriberOnNextListener<UserInfo>() {
            @Override
            public void onNext(UserInfo userInfo) {
                // Merges into the cached UserInfo instead of replacing it, so any field not copied
                // below keeps its cached value.
                UserInfo info = UserMgr.getInstance().getUserInfo();
                info.consultantName = userInfo.consultantName;
                info.consultantUuid = userInfo.consultantUuid;
                info.consultantPhone = userInfo.consultantPhone;
                info.consultantPortrait = userInfo.consultantPortrait;
                info.consultantRole = userInfo.consultantRole;
                info.consultantRoleCode = userInfo.consultantRoleCode;
                info.busProjectId = userInfo.busProjectId;
                info.busProjectName = userInfo.busProjectName;
                // This signCode is provisional; when the sign-config reply arrives, getSignInfo
                // overwrites it.
                info.signCode = userInfo.signCode;
                info.canSwitchRole = userInfo.canSwitchRole;
                info.teamId = userInfo.teamId;
                // The sign config is looked up by the project just received, so it follows a
                // project change.
                SignConfigParam param = new SignConfigParam();
                param.busProjectId = userInfo.busProjectId;
                getSignInfo(param, isChangeRole);
                UserMgr.getInstance().setUserInfo(info);
            }

            @Override
            public void onError(int code, Throwable e) {
                if (hasView()) {
                    getView().dealNetError(code, e);
                }
            }
        }));
    }

    /**
     * Called only from getUserInfo. When the reply arrives it re-reads the cached UserInfo and
     * copies in signCode and signFlag (0 no, 1 yes, per the entity), then saves it. The view is
     * notified after the save so it reads the new sign fields.
     */
    private void getSignInfo(SignConfigParam param, boolean isChangeRole) {
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAPI()
                .getSignConfig(param), new CustomSubscriber<SignConfigEntity>(new SubscriberOnNextListener<SignConfigEntity>() {
            @Override
            public void onNext(SignConfigEntity signConfigEntity) {
                UserInfo info = UserMgr.getInstance().getUserInfo();
                info.signCode = signConfigEntity.signCode;
                info.signFlag = signConfigEntity.signFlag;
                UserMgr.getInstance().setUserInfo(info);
                if (hasView()) {
                    getView().updateUserInfo(isChangeRole);
                }
            }

            @Override
            public void onError(int code, Throwable e) {
                if (hasView()) {
                    getView().dealNetError(code, e);
                }
            }
        }));
    }
}
