/*
 * Builds a view intent for a downloaded APK file and starts it, so that the system package
 * installer opens the file.
 */
package com.qualenor.ydxs.updata;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cg.baseproject.utils.FileUtils;

import java.io.File;

public class AppUpdateUtils {

    /**
     * Hands the downloaded APK to the system installer.
     */
    public static void installApp(Context context, File apk) {
        Uri uri = FileUtils.getUriForFile(context, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the uri, and NEW_TASK lets a context that is not
        // an activity, such as a service, start the installer.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
