/*
 * Generic click callback passing the clicked view and a typed payload of type T.
 */
package com.qualenor.ydxs.common.listener;

import android.view.View;

public interface OnViewClickListener<T> {
    void onClick(View v, T t);
}
