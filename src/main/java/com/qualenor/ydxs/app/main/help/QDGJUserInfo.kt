/*
 * Holds one member's profile and the team and parent team it belongs to; UserHelper saves and
 * reloads it as JSON.
 */
package com.qualenor.ydxs.app.main.help

data class QDGJUserInfo(
    var memberId: Int? = null,
    var memberUuid: String? = null,
    var memberName: String? = null,
    var image: String? = null,
    var memeberPhone: String? = null,
    var teamId: Int? = null,
    var teamName: String? = null,
    var parentTeamId: Int? = null,
    var parentTeamName: String? = null,
    var fullName: String? = null
)
