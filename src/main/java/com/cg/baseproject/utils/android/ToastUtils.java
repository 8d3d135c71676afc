/*
 * Shows short toasts through the application context kept by BaseApplication.
 */
package com.cg.baseproject.utils.android;

import android.widget.Toast;

import com.cg.baseproject.base.BaseApplication;

public class ToastUtils {

    public static void showShort(String msg) {
        Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
