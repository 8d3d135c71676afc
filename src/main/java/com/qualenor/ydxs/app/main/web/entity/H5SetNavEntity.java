package com.qualenor.ydxs.app.main.web.entity;

//设置NavBar标题
public class H5SetNavEntity {
    public String title; // String	导航标题
    public String backgroundImage;//导航栏背景图
    public String backgroundColor;//导航栏背景颜色 （16进制）
    public String titleColor;//导航字体颜色 （16进制） #000000
    /**
     * Kept as text; setTitleSize(String) expects something like "16".
     */
    public String fontSize;//导航标题字体大小
    public int hiddenNavBar;//是否隐藏导航
}
