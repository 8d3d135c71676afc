/*
 * Callback reporting a click on an untyped object together with its position index.
 */
package com.qualenor.ydxs.common.listener;

public interface OnClickListener {
    void onClick(Object obj, int index);
}
