/*
 * Request body for the device report built in MainPresenter.requestUMInfo, holding push token,
 * system, device and screen values as public strings.
 */
package com.qualenor.ydxs.app.main.main;

public class PostUMParam {
    public String deviceToken;//友盟推送设备号
    public String systemType;//Android/iOS
    public String systemName;//系统名称
    public String systemVersion;//系统版本号
    public String deviceImei;
    public String deviceName;
    public String systemCode;
    public String screen;

    public PostUMParam(String deviceToken, String systemType, String systemName, String systemVersion, String deviceImei, String deviceName, String systemCode, String screen) {
        this.deviceToken = deviceToken;
        this.systemType = systemType;
        this.systemName = systemName;
        this.systemVersion = systemVersion;
        this.deviceImei = deviceImei;
        this.deviceName = deviceName;
        this.systemCode = systemCode;
        this.screen = screen;
    }

    /**
     * Sets only the device ID and systemCode; every other field stays null in the sent body.
     */
    public PostUMParam(String imei, String systemCode) {
        this.deviceImei = imei;
        this.systemCode = systemCode;
    }
}
