package com.qualenor.ydxs.utils;

import android.os.Build;

import java.util.Locale;

public class OSUtils {

    /**
     * The phone's system name by maker, e.g. MIUI for Xiaomi; "Android" for other makers.
     */
    public static String getSystem() {
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        switch (manufacturer) {
            case "xiaomi":
                return "MIUI";
            case "huawei":
            case "honor":
                return "EMUI";
            case "oppo":
                return "ColorOS";
            case "vivo":
                return "Funtouch";
            default:
                return "Android";
        }
    }
}
