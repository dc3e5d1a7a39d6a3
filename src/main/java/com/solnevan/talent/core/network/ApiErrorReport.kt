/*
 * Immutable record of one API failure, with defaults so callers fill only the fields they know.
 */
package com.solnevan.talent.core.network

/**
 * technicalMessage falls back to message, and occurredAtSeconds records Unix seconds at the moment
 * the report is built.
 */
data class ApiErrorReport(
    val endpoint: String = "",
    val modelName: String = "",
    val fieldPath: String = "",
    val expected: String = "",
    val actual: String = "",
    val code: Int? = null,
    val message: String,
    val technicalMessage: String = message,
    val requestId: String? = null,
    val errorKind: String = "unknown",
    val isContractFailure: Boolean = false,
    val occurredAtSeconds: Long = System.currentTimeMillis() / 1_000L,
    val reportOnly: Boolean = false
)
