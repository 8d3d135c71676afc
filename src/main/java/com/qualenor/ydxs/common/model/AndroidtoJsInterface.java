/*
 * Methods exposed to JavaScript running in a WebView. getToken returns the current token from the
 * UserMgr singleton. setTitle posts the title on the default EventBus, tagged WEBVIEW_SET_TITLE,
 * so whichever screen subscribes can update its header.
 */
package com.qualenor.ydxs.common.model;

import android.webkit.JavascriptInterface;

import com.cg.baseproject.manager.UserMgr;

import org.greenrobot.eventbus.EventBus;

public class AndroidtoJsInterface {

    @JavascriptInterface
    public String getToken(){
        return UserMgr.getInstance().getToken();
    }

    @JavascriptInterface
    public void setTitle(boolean isBack,String title){
        EventBus.getDefault().post(new EventMessage<String>(EventBusTag.WEBVIEW_SET_TITLE,title));
    }
}
