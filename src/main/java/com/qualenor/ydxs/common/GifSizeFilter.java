/*
 * A Matisse picker filter that rejects GIFs whose pixel size is below the minimum or whose file
 * size exceeds the limit. Returning an IncapableCause makes the picker refuse the item with that
 * message.
 */
package com.qualenor.ydxs.common;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;
import java.util.Set;

/**
 * GIF 过滤：宽高小于下限或大小超过上限的 GIF 不可选。
 */
public class GifSizeFilter extends Filter {

    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        // Limits this filter to GIF items.
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!item.isGif()) {
            // Null means the item passes.
            return null;
        }
        // 只读尺寸，不解码像素；读不到时宽高为 -1，按过小处理
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Try-with-resources closes the stream. A read failure is swallowed and leaves the bounds
        // unset.
        try (InputStream in = context.getContentResolver().openInputStream(item.uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException ignored) {
        }
        if (options.outWidth < mMinWidth || options.outHeight < mMinHeight) {
            return new IncapableCause("GIF图片尺寸不能小于" + mMinWidth + "×" + mMinHeight);
        }
        // item.size is compared in bytes, matching maxSizeInBytes, and only after the dimensions
        // have passed.
        if (item.size > mMaxSize) {
            return new IncapableCause("GIF图片大小不能超过" + mMaxSize / (K * K) + "M");
        }
        return null;
    }
}
