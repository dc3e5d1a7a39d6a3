/*
 * Exception that pairs its message with an integer code and optional request details.
 */
package com.solnevan.talent.core.network

class ApiBusinessException(
    val code: Int,
    message: String,
    val requestId: String? = null,
    val action: String? = null,
    val retryAfter: Int? = null
) : Exception(message)
