package com.qualenor.ydxs.app.main.home;

import java.io.Serializable;

/**
 * Request body for HomePresenter.loginQMYX, sent with phone and busBusinessId.
 */
public class QMYXLoginParam implements Serializable {
    public String phone;
    public String busBusinessId;
    public int systemCode = 2;//固定为2
}
