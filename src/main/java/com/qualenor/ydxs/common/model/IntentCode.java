/*
 * String keys for Intent extras, covering WebView page settings, message, picture and album
 * options, a service code and a scanned URL.
 */
package com.qualenor.ydxs.common.model;

public class IntentCode {
    /**
     * The sender and the receiving screen must use the same constant, and each key needs its own
     * value; two keys with one value would overwrite each other's extra in the same Intent.
     */
    public static final String WEBVIEW_URL = "webview_url";
    public static final String WEBVIEW_TITLE = "webview_title";
    public static final String WEBVIEW_TYPE = "webview_type";
    public static final String WEBVIEW_HIDDEN_TITLE = "webview_hidden_title";

    public static final String IS_MESSAGE="is_message";
    public static final String IS_PIC = "is_pic";
    public static final String IS_ABLUM = "is_ablum";
    public static final String ABLUM_COUNT = "ablum_count";

    public static final String WEBVIEW_IS_HOME="webview_is_home";//是否返回首页

    public static final String Service_Code = "service_code";

    public static final String SCAN_URL = "scan_url";

}
