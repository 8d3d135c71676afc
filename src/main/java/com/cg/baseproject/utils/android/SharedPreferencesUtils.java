/*
 * Stores and reads single preference values through the context saved by BaseApplication, so it
 * works only after the application's onCreate has run. The runtime type of the default (for reads)
 * or of the value (for writes) picks the typed SharedPreferences call, and the forms without a
 * file name use FILE_NAME.
 */
package com.cg.baseproject.utils.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.cg.baseproject.base.BaseApplication;

/**
 * Reads and writes preferences; the stored type follows the default or the value
 * (String, Boolean, Integer, Long, Float).
 */
public class SharedPreferencesUtils {

    /**
     * File used by the forms without a file name.
     */
    public static final String FILE_NAME = "share_data";

    public static Object getParam(String key, Object defaultObject) {
        return getParam(FILE_NAME, key, defaultObject);
    }

    public static Object getParam(String fileName, String key, Object defaultObject) {
        // The getter type must match how the key was written; reading a key stored as Integer with
        // a Long default makes SharedPreferences throw ClassCastException.
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A null default or any other type, such as Double, reads nothing and returns null.
        return null;
    }

    public static boolean setParam(String key, Object object) {
        return setParam(FILE_NAME, key, object);
    }

    /**
     * Returns the result of commit(); false also for an unsupported type.
     */
    public static boolean setParam(String fileName, String key, Object object) {
        SharedPreferences.Editor editor = BaseApplication.getAppContext()
                .getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            return false;
        }
        // commit() writes synchronously and reports success, so the calling thread waits until the
        // write is done.
        return editor.commit();
    }
}
