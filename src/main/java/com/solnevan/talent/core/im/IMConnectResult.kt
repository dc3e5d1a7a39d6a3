/*
 * Holds the outcome of one connect attempt; both error fields default to null.
 */
package com.solnevan.talent.core.im

data class IMConnectResult(
    val connected: Boolean,
    val sdkErrorCode: Int? = null,
    val providerError: String? = null
)
