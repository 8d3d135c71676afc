// Stand-in for com.lxj.xpopup.core.CenterPopupView (XPopup, not served by Maven Central): a popup shown centred in an android.app.Dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 居中弹窗：首次 show 时把 getImplLayoutId() 的布局填进自身，再调用 onCreate()。
 */
public abstract class CenterPopupView extends FrameLayout {

    private boolean moveUpToKeyboard = true;
    private boolean dismissOnTouchOutside = true;
    private boolean created;
    private Dialog dialog;

    public CenterPopupView(Context context) {
        super(context);
    }

    /** 弹窗内容的布局 */
    protected abstract int getImplLayoutId();

    /** 布局填入后调用一次，子类在此 findViewById */
    protected void onCreate() {
    }

    /** XPopup.Builder.asCustom 传入的选项 */
    public void setOptions(boolean moveUpToKeyboard, boolean dismissOnTouchOutside) {
        this.moveUpToKeyboard = moveUpToKeyboard;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
    }

    /**
     * Unlike XPopup, whose show() returns the popup so calls can be chained, this stub's show()
     * returns nothing.
     */
    public void show() {
        if (!created) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            created = true;
            onCreate();
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setSoftInputMode(moveUpToKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
