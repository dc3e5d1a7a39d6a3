/*
 * Turns an ApiResult into normal return or a thrown exception, discarding any success payload.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.core.network.ApiResult

fun <T> unwrap(result: ApiResult<T>) {
    when (result) {
        is ApiResult.Success -> Unit
        is ApiResult.Error -> throw IllegalStateException(result.message)
        is ApiResult.Exception -> throw result.e
    }
}
