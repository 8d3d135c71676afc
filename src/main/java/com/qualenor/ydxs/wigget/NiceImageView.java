/*
 * An ImageView that adds nothing to AppCompatImageView. Its three constructors pass straight
 * through, so it can be built in code or inflated from layouts with or without a default style.
 */
package com.qualenor.ydxs.wigget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The user's avatar image (layouts use it for nivHead).
 */
public class NiceImageView extends AppCompatImageView {

    public NiceImageView(Context context) {
        super(context);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
