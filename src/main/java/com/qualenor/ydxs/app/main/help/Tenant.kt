/*
 * Holds the business id that UserHelper persists and returns.
 */
package com.qualenor.ydxs.app.main.help

data class Tenant(var busBusinessId: String? = null)
