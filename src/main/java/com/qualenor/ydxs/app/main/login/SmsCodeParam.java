/*
 * Request fields for getLoginSmsCode: the phone number, the entered image code and its key.
 */
package com.qualenor.ydxs.app.main.login;

public class SmsCodeParam {
    public String phone;
    public String imageCode;
    public String imageCodeKey;
}
