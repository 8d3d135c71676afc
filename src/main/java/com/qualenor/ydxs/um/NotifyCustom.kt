/*
 * Carries a push message's code and type as a Parcelable data class, so it can be passed between
 * components.
 */
package com.qualenor.ydxs.um

import android.content.Context
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 推送消息扩展类
 */
@Parcelize
data class NotifyCustom(
    var code: String? = null,
    var type: Int? = null
) : Parcelable {
    fun customHandle(context: Context) {

    }

}
