package com.cg.baseproject.utils.android;

import android.content.Context;

public class StatusBarUtil {

    /**
     * Height in px of the platform status bar dimen, 0 when there is none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
