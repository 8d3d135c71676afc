// Stand-in for com.zhihu.matisse.internal.entity.Item (Matisse, not served by Maven Central): one media item offered to filters.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

import com.zhihu.matisse.MimeType;

public class Item {

    public final Uri uri;
    public final String mimeType;
    /** 字节数 */
    public final long size;

    public Item(Uri uri, String mimeType, long size) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.size = size;
    }

    public boolean isGif() {
        return MimeType.GIF.toString().equals(mimeType);
    }
}
