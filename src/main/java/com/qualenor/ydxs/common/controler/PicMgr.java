/*
 * Opens a paged full-screen viewer for a list of image paths, and starts photo capture or
 * selection after asking for storage and camera permissions. takePic opens the Matisse picker with
 * in-grid capture enabled, and its result returns to the caller activity under the request code
 * the caller supplies. takePicNew instead starts CameraActivity, passing album use, a service code
 * and the count as extras, and always uses request code 10000. Both show a no-permission toast
 * when any requested permission is refused, and only print stack traces on stream errors.
 */
package com.qualenor.ydxs.common.controler;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.cg.baseproject.view.pictureviewer.ImagePagerActivity;
import com.cg.baseproject.view.pictureviewer.PictureConfig;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.qualenor.ydxs.R;
import com.qualenor.ydxs.app.main.help.ToastHelper;
import com.qualenor.ydxs.common.GifSizeFilter;
import com.qualenor.ydxs.common.Glide4Engine;
import com.qualenor.ydxs.common.activity.CameraActivity;
import com.qualenor.ydxs.common.model.IntentCode;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnSelectedListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 描述：拍照调用 以及查看大图
 */
public class PicMgr {

    public static final String IS_PIC = "is_pic";

    /**
     * REQUEST_CODE_CHOOSE and REQUEST_CODE_FINSH hold the same value 10000, which is also the code
     * takePicNew uses, so a result handler cannot tell these flows apart by request code alone.
     */
    public static final int REQUEST_CODE_CHOOSE = 10000;
    public static final int REQUEST_CODE_FINSH = 10000;
    public static final int REQUEST_CODE_DOODLE = 10001;

    private static PicMgr mgr;

    private PicMgr() {

    }

    public static synchronized PicMgr getInstance() {

        if (mgr == null) {
            return new PicMgr();
        } else {
            return mgr;
        }
    }

    /**
     * 展示大图
     *
     * @param startPosition 开始展示图片的位置
     * @param list          要展示的图片的集合
     */
    public void showBigImage(Context context, int startPosition, List<String> list) {

        // A start position at or past the list size falls back to the first image; for example,
        // position 5 with 3 images opens image 0.
        ImagePagerActivity.startActivity(context, new PictureConfig.Builder()
                .setListData(list)//图片数据List<String> list
                .setPosition(startPosition >= list.size() ? 0 : startPosition)//图片开始的位置 从0开始
                .setDownloadPath("pictureviewer")//图片的保存路径
                .setIsShowNumber(true)//是否展示页码
                .needDownload(true)//是否开启下载图片功能
                .setPlacrHolder(R.mipmap.loading_img_small)//占位图
                .build());
    }

    /**
     * 拍照
     *
     * @param count 可选择的照片数量
     */
    public void takePic(final FragmentActivity activity, final int count, final int requestCode) {
        // This request form emits a single Boolean that is true only when both storage write and
        // camera are granted.
        new RxPermissions(activity).request(WRITE_EXTERNAL_STORAGE, CAMERA).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean value) {
                if (value) {
                    // Sets up the picker for all media types, with in-grid camera capture and
                    // numbered selection capped at count items. The chosen items are delivered to
                    // the activity's onActivityResult under requestCode.
                    Matisse.from(activity)
                            .choose(MimeType.ofAll())
                            .capture(true)
                            .countable(true)
                            .maxSelectable(count)
                            .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                            .gridExpectedSize(
                                    activity.getResources().getDimensionPixelSize(R.dimen.px300))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .captureStrategy(
                                    new CaptureStrategy(true, "com.youmatech.worksheet.fileprovider"))
                            .thumbnailScale(0.85f)
                            .theme(R.style.Matisse_Zhihu)
                            .imageEngine(new Glide4Engine())    // for glide-V4
                            .setOnSelectedListener(new OnSelectedListener() {
                                // This callback only logs the chosen paths as they are selected;
                                // the final selection is still delivered through onActivityResult.
                                @Override
                                public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                                    Log.e("onSelected", "onSelected: pathList=" + pathList);
                                }
                            })
                            .originalEnable(true)
                            .maxOriginalSize(10)
                            .forResult(requestCode);
                } else {
                    // Reached when either of the two permissions was refused.
                    ToastHelper.INSTANCE.showToast("无权限");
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
     * 拍照
     *
     * @param count 可选择的照片数量
     */
    public void takePicNew(final FragmentActivity activity, boolean isUseAblum, final int count, final int serviceCode) {
        // Asks for three permissions in one request, and the Boolean is true only when all three
        // are granted.
        new RxPermissions(activity).request(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean value) {
                if (value) {

                    // Album use, service code and count travel to CameraActivity as extras. The
                    // result returns under request code 10000 whatever serviceCode is.
                    Intent intent = new Intent(activity, CameraActivity.class);
                    intent.putExtra(IntentCode.IS_ABLUM, isUseAblum);
                    intent.putExtra(IntentCode.Service_Code, serviceCode);
                    intent.putExtra(IntentCode.ABLUM_COUNT, count);
                    activity.startActivityForResult(intent, 10000);

                } else {
                    ToastHelper.INSTANCE.showToast("无权限");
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

}
