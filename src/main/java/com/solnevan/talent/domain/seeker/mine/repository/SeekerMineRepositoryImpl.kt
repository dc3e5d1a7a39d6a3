/*
 * Calls SeekerMineApi once and turns its BaseResponse or any thrown error into an ApiResult, so
 * callers never catch exceptions. Code 200 yields Success, any other code yields Error, and a
 * Moshi JsonDataException or any other Throwable yields Exception. Each failure path publishes an
 * ApiErrorReport through ApiErrorEvents before returning, while coroutine cancellation is rethrown
 * unreported.
 */
package com.solnevan.talent.domain.seeker.mine.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.seeker.mine.model.SeekerDashboard
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SeekerMineRepositoryImpl @Inject constructor(
    private val api: SeekerMineApi
) : SeekerMineRepository {

    override suspend fun getSeekerDashboard(): ApiResult<SeekerDashboard> {
        val tag = ""
        return try {
            val response = api.getSeekerDashboard()
            // Only exactly 200 counts as success, so a 201 or 204 still takes the error branch.
            if (response.code == 200) {
                // data 为空时以 EmptyData 代替，再转换为目标类型
                ApiResult.Success((response.data ?: EmptyData()) as SeekerDashboard)
            } else {
                // Authentication codes fire AuthEvents in addition to, and before, the regular
                // error report.
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // The fallback text only reaches the report; the returned Error keeps the raw,
                // possibly blank, message.
                val msg = response.message.ifBlank { "请求失败" }
                // isContractFailure is true exactly when the code is not a recognised response
                // code.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = tag,
                        code = response.code,
                        message = msg,
                        technicalMessage = "[$tag] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // A null exception message is parsed as an empty string.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // Each parsed part is appended only when non-empty, so a message yielding only the
            // field salary gives " model=SeekerDashboard field=salary" after the tag.
            val devMessage = buildString {
                append("[$tag] 字段解析失败")
                append(" model=SeekerDashboard")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    modelName = "SeekerDashboard",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    code = null,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = devMessage,
                    requestId = null,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // The decode failure is returned as the original exception rather than an Error, since
            // no response code exists.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Rethrowing lets structured concurrency stop the calling coroutine instead of it
            // receiving an Exception result.
            if (e is CancellationException) throw e
            // A null message falls back to the class name, so a bare SocketTimeoutException
            // reports as "SocketTimeoutException".
            val msg = e.message ?: e.javaClass.simpleName
            // IOException subclasses are tagged as network errors; every other throwable as
            // unknown.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    code = null,
                    message = "接口请求失败",
                    technicalMessage = "[$tag] $msg",
                    requestId = null,
                    errorKind = if (e is IOException) "network" else "unknown",
                    isContractFailure = false,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }
}
