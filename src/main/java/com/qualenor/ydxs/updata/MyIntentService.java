/*
 * Downloads an update APK on the IntentService worker thread, one intent after another.
 * startUpdateService packs the url and the target path into extras. onHandleIntent first shows a
 * notification at 0%. It then blocks on NetWork.downFile and streams the body to disk through
 * writeFile, which drives onProgress. Last, it switches the notification to a finished state and
 * posts the outcome on EventBus. The notificationManager, builder and lastPercent fields are
 * shared between onHandleIntent and onProgress, and onHandleIntent resets them for each intent.
 */
package com.qualenor.ydxs.updata;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.cg.baseproject.model.AppConfig;
import com.qualenor.ydxs.common.model.EventBusTag;
import com.qualenor.ydxs.common.model.EventMessage;
import com.qualenor.ydxs.network.progressdownload.NetWork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads a new version's APK, showing the progress in a notification, then posts
 * UPLOAD_APK_SUCCESS with true (file written) or false.
 */
public class MyIntentService extends IntentService {

    private static final String TAG = "MyIntentService";
    private static final String EXTRA_URL = "download_url";
    private static final String EXTRA_APK_PATH = "apk_path";
    private static final String CHANNEL_ID = "app_update";
    private static final int NOTIFICATION_ID = 10001;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    /**
     * Starts at -1 so the first callback, even one at 0%, counts as a change and updates the
     * notification.
     */
    private int lastPercent = -1;

    public MyIntentService() {
        super("MyIntentService");
    }

    /**
     * url: the APK's address (absolute, or relative to AppConfig.Network_Url); apkPath: where the
     * file goes.
     */
    public static void startUpdateService(Context context, String url, String apkPath) {
        Intent intent = new Intent(context, MyIntentService.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_APK_PATH, apkPath);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra(EXTRA_URL);
        String apkPath = intent.getStringExtra(EXTRA_APK_PATH);
        // The same service object can handle several intents in turn, so the previous download's
        // percent must not block this one's updates.
        lastPercent = -1;

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O, so older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载新版本")
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        // Posted before the request starts, so the bar shows while the headers are still pending.
        notificationManager.notify(NOTIFICATION_ID, builder.build());

        boolean success = false;
        try {
            // Blocks until the headers are in; the body is then streamed into the file, and
            // reading it drives onProgress. Not blockingFirst: it disposes the call on the first
            // item, which cancels the streaming download.
            ResponseBody body = NetWork.getInstance()
                    .downFile(AppConfig.Network_Url, url, this::onProgress)
                    .blockingLast();
            // Reading the body here is what produces the progress callbacks, so the notification
            // advances only while this runs.
            writeFile(body, new File(apkPath));
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + url, e);
        }

        // setProgress(0, 0, false) removes the bar and setContentText(null) clears the percent
        // text, leaving only the result title.
        builder.setContentTitle(success ? "下载完成" : "下载失败")
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setProgress(0, 0, false)
                .setContentText(null);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
        // Posted on both success and failure, so a listener always learns the result.
        EventBus.getDefault().post(new EventMessage<>(EventBusTag.UPLOAD_APK_SUCCESS, success));
    }

    private void onProgress(long read, long total) {
        // A total of 0 or less, such as an unknown length, skips the update and avoids dividing by
        // zero.
        if (total <= 0)
            return;
        // Multiplying before dividing keeps integer precision. For example, 512000 read of 2048000
        // gives 51200000 / 2048000 = 25.
        int percent = (int) (read * 100 / total);
        // Only a change in whole percent posts a notification, so at most about 101 updates go out
        // instead of one per buffer read.
        if (percent != lastPercent) {
            lastPercent = percent;
            builder.setProgress(100, percent, false).setContentText(percent + "%");
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    private static void writeFile(ResponseBody body, File file) throws Exception {
        File dir = file.getParentFile();
        // The result of mkdirs is not checked; a missing directory surfaces when the
        // FileOutputStream opens.
        if (dir != null)
            dir.mkdirs();
        // Try-with-resources closes both streams even when a read or write throws, and the
        // exception then reaches onHandleIntent as a failed download.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
