package com.qualenor.ydxs.app.main.home;

import java.io.Serializable;

/**
 * Login response that HomePresenter passes unchanged to onQMYXLoginResult.
 */
public class QMYXLoginResult implements Serializable {
    public int status;
    public String token;
}
