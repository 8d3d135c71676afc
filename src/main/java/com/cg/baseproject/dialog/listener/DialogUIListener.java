package com.cg.baseproject.dialog.listener;

/**
 * Buttons of an alert dialog.
 */
public interface DialogUIListener {

    void onPositive();

    void onNegative();
}
