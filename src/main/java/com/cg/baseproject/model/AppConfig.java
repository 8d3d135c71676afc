package com.cg.baseproject.model;

/**
 * App-wide settings.
 */
public class AppConfig {
    /**
     * Backend address, ending with "/". The system property "ydxs.network_url" overrides the
     * default; tests and runs may assign it directly.
     */
    public static String Network_Url = System.getProperty("ydxs.network_url", "http://localhost:8080/");

    public static boolean isDebug = false;
}
