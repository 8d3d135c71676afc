// Stand-in for com.yzq.zxinglibrary.bean.ZxingConfig (zxinglibrary, not served by Maven Central): scanner options passed as extra "zxingConfig".
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/**
 * 扫码配置。这里的扫码页从相册图片识别，只用到 decodeBarCode；其余选项按原样保存。
 */
public class ZxingConfig implements Serializable {

    private boolean playBeep = true;
    private boolean shake = true;
    private boolean decodeBarCode = true;
    private boolean fullScreenScan = true;
    private int reactColor;
    private int frameLineColor;
    private int scanLineColor;

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public void setDecodeBarCode(boolean decodeBarCode) {
        this.decodeBarCode = decodeBarCode;
    }

    /**
     * The other options can't be read back here, while the real ZxingConfig has a getter for each
     * of them.
     */
    public boolean isDecodeBarCode() {
        return decodeBarCode;
    }

    public void setReactColor(int reactColor) {
        this.reactColor = reactColor;
    }

    public void setFrameLineColor(int frameLineColor) {
        this.frameLineColor = frameLineColor;
    }

    public void setScanLineColor(int scanLineColor) {
        this.scanLineColor = scanLineColor;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }
}
