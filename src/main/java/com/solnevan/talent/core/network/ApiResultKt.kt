/*
 * Wraps a suspend backend call and turns its outcome into an ApiResult. Each failure path is
 * reported through ApiErrorEvents. A CODE_SUCCESS response becomes Success, and any other code
 * becomes Error; authentication codes also raise AuthEvents. A JsonDataException is split by
 * parseJsonDataException into field, expected type and actual type for a decode report. Other
 * throwables are reported as network or unknown failures, except cancellation, which is rethrown.
 */
package com.solnevan.talent.core.network

import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException

const val CODE_SUCCESS = 200
const val CODE_UNAUTHORIZED = 40100
const val CODE_SESSION_REPLACED = 40102

/**
 * 统一请求包装，将网络异常和业务错误转化为 ApiResult。
 * 业务错误、JSON 解析失败和网络异常均通过 [ApiErrorEvents] 上报。
 *
 * endpoint：请求路径，用于错误上报中标记来源。
 */
suspend inline fun <reified T : Any> safeApiCall(
    endpoint: String = "",
    reportOnly: Boolean = false,
    call: suspend () -> BaseResponse<T>
): ApiResult<T> {
    return try {
        val response = call()
        // Only an exact 200 is success; any other code, even another 2xx, takes the error branch.
        if (response.code == CODE_SUCCESS) {
            // A missing data field is replaced with EmptyData before the cast to T.
            @Suppress("UNCHECKED_CAST")
            val data = (response.data ?: EmptyData()) as T
            ApiResult.Success(data)
        } else {
            // 401/401xx → 全局认证失效
            if (response.code.isAuthenticationErrorCode()) {
                // This fires for 401 and for any code from 40100 to 40199, before the error report
                // is sent.
                AuthEvents.notifyUnauthorized(response.code)
            }
            // 上报业务错误
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    code = response.code,
                    message = response.message.ifBlank { "请求失败" },
                    technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    isContractFailure = !response.code.isKnownResponseCode(),
                    reportOnly = reportOnly,
                )
            )
            // Codes outside isKnownResponseCode are flagged as contract failures of kind
            // unknown_code, and known codes as kind unknown. The server's action and retryAfter
            // hints are passed through unchanged.
            ApiResult.Error(
                code = response.code,
                message = response.message,
                requestId = response.requestId,
                action = response.action,
                retryAfter = response.retryAfter
            )
        }
    } catch (e: JsonDataException) {
        // 类型映射错误上报
        val fieldMatch = parseJsonDataException(e.message ?: "")
        // T is reified, so the report can name T's class even though the body failed to decode.
        val modelName = T::class.java.simpleName
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = endpoint,
                modelName = modelName,
                fieldPath = fieldMatch.first,
                expected = fieldMatch.second,
                actual = fieldMatch.third,
                errorKind = "json_decode",
                code = null,
                message = "接口数据解析失败：字段 ${fieldMatch.first} 类型不匹配，期望 ${fieldMatch.second} 实际 ${fieldMatch.third}",
                technicalMessage = buildString {
                    append("[$endpoint] 字段解析失败")
                    append(" model=$modelName")
                    // Each part is appended only when parsing found it, so an unrecognised message
                    // still yields the endpoint and model.
                    if (fieldMatch.first.isNotEmpty()) append(" field=${fieldMatch.first}")
                    if (fieldMatch.second.isNotEmpty()) append(" expected=${fieldMatch.second}")
                    if (fieldMatch.third.isNotEmpty()) append(" actual=${fieldMatch.third}")
                },
                isContractFailure = true,
                reportOnly = reportOnly,
            )
        )
        ApiResult.Exception(e)
    } catch (e: Throwable) {
        // Rethrowing keeps a cancelled coroutine from being reported and returned as a result.
        if (e is CancellationException) throw e
        // 网络异常/未知异常上报
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = endpoint,
                errorKind = if (e is IOException) "network" else "unknown",
                code = null,
                message = "接口请求失败",
                technicalMessage = "[$endpoint] ${e.message ?: e.javaClass.simpleName}",
                reportOnly = reportOnly,
            )
        )
        // The message falls back to the class name when the throwable has none.
        ApiResult.Exception(e)
    }
}

/**
 * 401 是标准 HTTP 认证失效；401xx 为业务层认证失效码。
 */
fun Int.isAuthenticationErrorCode(): Boolean {
    if (this == 401) return true
    // Integer division keeps the leading digits: 40102 / 100 = 401 is true, and 40200 / 100 = 402
    // is false. Only 40100 to 40199 match besides 401.
    return this >= 10000 && this / 100 == 401
}

/** 同 [Int.isAuthenticationErrorCode]，以参数形式调用。 */
@JvmName("isAuthenticationErrorCodeOf")
fun isAuthenticationErrorCode(code: Int): Boolean = code.isAuthenticationErrorCode()

/** 已注册错误码 */
fun Int.isKnownResponseCode(): Boolean {
    // Anything outside 200, the range 40000 to 50399 and the listed HTTP statuses counts as a
    // contract failure in safeApiCall.
    return this == 200 ||
        (this in 40000 until 50400) ||
        this in setOf(400, 401, 403, 404, 409, 422, 429, 500, 501, 503)
}

fun Int.isSessionReplacedErrorCode(): Boolean = this == CODE_SESSION_REPLACED

/** 从 JsonDataException 消息中提取字段路径、期望类型、实际类型。*/
fun parseJsonDataException(message: String): Triple<String, String, String> {
    // 匹配 `at path $.field` 或 `at $.field`
    val fieldRegex = Regex("at (?:path )?(\\$\\S*)")
    // For "Expected STRING but was NUMBER at path $.name" this yields $.name, STRING and NUMBER.
    // Any part not found becomes an empty string.
    val fieldMatch = fieldRegex.find(message)
    val fieldPath = fieldMatch?.groupValues?.get(1) ?: ""

    // 匹配 "Expected STRING but was NUMBER" / "Expected INT but was NULL"
    val expectedRegex = Regex("^Expected (\\S+)")
    // The ^ anchor matches Expected only at the very start of the message.
    val expected = expectedRegex.find(message)?.groupValues?.get(1) ?: ""

    val actualRegex = Regex("but was (\\S+)")
    val actual = actualRegex.find(message)?.groupValues?.get(1) ?: ""

    return Triple(fieldPath, expected, actual)
}

/** 仅转换成功结果的数据，错误结果原样返回 */
fun <T, R> ApiResult<T>.map(transform: (T) -> R): ApiResult<R> = when (this) {
    is ApiResult.Success -> ApiResult.Success(transform(data))
    is ApiResult.Error -> this
    is ApiResult.Exception -> this
}
