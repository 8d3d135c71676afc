/*
 * Reply of the sign-config request, copied into the cached user info by MainPresenter.getSignInfo.
 */
package com.qualenor.ydxs.app.main.main;

public class SignConfigEntity {
    public String signCode; //协议模板编号
    public int signFlag;   //是否需要重新安签，0否1是
}
