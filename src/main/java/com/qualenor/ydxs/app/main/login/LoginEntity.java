/*
 * Login reply holding the session token and a showCode, both copied into UserInfo by
 * LoginActivity; it is Serializable.
 */
package com.qualenor.ydxs.app.main.login;

import java.io.Serializable;

public class LoginEntity implements Serializable {
    public String token;
    public int showCode;
}
