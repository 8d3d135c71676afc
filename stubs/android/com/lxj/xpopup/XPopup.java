// Stand-in for com.lxj.xpopup (XPopup, not served by Maven Central): the builder that shows a CenterPopupView.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * 弹窗入口：Builder 收集选项，asCustom 把它们交给弹窗。
 */
public class XPopup {

    public static class Builder {

        private boolean moveUpToKeyboard = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
        }

        /** 键盘弹出时是否上移弹窗（对应窗口的 adjustResize）。 */
        public Builder moveUpToKeyboard(boolean moveUp) {
            this.moveUpToKeyboard = moveUp;
            return this;
        }

        /** 居中弹窗不能拖动，接受后不起作用。 */
        public Builder enableDrag(boolean enable) {
            return this;
        }

        /** 每次 show 都新建对话框，dismiss 时即释放，接受后不起作用。 */
        public Builder isDestroyOnDismiss(boolean destroy) {
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            this.dismissOnTouchOutside = dismiss;
            return this;
        }

        public CenterPopupView asCustom(CenterPopupView popup) {
            popup.setOptions(moveUpToKeyboard, dismissOnTouchOutside);
            return popup;
        }
    }
}
