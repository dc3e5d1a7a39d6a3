/*
 * Outcome of an IM session connection attempt: the connected flag plus optional SDK and API error
 * codes, a failure category, request details and a retry delay in seconds.
 */
package com.solnevan.talent.domain.common.messages.session

data class ImSessionConnection(
    val connected: Boolean,
    val diagnosticMessage: String? = null,
    val sdkErrorCode: Int? = null,
    val apiErrorCode: Int? = null,
    val tokenRefreshAttempted: Boolean = false,
    val failureKind: ImConnectionFailureKind? = null,
    val apiAction: String? = null,
    val requestId: String? = null,
    val retryAfterSeconds: Int? = null,
)
