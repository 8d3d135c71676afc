package com.qualenor.ydxs.network.upload;

import com.cg.baseproject.manager.UserMgr;
import com.cg.baseproject.model.AppConfig;
import com.qualenor.ydxs.network.RequestApiInterface;
import com.qualenor.ydxs.network.RequestBusiness;

/**
 * Client for file uploads (FileTransMgr) on AppConfig.Network_Url, with longer timeouts. Sends
 * the header "token" with the token last read by refreshToken().
 */
public class RetrofitClient {

    private static RetrofitClient instance;

    private String token = "";
    private String baseUrl;
    private RequestApiInterface api;

    public static synchronized RetrofitClient getInstance() {
        if (instance == null)
            instance = new RetrofitClient();
        return instance;
    }

    /**
     * Built on first use and again whenever AppConfig.Network_Url has changed since.
     */
    public synchronized RequestApiInterface getApi() {
        if (api == null || !AppConfig.Network_Url.equals(baseUrl)) {
            baseUrl = AppConfig.Network_Url;
            api = RequestBusiness.create(baseUrl, 100, () -> token);
        }
        return api;
    }

    /**
     * Takes the token of the stored user (after login).
     */
    public void refreshToken() {
        String t = UserMgr.getInstance().getToken();
        token = t == null ? "" : t;
    }
}
