package com.cg.baseproject.dialog.listener;

/**
 * Items and bottom button of a sheet dialog.
 */
public interface DialogUIItemListener {

    void onItemClick(CharSequence text, int position);

    void onBottomBtnClick();
}
