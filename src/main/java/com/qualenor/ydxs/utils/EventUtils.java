/*
 * Forwards a named analytics event for the given context to Umeng's MobclickAgent.
 */
package com.qualenor.ydxs.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics events (Umeng).
 */
public class EventUtils {

    public static void setEvent(Context context, String name) {
        MobclickAgent.onEvent(context, name);
    }
}
