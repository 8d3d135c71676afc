package com.qualenor.ydxs;

import android.app.Activity;
import android.app.Dialog;

import com.qualenor.ydxs.app.main.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host, Robolectric: launches the manifest's launcher screen against the
 * running backend stand-in (AppConfig.Network_Url, default http://localhost:8080/, or
 * -Dydxs.network_url=...) and prints the texts the screen shows. Not a test: the README runs it
 * with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppTest.settle();
        System.out.println("== " + activity.getClass().getSimpleName());
        AppTest.texts(activity.getWindow().getDecorView()).forEach(System.out::println);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            System.out.println("== dialog");
            AppTest.texts(dialog.getWindow().getDecorView()).forEach(System.out::println);
        }
    }
}
