/*
 * Glide helper for loading avatar images.
 */
package com.cg.baseproject.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {

    /**
     * Loads an avatar, cropped to a circle, with a grey placeholder.
     */
    public static void loadHead(Context context, String url, ImageView imageView) {
        // One grey drawable serves as both placeholder and error image, so a failing load leaves
        // the same grey that was shown while loading.
        ColorDrawable placeholder = new ColorDrawable(Color.LTGRAY);
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).circleCrop())
                .into(imageView);
    }
}
