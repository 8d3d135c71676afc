/*
 * Downloads an update APK into the public Downloads directory through an intent service, stores
 * the target path in a static field, and later installs from that path. installApk therefore
 * relies on downloadAPK having run earlier in the same process. isNewer compares dotted version
 * names numerically, one segment at a time.
 */
package com.qualenor.ydxs.common.controler;

import android.content.Context;
import android.os.Environment;

import com.qualenor.ydxs.common.model.Version;
import com.qualenor.ydxs.updata.AppUpdateUtils;
import com.qualenor.ydxs.updata.MyIntentService;
import com.qualenor.ydxs.updata.UpdateManager;

import java.io.File;

/**
 * 版本更新管理
 */
public class VersionMgr {

    //APK的保存路径
    private static String apkPath;

    public static void installApk(Context context) {

        AppUpdateUtils.installApp(context, new File(apkPath));
    }


    /**
     * 开始下载新版本APK
     */
    public static void downloadAPK(Context context, Version version) {

        if (version == null) {
            return;
        }

        UpdateManager.isLoading = true;
        File downloadDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        String path = downloadDir.getAbsolutePath();

        String downloadUrl = version.versionDownLoadUrl;

        String[] split = downloadUrl.split("/");
        // The file name is the last slash-separated segment of the URL; for example, a URL ending
        // in /files/app-2.apk is saved as app-2.apk in the Downloads directory.
        apkPath = path + File.separator + split[split.length - 1];

        MyIntentService.startUpdateService(context, downloadUrl, apkPath);

    }

    /**
     * 服务器版本是否比已安装的新：逐段按数字比较，如 1.10.0 新于 1.9.0
     */
    public static boolean isNewer(String versionName, String installed) {
        String[] server = versionName.split("\\."), local = installed.split("\\.");
        // The loop runs over the longer of the two lists, and a missing segment counts as 0, so
        // 1.2 equals 1.2.0.
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            int diff = Integer.compare(part(server, i), part(local, i));
            if (diff != 0) {
                return diff > 0;
            }
        }
        // Equal versions are not newer, so this returns false.
        return false;
    }

    private static int part(String[] parts, int i) {
        // Non-digits are stripped from each segment, so "3-beta" reads as 3 and an all-letter
        // segment reads as 0. A digit run beyond int range makes parseInt throw.
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
