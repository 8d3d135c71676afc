/*
 * Holds a page title, a URL and a navigation bar hiding flag.
 */
package com.qualenor.ydxs.app.main.web.entity;

public class H5NewPageEntity {
    public String title;//页面标题
    public String url;//url地址
    public int hiddenNavBar;//是否隐藏掉webivew自带的导航栏
}
