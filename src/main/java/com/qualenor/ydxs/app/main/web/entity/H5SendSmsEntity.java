/*
 * Holds the single recipient number field of an SMS request.
 */
package com.qualenor.ydxs.app.main.web.entity;

//发送短信
public class H5SendSmsEntity {
    public String phoneNumber;//短信发送对象号码
}
