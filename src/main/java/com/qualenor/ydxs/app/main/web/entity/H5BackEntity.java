package com.qualenor.ydxs.app.main.web.entity;

//返回（二级页面刷新一级页面）
public class H5BackEntity {
    /**
     * Java int fields default to 0, so an unset step is zero.
     */
    public int step;//回退步长，可正，可负
    public int isRefresh;//是否刷新
}
