package com.qualenor.ydxs.app.main.scanresult;

/**
 * QR code types (qrcodeTypeCode) the scan result screen knows.
 */
public enum ScanResultEnum {

    QD(1); // 签到
    private int code;

    public int getCode() {
        return code;
    }

    ScanResultEnum(int code) {
        this.code = code;
    }
}
