// Stand-in for com.bigkoo.alertview.AlertView (AlertView, not served by Maven Central): an action sheet built on android.app.AlertDialog.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选项弹窗：标题、可选说明、选项列表（先 destructive 后 others）和取消按钮。
 * ActionSheet 显示在屏幕底部，Alert 居中。
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    private final AlertDialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        List<String> items = new ArrayList<>();
        if (destructive != null) items.addAll(Arrays.asList(destructive));
        if (others != null) items.addAll(Arrays.asList(others));
        String head = msg == null ? title : title == null ? msg : title + "\n" + msg;
        // Unlike AlertView, which adds its own sheet view to the activity's content view, this
        // stub shows a system AlertDialog list.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(head)
                .setItems(items.toArray(new String[0]), (d, which) -> {
                    if (listener != null) listener.onItemClick(this, which);
                });
        if (cancel != null) {
            builder.setNegativeButton(cancel, (d, which) -> {
                if (listener != null) listener.onItemClick(this, -1);
            });
        }
        dialog = builder.create();
        if (style == Style.ActionSheet) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void show() {
        dialog.show();
    }
}
