package com.qualenor.ydxs.app.main.web.entity;

//刷新页面
public class H5RefreshEntity {
    /**
     * Unset type reads as 0, so data is then not a work order number.
     */
    public int type;//是否是新建页面 1 新建 0不是
    public int step;// 回退步长，可正，可负
    public String data;// type == 1 时为后台返回的工作单号
}
