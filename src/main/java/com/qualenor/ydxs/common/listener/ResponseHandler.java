/*
 * Callback pair for an OkHttp call: success gets the response as a string, failure gets the
 * IOException.
 */
package com.qualenor.ydxs.common.listener;

import java.io.IOException;

import okhttp3.Call;

public interface ResponseHandler {
    void onSuccess(Call call,String result);
    void onFailure(Call call, IOException ex);
}
