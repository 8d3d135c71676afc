/*
 * Wraps a request payload with the user token read from UserMgr and the creation time in
 * milliseconds, both captured once in the constructor.
 */
package com.qualenor.ydxs.common.base;

import com.cg.baseproject.manager.UserMgr;

/**
 * Describe:基础类
 *
 */
public class BaseHttpParam<T> {

    //加密校验
    private String sign;
    //用户token
    private String token;
    //保存参数创建时间
    private long currentTime;

    public T data;

    public BaseHttpParam(T data){
        this.token = UserMgr.getInstance().getToken();
        this.currentTime = System.currentTimeMillis();

        this.data = data;
    }


}
