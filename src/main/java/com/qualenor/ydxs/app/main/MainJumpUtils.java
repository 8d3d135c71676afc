/*
 * Static helpers that each build an explicit Intent for one screen, put that screen's extras under
 * IntentCode keys and start it from the given context. Only the login jump adds task flags, so the
 * other screens open in the caller's task.
 */
package com.qualenor.ydxs.app.main;

import android.content.Context;
import android.content.Intent;

import com.qualenor.ydxs.app.main.home.message.MessageListActivity;
import com.qualenor.ydxs.app.main.login.LoginActivity;
import com.qualenor.ydxs.app.main.main.MainActivity;
import com.qualenor.ydxs.app.main.mine.AboutUsActivity;
import com.qualenor.ydxs.app.main.scanresult.ScanResultActivity;
import com.qualenor.ydxs.app.main.web.BridgeActivity;
import com.qualenor.ydxs.common.model.IntentCode;

/**
 * Opens the app's screens.
 */
public class MainJumpUtils {

    /**
     * Login in a fresh task: every other screen is gone.
     */
    public static void jumpTLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK. Together they empty the task before
        // login starts, so back cannot return to a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void jumpMain(Context context) {
        // There is no NEW_TASK flag here, so Android requires an Activity context for this start.
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Web page screen; type is passed on as IntentCode.WEBVIEW_TYPE.
     */
    public static void jumpToBridgeActivity(Context context, String title, String url, int type) {
        Intent intent = new Intent(context, BridgeActivity.class);
        intent.putExtra(IntentCode.WEBVIEW_TITLE, title);
        intent.putExtra(IntentCode.WEBVIEW_URL, url);
        // BridgeActivity reads this with a default of 0. WEBVIEW_HIDDEN_TITLE is never set here,
        // so these launches keep the title bar.
        intent.putExtra(IntentCode.WEBVIEW_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * isMessage true: message list; false: to-do list.
     */
    public static void jumpToMessageListActivity(Context context, boolean isMessage) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra(IntentCode.IS_MESSAGE, isMessage);
        context.startActivity(intent);
    }

    public static void jumpToScanResultActivity(Context context, String url) {
        Intent intent = new Intent(context, ScanResultActivity.class);
        intent.putExtra(IntentCode.SCAN_URL, url);
        context.startActivity(intent);
    }

    public static void jumpToAboutUsActivity(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }
}
