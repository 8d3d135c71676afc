package com.qualenor.ydxs.wigget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * A dialog whose whole look comes from a layout: no title, transparent window background.
 */
public class BaseCustomerDialog extends Dialog {

    public BaseCustomerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Inflates layoutId as the dialog's content and returns it, so callers can find its views.
     */
    public View createView(Context context, int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(view);
        return view;
    }
}
