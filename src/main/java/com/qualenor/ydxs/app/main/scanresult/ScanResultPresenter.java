/*
 * Makes the three network calls behind the scan screen through RequestBusiness, each wrapped in a
 * ProgressSubscriber built with the caller's context. requestScanInfo resolves the scanned URL. If
 * the type code matches ScanResultEnum.QD, it chains into requestSignData with the returned
 * project id; otherwise it reports notRight. requestSignData and sign pass success or failure to
 * the view. Every callback checks hasView() first and skips the view when it is false.
 */
package com.qualenor.ydxs.app.main.scanresult;

import android.content.Context;

import com.cg.baseproject.interfaces.SubscriberOnNextListener;
import com.cg.baseproject.request.retrofit.subscriber.ProgressSubscriber;
import com.qualenor.ydxs.app.main.scanresult.entity.SignInfoEntity;
import com.qualenor.ydxs.app.main.scanresult.param.SignParam;
import com.qualenor.ydxs.base.BasePresenter;
import com.qualenor.ydxs.network.RequestBusiness;

public class ScanResultPresenter extends BasePresenter<IScanResultView> {
    public void requestScanInfo(final Context context, String url, String id) {
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAPI().requestBusinessUuid(url, id), new ProgressSubscriber(new SubscriberOnNextListener<ScanResultEntity>() {
            @Override
            public void onNext(ScanResultEntity resultEntity) {
                // Only this type continues; any other code ends in notRight(), which closes the
                // screen.
                if(resultEntity.qrcodeTypeCode== ScanResultEnum.QD.getCode()){
                    SignParam param = new SignParam();
                    // The sign info is fetched for the project id taken from the code, not the
                    // user's current one.
                    param.busProjectId = resultEntity.qrcodeData.busProjectId;
                    requestSignData(context,param);
                }else {
                    if (hasView()) {
                        getView().notRight();
                    }
                }
            }
            @Override
            public void onError(int code, Throwable throwable) {
                if (hasView()) {
                    getView().dealNetError(code, throwable);
                }
            }
        }, context));
    }

    public void requestSignData(final Context context, final SignParam param) {
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAPI().getSignInfo(param), new ProgressSubscriber(new SubscriberOnNextListener<SignInfoEntity>() {
            @Override
            public void onNext(SignInfoEntity resultEntity) {
                if (hasView()) {
                    // The id is passed back so the view can compare the scanned project with the
                    // user's selected one.
                    getView().requestSignDataResult(resultEntity,param.busProjectId);
                }
            }

            @Override
            public void onError(int code, Throwable throwable) {
                if (hasView()) {
                    getView().dealNetError(code, throwable);
                }
            }
        }, context));
    }

    public void sign(final Context context, SignParam param) {
        // The reply body is typed Object and ignored; reaching onNext counts as success.
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAPI().sign(param), new ProgressSubscriber(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object resultEntity) {
                if (hasView()) {
                    getView().signResult();
                }
            }

            @Override
            public void onError(int code, Throwable throwable) {
                if (hasView()) {
                    getView().dealNetError(code, throwable);
                }
            }
        }, context));
    }
}
