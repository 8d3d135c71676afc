/*
 * Wraps an OkHttp response so that its body can be handed on as a new ResponseBody. The content
 * type, the length and the source all pass straight through to the wrapped body, so reading this
 * one consumes that one.
 */
package com.qualenor.ydxs.network.progressdownload;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;

/**
 * Hands on the body of the given response as it is.
 */
public class FileResponseBody extends ResponseBody {

    private final Response originalResponse;

    public FileResponseBody(Response originalResponse) {
        this.originalResponse = originalResponse;
    }

    @Override
    public MediaType contentType() {
        return originalResponse.body().contentType();
    }

    @Override
    public long contentLength() {
        return originalResponse.body().contentLength();
    }

    @Override
    public BufferedSource source() {
        return originalResponse.body().source();
    }
}
