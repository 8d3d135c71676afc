package com.qualenor.ydxs.app.main.home;

import java.io.Serializable;

/**
 * 小程序
 */
public class AppletsInfo implements Serializable {
    public int appType;
    public String appId;
    public String appUrl;

    public int getAppletType() {
        if (appType == 0) {
            return 0;
        } else if (appType == 1) {
            return 1;
        } else if (appType == 2) {
            return 2;
        }
        return 0;
    }
}
