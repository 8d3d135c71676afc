/*
 * Runs the network requests behind the mine screen and reports the results to an attached IMyView.
 * Each method passes an API call to RequestBusiness.toSubscribe with a subscriber. The two
 * user-info fetches use CustomSubscriber, which takes no Context. The other requests use
 * ProgressSubscriber, which takes the caller's Context. Every call to getView is guarded by
 * hasView, so a response that arrives after the view detaches is dropped. Changing the portrait is
 * a chain: an optional file upload, then changeHeadImg, then getUserInfo to refresh the cached
 * user.
 */
package com.qualenor.ydxs.app.main.mine;

import android.content.Context;

import com.cg.baseproject.interfaces.SubscriberOnNextListener;
import com.cg.baseproject.manager.UserMgr;
import com.cg.baseproject.model.UserInfo;
import com.cg.baseproject.request.retrofit.subscriber.CustomSubscriber;
import com.cg.baseproject.request.retrofit.subscriber.ProgressSubscriber;
import com.cg.baseproject.utils.StringUtils;
import com.qualenor.ydxs.app.main.help.QDGJUserInfo;
import com.qualenor.ydxs.app.main.help.UserHelper;
import com.qualenor.ydxs.app.main.main.PostUMParam;
import com.qualenor.ydxs.base.BasePresenter;
import com.qualenor.ydxs.common.model.EventBusTag;
import com.qualenor.ydxs.common.model.EventMessage;
import com.qualenor.ydxs.common.model.HttpEntity_UploadResource;
import com.qualenor.ydxs.network.FileTransMgr;
import com.qualenor.ydxs.network.RequestBusiness;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyPresenter extends BasePresenter<IMyView> {
    public void getUserInfo() {
        // The listed fields are copied into the UserInfo already cached in UserMgr instead of
        // replacing it. Fields not copied here keep their cached values.
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAPI().getUserInfo(), new CustomSubscriber(new SubscriberOnNextListener<UserInfo>() {
            public void onNext(UserInfo u) {
                UserInfo userInfo = UserMgr.getInstance().getUserInfo();
                userInfo.consultantName = u.consultantName;
                userInfo.consultantPhone = u.consultantPhone;
                userInfo.consultantPortrait = u.consultantPortrait;
                userInfo.consultantRole = u.consultantRole;
                userInfo.consultantRoleCode = u.consultantRoleCode;
                userInfo.busProjectId = u.busProjectId;
                userInfo.busProjectName = u.busProjectName;
                userInfo.signCode = u.signCode;
                userInfo.canSwitchRole = u.canSwitchRole;
                userInfo.teamId = u.teamId;
                // The merged object is stored before the view is notified, so updateUserInfo reads
                // the new values.
                UserMgr.getInstance().setUserInfo(userInfo);
                if (hasView()) {
                    getView().updateUserInfo();
                }
            }

            // Failures reach the view through dealNetError. With no view attached, they are
            // dropped.
            public void onError(int code, Throwable e) {
                if (hasView()) {
                    getView().dealNetError(code, e);
                }
            }
        }));
    }

    public void getProjectList(Context context) {
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAPI().getProjectList(), new ProgressSubscriber(new SubscriberOnNextListener<List<ProjectEntity>>() {
            @Override
            public void onNext(List<ProjectEntity> list) {
                if (hasView()) {
                    getView().getProjectListResult(list);
                }
            }

            // Errors are left to the listener's base handling, and the view is not told.
            @Override
            public void onError(int tag, Throwable e) {
                super.onError(tag, e);
            }
        }, context));
    }

    /**
     * param carries the busProjectId to switch to. On success, the view's switchProjectResult
     * decides what follows.
     */
    public void switchProject(Context context, SwitchProjectParam param) {
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAPI().switchProject(param), new ProgressSubscriber(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                if (hasView()) {
                    getView().switchProjectResult();
                }
            }

            @Override
            public void onError(int tag, Throwable e) {
                super.onError(tag, e);
            }
        }, context));
    }

    public void switchRole(Context context) {
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAPI().switchRole(), new ProgressSubscriber(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                if (hasView()) {
                    getView().switchRoleResult();
                }
            }

            @Override
            public void onError(int tag, Throwable e) {
                super.onError(tag, e);
            }
        }, context));
    }

    public void logOut(Context mContext) {
        // The logout body pairs the device's Android id from UserMgr with a fixed code string.
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAPI().logOut(new PostUMParam(UserMgr.getInstance().getAndroidId(mContext), "1042011")), new ProgressSubscriber(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object model) {
                if (hasView()) {
                    getView().logOutResult();
                }
            }

            @Override
            public void onError(int tag, Throwable e) {
                super.onError(tag, e);
            }
        }, mContext));
    }

    /**
     * A non-empty portraitPath is treated as a local file to upload first. After the upload it is
     * replaced with the server's fileFullPath. An empty path skips the upload and sends param
     * unchanged.
     */
    public void saveHeadImage(final Context context, final ChangeHeadParam param) {
        if (StringUtils.isNotEmpty(param.portraitPath)) {
            FileTransMgr.uploadZip(param.portraitPath, new FileTransMgr.UpLoadCompleteListenner() {
                @Override
                public void onComplecte(boolean result, String msg, HttpEntity_UploadResource model) {
                    // The portrait changes only to an uploaded file's address. A failed upload
                    // shows its message and sends nothing.
                    if (result && model != null) {
                        // This overwrites the caller's param object, so after success its
                        // portraitPath is the uploaded file's address and no longer the local
                        // path.
                        param.portraitPath = model.data.fileFullPath;
                        uploadJson(context, param);
                    } else if (hasView()) {
                        getView().showMsg(msg);
                    }
                }

                // Upload progress is not reported.
                @Override
                public void onProgress(int pre) {
                }
            });
        } else {
            uploadJson(context, param);
        }
    }

    /**
     * There is no direct view callback on success. The view learns of the new portrait when the
     * getUserInfo call that follows runs updateUserInfo.
     */
    private void uploadJson(Context context, ChangeHeadParam param) {
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAPI().changeHeadImg(param), new ProgressSubscriber(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                getUserInfo();
            }

            @Override
            public void onError(int tag, Throwable e) {
                if (hasView()) {
                    getView().dealNetError(tag, e);
                }
            }
        }, context));
    }

    /**
     * Fetches the QDGJ user info into UserHelper and announces it through EventBus instead of
     * through the view.
     */
    public void getQDGJUserInfo() {
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAPI().getQDGJUserInfo(), new CustomSubscriber(new SubscriberOnNextListener<QDGJUserInfo>() {
            public void onNext(QDGJUserInfo u) {
                // Cached before REFRESH_USER_INFO is posted, so subscribers read the new data. The
                // event is posted even with no view attached.
                UserHelper.INSTANCE.setQDGJUserInfo(u);
                EventBus.getDefault().post(new EventMessage<>(EventBusTag.REFRESH_USER_INFO, true));
            }

            public void onError(int code, Throwable e) {
                if (hasView()) {
                    getView().dealNetError(code, e);
                }
            }
        }));
    }
}
