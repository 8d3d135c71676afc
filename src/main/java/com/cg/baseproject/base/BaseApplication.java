package com.cg.baseproject.base;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application Context for the base-library helpers (preferences, toasts).
 * Subclasses must call super.onCreate().
 */
public class BaseApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
