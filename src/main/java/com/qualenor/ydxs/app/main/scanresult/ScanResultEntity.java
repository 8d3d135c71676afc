/*
 * Scan lookup reply: numeric code type plus project id used for signing.
 */
package com.qualenor.ydxs.app.main.scanresult;

public class ScanResultEntity {

    public int qrcodeTypeCode;
    public QrcodeDataBean qrcodeData;

    public static class QrcodeDataBean {
        public String busProjectId;
    }
}
