/*
 * Creates dialogs in code without layout resources: a two-button alert that is shown at once, and
 * a spinner dialog returned unshown, which ProgressSubscriber shows itself.
 */
package com.cg.baseproject.utils.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogUtils {

    /**
     * Builds and shows a two-button alert.
     */
    public static AlertDialog showAlert(Context context, String title, String msg,
                                        String okText, DialogInterface.OnClickListener okListener,
                                        String cancelText, DialogInterface.OnClickListener cancelListener) {
        // Builder.show() creates and shows in one step, so the returned dialog is already visible;
        // a null click listener just lets the button dismiss the dialog.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .show();
    }

    /**
     * An unshown dialog with a spinner and the text.
     */
    public static Dialog createProgressDiaolg(Context context, String text, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp converted to pixels, e.g. 48 px at density 3.0, used for the outer padding and the
        // gap before the text.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setPadding(pad, 0, 0, 0);
        layout.addView(textView);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // One flag drives both back-key and outside-touch cancelling, so false leaves dismiss() as
        // the only way to close the dialog.
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
