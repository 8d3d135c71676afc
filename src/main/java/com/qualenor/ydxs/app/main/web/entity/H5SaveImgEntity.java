package com.qualenor.ydxs.app.main.web.entity;

//保存图片
public class H5SaveImgEntity {
    /**
     * One field holds either form; the consumer must tell base64 from a path.
     */
    public String image;// 可以是 base64 图片字符串或者图片路径
}
