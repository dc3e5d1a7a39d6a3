/*
 * Turns an ApiResult into normal return or a thrown exception, discarding any success payload.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.safeApiCall

fun <T> unwrap(result: ApiResult<T>) {
    when (result) {
        is ApiResult.Success -> Unit
        is ApiResult.Error -> throw IllegalStateException(result.message)
        is ApiResult.Exception -> throw result.e
    }
}

/** Like [unwrap], but hands back the success payload. */
fun <T> unwrapData(result: ApiResult<T>): T = when (result) {
    is ApiResult.Success -> result.data
    is ApiResult.Error -> throw IllegalStateException(result.message)
    is ApiResult.Exception -> throw result.e
}

/** Write endpoints declare a nullable EmptyData payload; only the outcome counts. */
@Suppress("UNCHECKED_CAST")
suspend fun callWrite(endpoint: String, call: suspend () -> BaseResponse<out EmptyData?>) =
    unwrap(safeApiCall<EmptyData>(endpoint) { call() as BaseResponse<EmptyData> })
