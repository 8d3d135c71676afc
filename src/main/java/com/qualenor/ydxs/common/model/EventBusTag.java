/*
 * Integer tags that identify EventBus messages. App events use values from 10001 upward, and the
 * nested JSBridge group starts at 11000, so the two groups cannot collide.
 */
package com.qualenor.ydxs.common.model;

public interface EventBusTag {
    int UPLOAD_APK_SUCCESS = 10001;
    int WEBVIEW_SET_TITLE = 10002;
    int REFRESH_USER_INFO = 10003;
    int CHANGE_PROJECT = 10004;
    int CHANGE_ROLE = 10005;
    int READ_MSG = 10006;
    int SIGN = 10007;
    int TAKE_PHOTO = 10008;
    int CROP_PHOTO = 10009;
    int OPEN_GALLERY = 10011;

    interface JSBridge{
        int REFRESH_WEB = 11000;
        int SAVE_IMG = 11001;
        int LOCATION = 11002;
        int SAVE_FILE = 11003;
    }
}
