/*
 * Status, token and mobile record that UserHelper persists as JSON.
 */
package com.qualenor.ydxs.app.main.help

data class QMYXInfo(
    var status: Int? = null,
    var token: String? = null,
    var mobile: String? = null,
)
