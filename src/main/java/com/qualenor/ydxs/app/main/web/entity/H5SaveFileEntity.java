package com.qualenor.ydxs.app.main.web.entity;

//下载文件
public class H5SaveFileEntity {
    /**
     * fileName is separate, so the saved name need not match the URL.
     */
    public String fileUrl;//文件路径
    public String fileName;//文件名
}
