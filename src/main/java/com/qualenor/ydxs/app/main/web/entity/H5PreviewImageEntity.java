package com.qualenor.ydxs.app.main.web.entity;

import java.util.List;

//预览图片
public class H5PreviewImageEntity {
    public List<String> imgs;//图片地址列表
    /**
     * Zero-based index into imgs; unset defaults to 0, the first image.
     */
    public int index;//第一张图片的序号 (起始为0)
}
