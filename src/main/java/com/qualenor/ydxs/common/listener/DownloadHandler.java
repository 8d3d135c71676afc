/*
 * Callback pair for a download: success gets the call and an untyped file path, failure gets the
 * IOException.
 */
package com.qualenor.ydxs.common.listener;

import java.io.IOException;

import okhttp3.Call;

public interface DownloadHandler {
    void onSuccess(Call call, Object filePath);
    void onFailure(Call call, IOException ex);
}
