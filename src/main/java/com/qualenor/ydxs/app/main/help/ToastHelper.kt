/*
 * Shows short, centred toasts built from a custom layout, using the application context so callers
 * need no context of their own. The one stored toast is cancelled before each new one is built, so
 * rapid calls replace the visible message instead of queueing behind it.
 */
package com.qualenor.ydxs.app.main.help

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.qualenor.ydxs.R
import com.qualenor.ydxs.common.MyApplication

object ToastHelper {

    private var toast: Toast? = null

    /**
     * Returns the toast now showing, so a caller can cancel it early.
     */
    fun showToast(msg: String?): Toast? {
        return ToastHelper.showToast(MyApplication.getBaseApplication(), msg)
    }

    private fun showToast(ctx: Context?, msg: String?): Toast? {
        toast?.cancel()
        val view: View = LayoutInflater.from(ctx).inflate(R.layout.layout_toast_view, null)
        val toastText = view.findViewById<TextView>(R.id.toast_view_text)
        toastText.text = if (TextUtils.isEmpty(msg)) "" else msg
        toast = Toast(ctx)
        toast!!.view = view
        toast!!.setGravity(Gravity.CENTER, 0, 0)
        toast!!.duration = Toast.LENGTH_SHORT
        toast!!.show()
        return toast
    }
}
