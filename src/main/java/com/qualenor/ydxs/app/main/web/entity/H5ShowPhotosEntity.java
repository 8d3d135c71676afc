/*
 * Holds image URLs plus the index of the tapped image.
 */
package com.qualenor.ydxs.app.main.web.entity;

import java.util.List;

//查看大图
public class H5ShowPhotosEntity {
    public List<String> urls;// 图片地址列表
    public int index; //点击的第几张图片
}
