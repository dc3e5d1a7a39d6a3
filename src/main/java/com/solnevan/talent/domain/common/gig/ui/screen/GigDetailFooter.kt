/*
 * Holds optional footer action and status texts plus a cancel flag, all unset by default.
 */
package com.solnevan.talent.domain.common.gig.ui.screen

internal data class GigDetailFooter(
    val actionText: String? = null,
    val statusText: String? = null,
    val showCancel: Boolean = false
)
