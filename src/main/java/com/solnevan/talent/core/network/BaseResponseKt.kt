/*
 * Turns a response envelope into its successful value or throws ApiBusinessException, since only
 * code 200 counts as success and a blank message gives way to the fallback; requirePageData also
 * rejects success without data.
 */
package com.solnevan.talent.core.network

import com.squareup.moshi.JsonDataException

fun <T> BaseResponse<T>.requireSuccess(fallbackMessage: String = "操作失败"): BaseResponse<T> {
    if (code != 200) {
        throw ApiBusinessException(
            code = code,
            message = message.ifBlank { fallbackMessage },
            requestId = requestId,
            action = action,
            retryAfter = retryAfter,
        )
    }
    return this
}

fun <T> BaseResponse<PageData<T>>.requirePageData(): PageData<T> {
    return requireSuccess().data ?: throw JsonDataException("分页成功响应缺少 data")
}
