/*
 * Uploads a file as a multipart request through RetrofitClient and reports back on the main
 * thread. The file part is wrapped in a body that counts written bytes and posts percent changes.
 * The reply is parsed with Gson into HttpEntity_UploadResource, and both progress and completion
 * go through one main-looper Handler.
 */
package com.qualenor.ydxs.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.qualenor.ydxs.common.model.HttpEntity_UploadResource;
import com.qualenor.ydxs.network.upload.RetrofitClient;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * File uploads to the backend's resource store.
 */
public class FileTransMgr {

    /**
     * Both methods are called on the main thread.
     */
    public interface UpLoadCompleteListenner {
        /**
         * result is true when the server answered code 200; model is the parsed reply, null when
         * there is none.
         */
        void onComplecte(boolean result, String msg, HttpEntity_UploadResource model);

        /**
         * Share of the file sent so far, 0..100.
         */
        void onProgress(int percent);
    }

    /**
     * Bound to the main looper, so every listener call runs on the UI thread, whichever thread
     * OkHttp writes or answers on.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Sends the file at path as multipart form field "file".
     */
    public static void uploadZip(String path, UpLoadCompleteListenner listener) {
        File file = new File(path);
        RequestBody fileBody = new ProgressRequestBody(
                RequestBody.create(MediaType.parse("application/octet-stream"), file), listener);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        // A second text part carries the file name as the description.
        RequestBody description = RequestBody.create(MediaType.parse("text/plain"), file.getName());
        RetrofitClient.getInstance().getApi().uploadFileCall(description, part).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                HttpEntity_UploadResource model = null;
                // Kept only when the reply is not successful or has no body. A parse failure
                // replaces it with the exception message.
                String msg = "上传失败";
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        model = new Gson().fromJson(response.body().string(), HttpEntity_UploadResource.class);
                    } catch (Exception e) {
                        msg = e.getMessage();
                    }
                }
                // A parsed reply's own msg wins, even when its code is not 200.
                if (model != null)
                    msg = model.msg;
                boolean result = model != null && model.code == 200;
                complete(listener, result, msg, model);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                complete(listener, false, t.getMessage(), null);
            }
        });
    }

    private static void complete(UpLoadCompleteListenner listener, boolean result, String msg, HttpEntity_UploadResource model) {
        // Posting gives completion the same thread rule as progress.
        handler.post(() -> listener.onComplecte(result, msg, model));
    }

    /**
     * Reports how much of the wrapped body has been written.
     */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final UpLoadCompleteListenner listener;

        ProgressRequestBody(RequestBody body, UpLoadCompleteListenner listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Counting starts afresh on each writeTo, so a body written again reports from 0
            // again.
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Integer percent of bytes so far; for example, 500000 of 2000000 gives 25. An
                    // unknown length (zero or less) reports 100 at once.
                    int percent = total > 0 ? (int) (written * 100 / total) : 100;
                    // Only a changed percent is posted, so at most 101 posts reach the main thread
                    // per pass.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        handler.post(() -> listener.onProgress(percent));
                    }
                }
            });
            body.writeTo(counting);
            // The buffered wrapper holds the last bytes until flushed. Without this they would
            // reach neither the request sink nor the count.
            counting.flush();
        }
    }
}
