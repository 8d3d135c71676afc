package com.qualenor.ydxs.network;

import com.cg.baseproject.manager.UserMgr;
import com.cg.baseproject.model.AppConfig;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend API on AppConfig.Network_Url. Every request carries the header "token" with the
 * token last read by refreshToken().
 */
public class RequestBusiness {

    private static RequestBusiness instance;

    private String token = "";
    private String baseUrl;
    private RequestApiInterface api;

    public static synchronized RequestBusiness getInstance() {
        if (instance == null)
            instance = new RequestBusiness();
        return instance;
    }

    /**
     * Built on first use and again whenever AppConfig.Network_Url has changed since.
     */
    public synchronized RequestApiInterface getAPI() {
        if (api == null || !AppConfig.Network_Url.equals(baseUrl)) {
            baseUrl = AppConfig.Network_Url;
            api = create(baseUrl, 30, () -> token);
        }
        return api;
    }

    /**
     * The API on baseUrl with Gson and RxJava2; every request gets the header "token" from token.
     */
    public static RequestApiInterface create(String baseUrl, int timeoutSeconds, Supplier<String> token) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("token", token.get())
                            .build();
                    return chain.proceed(request);
                })
                .build();
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RequestApiInterface.class);
    }

    /**
     * Takes the token of the stored user (after login).
     */
    public void refreshToken() {
        String t = UserMgr.getInstance().getToken();
        token = t == null ? "" : t;
    }

    /**
     * Runs the request on the io scheduler and delivers the result on the main thread.
     */
    public <T> void toSubscribe(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
