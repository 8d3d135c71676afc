package com.qualenor.ydxs.common;

import android.util.Log;

import com.cg.baseproject.base.BaseApplication;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * The app. Umeng analytics and push start in init(), which runs only after the user has agreed
 * to the privacy policy (LoginActivity).
 */
public class MyApplication extends BaseApplication {

    private static final String TAG = "MyApplication";
    private static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
    private static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    private static final String UMENG_CHANNEL = "Umeng";

    private static MyApplication instance;

    /**
     * Push device token; set once push registration succeeds, null until then.
     */
    public String umToken;

    public static MyApplication getInstance() {
        return instance;
    }

    public static MyApplication getBaseApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Starts Umeng and registers for push; the device token arrives later in onSuccess.
     */
    public void init() {
        UMConfigure.init(this, UMENG_APPKEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET);
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                umToken = deviceToken;
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e(TAG, "push register failed: " + errCode + " " + errDesc);
            }
        });
    }
}
