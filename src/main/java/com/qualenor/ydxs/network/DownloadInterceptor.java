/*
 * An OkHttp interceptor that swaps each response body for one whose source counts bytes as they
 * are read. It passes the running total and the body's content length to the listener. Progress
 * therefore follows the consumer's reads, not the network.
 */
package com.qualenor.ydxs.network;

import com.qualenor.ydxs.network.progressdownload.FileResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps each response body so that reading it reports progress to the listener.
 */
public class DownloadInterceptor implements Interceptor {

    private final DownloadListener listener;

    public DownloadInterceptor(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // The original response is kept except for its body, so headers and status pass through
        // unchanged.
        return response.newBuilder()
                .body(new ProgressResponseBody(response, listener))
                .build();
    }

    /**
     * FileResponseBody whose reading reports progress.
     */
    private static class ProgressResponseBody extends FileResponseBody {
        private final DownloadListener listener;
        private BufferedSource source;

        ProgressResponseBody(Response response, DownloadListener listener) {
            super(response);
            this.listener = listener;
        }

        @Override
        public BufferedSource source() {
            // One wrapped source is created on first use and reused, so the count keeps growing
            // across calls to source().
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(super.source()) {
                    long read;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        // -1 marks end of stream and is not reported. Reads of 8192 then 4000
                        // bytes report 8192, then 12192.
                        if (n != -1) {
                            read += n;
                            listener.onProgress(read, contentLength());
                        }
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
