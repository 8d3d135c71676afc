/*
 * Builds platform AlertDialogs from plain arguments and sends their button and item taps to the
 * dialog listener interfaces. Neither method shows the dialog, so the caller calls show() and can
 * still change the returned dialog first.
 */
package com.cg.baseproject.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.cg.baseproject.dialog.bean.TieBean;
import com.cg.baseproject.dialog.listener.DialogUIItemListener;
import com.cg.baseproject.dialog.listener.DialogUIListener;

import java.util.List;

/**
 * Builds dialogs the caller shows with show().
 */
public class DialogUIUtils {

    /**
     * Alert with 确定 (onPositive) and 取消 (onNegative).
     */
    public static AlertDialog showMdAlert(Context context, CharSequence title, CharSequence msg,
                                          boolean cancelable, boolean outsideTouchable,
                                          DialogUIListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", (d, which) -> listener.onPositive())
                .setNegativeButton("取消", (d, which) -> listener.onNegative())
                .setCancelable(cancelable)
                .create();
        // The builder has no outside-touch setting, so it is set on the created dialog; passing
        // true here also makes the dialog cancelable even when cancelable was false.
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        return dialog;
    }

    /**
     * Item list (onItemClick) with a bottom button (onBottomBtnClick), placed at gravity.
     */
    public static AlertDialog showSheet(Context context, List<TieBean> datas, CharSequence bottomTxt,
                                        int gravity, boolean cancelable, boolean outsideTouchable,
                                        DialogUIItemListener listener) {
        // Titles are copied in list order, so the position given to onItemClick is the index in
        // datas; an empty list gives a sheet with only the bottom button.
        CharSequence[] items = new CharSequence[datas.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = datas.get(i).getTitle();
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(items, (d, which) -> listener.onItemClick(items[which], which))
                .setNegativeButton(bottomTxt, (d, which) -> listener.onBottomBtnClick())
                .setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        // Gravity applies to the dialog's window, so for example Gravity.BOTTOM puts the sheet at
        // the bottom of the screen.
        dialog.getWindow().setGravity(gravity);
        return dialog;
    }
}
