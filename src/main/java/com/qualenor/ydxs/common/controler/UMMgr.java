/*
 * Offers getInstance and a dealData method taking a Context and a data string; dealData's body is
 * empty, so calls to it have no effect.
 */
package com.qualenor.ydxs.common.controler;

import android.content.Context;

/**
 * @describe: 友盟推送信息通知管理类
 */
public class UMMgr {

    private static UMMgr mgr;

    private UMMgr() {

    }

    public static synchronized UMMgr getInstance() {
        if (mgr == null)
            return new UMMgr();
        else
            return mgr;
    }

    public void dealData(Context context, String data) {
    }
}
