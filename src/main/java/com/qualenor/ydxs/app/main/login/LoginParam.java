/*
 * Login request filled by LoginActivity with the phone, SMS code, chosen tenant id and device
 * details. systemCode is preset to "2", and LoginActivity never changes it.
 */
package com.qualenor.ydxs.app.main.login;

public class LoginParam {
    public String busBusinessId;
    public String phone;
    public String msgCode;
    public String resolution;
    public String systemCode = "2";
    public String systemName;
    public String systemVersion;
    public String brandName;
    public String sortWareInfo;
}
