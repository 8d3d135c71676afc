/*
 * Keeps the signed-in user for the app as one JSON-serialized UserInfo and a separate login flag,
 * both in the same shared-preferences file, through a single lazily created instance. setUserInfo
 * writes the whole object with Gson. Each getter reads the JSON again, parses it again and returns
 * one field, or a fixed default when nothing can be parsed. The login flag is stored under its own
 * key, so saving user info never changes it.
 */
package com.cg.baseproject.manager;

import android.content.Context;
import android.provider.Settings;

import com.cg.baseproject.model.UserInfo;
import com.cg.baseproject.utils.android.SharedPreferencesUtils;
import com.google.gson.Gson;

public class UserMgr {
    private static UserMgr userMgr;
    /**
     * Same string as FILE_NAME, so it serves both as the preferences file name and as the key
     * inside it.
     */
    private static final String USER_INFO = "zhac.ydxs_user_info";  //用户信息（对象）
    private static final String FILE_NAME = "zhac.ydxs_user_info";  //文件名
    public static final String IS_LOGIN = "zhac.ydxs_is_login";  //是否登录
    public static final String IM_TOKEN = "zhac.ydxs_im_token";  //YX_token
    public static final String IM_ACCID = "zhac.ydxs_im_accid";  //YX_accid
    public static final String ROLE_YXZ = "1202527"; //营销长ID
    public static final String ROLE_XSJL = "1202522";//销售经理ID
    public static final String ROLE_ZYGW = "1202521";//置业顾问ID

    //单例模式构造方法
    private UserMgr() {

    }

    //单例模式
    public synchronized static UserMgr getInstance() {
        if (userMgr == null) {
            userMgr = new UserMgr();
        }
        return userMgr;
    }

    //得到用户信息对象
    public UserInfo getUserInfo() {
        // With no stored user the default "" comes back, Gson parses "" to null, and the method
        // returns a new empty UserInfo rather than null; null is returned only if getParam itself
        // yields null.
        Object obj = SharedPreferencesUtils.getParam(FILE_NAME, USER_INFO, "");
        if (obj == null) {
            return null;
        }
        // The cast assumes only strings are ever stored under USER_INFO, as setUserInfo does.
        String json = (String) obj;
        Gson gson = new Gson();
        UserInfo info = gson.fromJson(json, UserInfo.class);
        if (info == null) {
            return new UserInfo();
        }
        return info;
    }

    //设置用户信息
    public boolean setUserInfo(UserInfo user) {
        Gson gson = new Gson();
        // A null user serializes to "null", which parses back to null, so getUserInfo then returns
        // an empty UserInfo.
        String json = gson.toJson(user);
        // Returns whatever setParam reports as the outcome of the write.
        return SharedPreferencesUtils.setParam(FILE_NAME, USER_INFO, json);
    }

    //获得token
    public String getToken() {
        // Same read-and-parse path as getUserInfo, but an unparsable or absent record yields ""
        // instead of an object.
        Object obj = SharedPreferencesUtils.getParam(FILE_NAME, USER_INFO, "");
        if (obj == null) {
            return "";
        }
        String json = (String) obj;
        Gson gson = new Gson();
        UserInfo info = gson.fromJson(json, UserInfo.class);
        if (info == null) {
            return "";
        }

        return info.token;
    }

    //获得用户名字
    public String getUserName() {
        Object obj = SharedPreferencesUtils.getParam(FILE_NAME, USER_INFO, "");
        if (obj == null) {
            return "";
        }
        String json = (String) obj;
        Gson gson = new Gson();
        UserInfo info = gson.fromJson(json, UserInfo.class);
        if (info == null) {
            return "";
        }

        return info.consultantName;
    }

    //获得展示权限码
    public int getShowCode() {
        Object obj = SharedPreferencesUtils.getParam(FILE_NAME, USER_INFO, "");
        if (obj == null) {
            // The default code is 1, not 0, when no user record can be read.
            return 1;
        }
        String json = (String) obj;
        Gson gson = new Gson();
        UserInfo info = gson.fromJson(json, UserInfo.class);
        if (info == null) {
            return 1;
        }

        return info.showCode;
    }

    //获得用户手机
    public String getUserPhone() {
        Object obj = SharedPreferencesUtils.getParam(FILE_NAME, USER_INFO, "");
        if (obj == null) {
            return "";
        }
        String json = (String) obj;
        Gson gson = new Gson();
        UserInfo info = gson.fromJson(json, UserInfo.class);
        if (info == null) {
            return "";
        }

        return info.consultantPhone;
    }

    //是否登录
    public boolean isLogin() {
        // Defaults to false until setIsLogin has been called; the result is unboxed to a primitive
        // boolean.
        Object obj = SharedPreferencesUtils.getParam(FILE_NAME, IS_LOGIN, false);
        if (obj == null) {
            return false;
        }

        return (boolean) obj;
    }

    //设置是否登录
    public boolean setIsLogin(boolean login) {

        return SharedPreferencesUtils.setParam(FILE_NAME, IS_LOGIN, login);
    }

    //获取设备号
    public String getAndroidId(Context context) {
        // Reads the device ID through the content resolver of the given context, so context must
        // not be null.
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    //获得头像路径
    public String getHeadImage() {
        Object obj = SharedPreferencesUtils.getParam(FILE_NAME, USER_INFO, "");
        if (obj == null) {
            return "";
        }
        String json = (String) obj;
        Gson gson = new Gson();
        UserInfo info = gson.fromJson(json, UserInfo.class);
        if (info == null) {
            return "";
        }

        return info.consultantPortrait;
    }

    //获得项目编号
    public String getProjectId() {
        // Same pattern as the other string getters, returning the stored project number or "".
        Object obj = SharedPreferencesUtils.getParam(FILE_NAME, USER_INFO, "");
        if (obj == null) {
            return "";
        }
        String json = (String) obj;
        Gson gson = new Gson();
        UserInfo info = gson.fromJson(json, UserInfo.class);
        if (info == null) {
            return "";
        }

        return info.busProjectId;
    }


}
