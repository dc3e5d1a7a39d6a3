/*
 * Models a request outcome as a success with data, a business error with the server's code and
 * hints, or a thrown exception.
 */
package com.solnevan.talent.core.network

/** 统一请求结果封装 */
sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    data class Error(
        val code: Int,
        val message: String,
        val requestId: String? = null,
        val action: String? = null,
        val retryAfter: Int? = null
    ) : ApiResult<Nothing>()
    data class Exception(val e: Throwable) : ApiResult<Nothing>()
}
