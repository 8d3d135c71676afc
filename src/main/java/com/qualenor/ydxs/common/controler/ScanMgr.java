/*
 * Launches a QR/barcode scanning screen once camera permission is granted, then validates what the
 * scanner read. The scan result comes back through the caller activity's onActivityResult. The
 * caller passes that Intent either to parseScanInfo, which expects a code of the form
 * prefix.content whose prefix matches an equipment code, or to originalScanInfo, which accepts
 * only text containing a fixed host string. Both parsers return an empty string on any rejection,
 * with a toast in every case except a prefix mismatch.
 */
package com.qualenor.ydxs.common.controler;

import static android.Manifest.permission.CAMERA;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.cg.baseproject.utils.StringUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.qualenor.ydxs.R;
import com.qualenor.ydxs.app.main.help.ToastHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 扫码
 */
public class ScanMgr {

    private static ScanMgr mgr;

    /**
     * Default request code used by the one-argument startScan; the scan result Intent arrives
     * under this code.
     */
    public static final int REQUEST_CODE_SCAN = 600;

    private ScanMgr() {

    }

    public static synchronized ScanMgr getInstance() {
        if (mgr == null)
            return new ScanMgr();
        else
            return mgr;
    }


    /**
     * 开始扫码
     *
     * @param activity 依附的activity
     */
    public void startScan(FragmentActivity activity) {
        startScan(REQUEST_CODE_SCAN, activity);
    }

    /**
     * 开始扫码
     *
     * @param activity 依附的activity
     */
    public void startScan(int activityCode, FragmentActivity activity) {

        // Camera permission is requested on every call, and the scanner opens only after it is
        // granted.
        new RxPermissions(activity).request(CAMERA).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean value) {
                if (value) {

                    Intent intent = new Intent(activity, CaptureActivity.class);
                    /*ZxingConfig是配置类
                     *可以设置是否显示底部布局，闪光灯，相册，是否播放提示音  震动
                     *设置扫描框颜色等
                     * 也可以不传这个参数
                     * */
                    ZxingConfig config = new ZxingConfig();
                    config.setPlayBeep(true);//是否播放扫描声音 默认为true
                    config.setShake(true);//是否震动  默认为true
                    config.setDecodeBarCode(true);//是否扫描条形码 默认为true
                    config.setReactColor(R.color.mainBlue);//设置扫描框四个角的颜色 默认为淡蓝色
                    config.setFrameLineColor(R.color.mainBlue);//设置扫描框边框颜色 默认无色
                    config.setScanLineColor(R.color.mainBlue);//设置扫描线的颜色 默认白色
                    config.setFullScreenScan(false);//是否全屏扫描  默认为true  设为false则只会在扫描框中扫描

                    // The scanner screen reads its settings from the extra key zxingConfig.
                    intent.putExtra("zxingConfig", config);
                    // activityCode lets callers separate several scan flows in onActivityResult.
                    activity.startActivityForResult(intent, activityCode);

                } else {
                    ToastHelper.INSTANCE.showToast("权限拒绝，无法使用手机摄像头扫码~");
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 解析扫描信息
     */
    public String parseScanInfo(Context context, int equipcode, Intent data) {

        // A missing result Intent is treated the same as an invalid code.
        if (data == null) {
            ToastHelper.INSTANCE.showToast("请扫描正确的二维码~");

            return "";
        }

        // codedContent is the extra key that holds the decoded text.
        String content = data.getStringExtra("codedContent");

        if (StringUtils.isEmpty(content)) {
            ToastHelper.INSTANCE.showToast("请扫描正确的二维码~");
            return "";
        }

        //如果码里包含http 那么说明可能是其他二维码 toast提示 需要扫描我们的二维码
        if (StringUtils.nullToEmpty(content).indexOf("http") > -1) {
            ToastHelper.INSTANCE.showToast("请扫描正确的二维码~");
            return "";
        }

        //码格式为 前缀.内容，前缀需与equipcode一致
        String[] codes = content.split("\\.");

        if (codes == null || codes.length != 2) {
            ToastHelper.INSTANCE.showToast("请扫描正确的二维码~");
            return "";
        }

        // The prefix must equal equipcode written in decimal; for example, equipcode 7 with
        // "7.ABC" returns "ABC". A mismatch returns an empty string without any toast.
        if (!StringUtils.equalsStr(codes[0], String.valueOf(equipcode))) {
            return "";
        }

        return codes[1];
    }

    /**
     * 解析扫描信息
     */
    public String originalScanInfo(Context context, Intent data) {

        if (data == null) {
            ToastHelper.INSTANCE.showToast("未识别到有效信息~");
            return "";
        }

        String content = data.getStringExtra("codedContent");

        if (StringUtils.isEmpty(content)) {
            ToastHelper.INSTANCE.showToast("未识别到有效信息~");
            return "";
        }

        // The whole text is returned unchanged when it contains the portal host anywhere; no
        // prefix check is done on this path.
        if (StringUtils.nullToEmpty(content).contains("delivery.portal.example")) {
            return content;
        } else {
            ToastHelper.INSTANCE.showToast("请扫描正确的二维码~");
        }

        return "";
    }

    public interface ScanResultState {

    }
}
