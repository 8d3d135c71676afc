/*
 * Builds a new OkHttpClient and Retrofit instance on every call, each with 100-second connect,
 * write and read timeouts and an RxJava2 call adapter, then returns the Observable from
 * RequestApiInterface for a file download or upload; nothing is sent until it is subscribed. down
 * and upload replace each network response body with a FileResponseBody through a network
 * interceptor, while downFile adds a DownloadInterceptor built from the caller's listener as an
 * application interceptor. No converter factory is registered, so only the ResponseBody methods
 * can be called through these instances.
 */
package com.qualenor.ydxs.network.progressdownload;

import com.qualenor.ydxs.network.DownloadInterceptor;
import com.qualenor.ydxs.network.DownloadListener;
import com.qualenor.ydxs.network.RequestApiInterface;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class NetWork {
    private static NetWork netWork;

    /**
     * Created lazily on first call; the instance holds no state, so it only serves to reach the
     * methods.
     */
    public static NetWork getInstance() {
        if (netWork == null)
            netWork = new NetWork();
        return netWork;
    }

    private void DownloadUtil() {
    }

    public Observable<ResponseBody> down(String baseUrl, String downURl) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(100, TimeUnit.SECONDS)//设置超时时间
                .writeTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    // As a network interceptor it is skipped for responses served from cache and
                    // runs once per network hop, including each redirect.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        // Keeps the status, headers and other fields of the response and swaps
                        // only its body.
                        return originalResponse.newBuilder()
                                .body(new FileResponseBody(originalResponse))
                                .build();
                    }
                })
                .build();

        // A base URL with path segments must end in a slash or Retrofit rejects it. downURl then
        // resolves against it, so a base ending in files/ with downURl a.apk fetches files/a.apk,
        // while an absolute downURl ignores the base.
        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient)
                .baseUrl(baseUrl)//设置远程地址
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        RequestApiInterface requestInterface = retrofit.create(RequestApiInterface.class);

        return requestInterface.downLoadFile(downURl);

    }

    public Observable<ResponseBody> upload(String baseUrl, MultipartBody.Part file, RequestBody des) {

        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(100, TimeUnit.SECONDS)//设置超时时间
                .writeTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new FileResponseBody(originalResponse))
                                .build();
                    }
                })
                .build();

        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient)
                .baseUrl(baseUrl)//设置远程地址
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        RequestApiInterface requestInterface = retrofit.create(RequestApiInterface.class);

        // Arguments go in the interface's order, description part first and file part second; the
        // interceptor wraps the server's reply, not the uploaded body.
        return requestInterface.uploadFile(des, file);

    }


    public Observable<ResponseBody> downFile(String url, String file, final DownloadListener downloadListener) {
        DownloadInterceptor interceptor = new DownloadInterceptor(downloadListener);
        // Added with addInterceptor, so the listener's interceptor runs once per call around
        // retries and redirects, unlike the network interceptor used in down.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(100, TimeUnit.SECONDS)//设置超时时间
                .writeTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        RequestApiInterface service = retrofit.create(RequestApiInterface.class);
        return service.downLoadFile(file);
    }

}
