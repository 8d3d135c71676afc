package com.qualenor.ydxs.updata;

/**
 * App update state.
 */
public class UpdateManager {
    /**
     * True while a new version's APK is being downloaded.
     */
    public static boolean isLoading;
}
