/*
 * Wraps two qualification endpoints, status lookup and submission, and turns each server reply
 * into an ApiResult while reporting failures through ApiErrorEvents. Both methods follow the same
 * path. A 200 code becomes Success. Any other code may first raise an unauthorized event, is then
 * reported, and becomes Error. A Moshi decode failure is reported as a contract failure and
 * becomes Exception. Any other throwable, except cancellation, is reported as network or unknown
 * and also becomes Exception. The only state is the injected api, so calls need no particular
 * order.
 */
package com.solnevan.talent.domain.common.qualification.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.qualification.model.UserQualificationStatus
import com.solnevan.talent.domain.common.qualification.model.UserQualificationSupportFile
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds no mutable state of its own, so one shared instance serves every caller.
 */
@Singleton
class UserQualificationRepositoryImpl @Inject constructor(
    private val api: UserQualificationApi
) : UserQualificationRepository {
    /**
     * Sends the scene as the only request field and reports every failure before returning, so
     * callers get an ApiResult and never a thrown error, apart from cancellation.
     */
    override suspend fun status(scene: String): ApiResult<UserQualificationStatus> {
        val endpoint = "user/qualification/status"
        return try {
            val response = api.status(mapOf("scene" to scene))
            if (response.code == 200) {
                // A 200 reply with a null data field still succeeds, yielding a
                // default-constructed status instead of a null.
                ApiResult.Success(response.data ?: UserQualificationStatus())
            } else {
                // The unauthorized event is raised before the generic report, and only for codes
                // the shared helper treats as authentication errors. The report below is sent for
                // those codes too.
                if (response.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(response.code)
                // A code outside the known set is flagged as a contract failure with kind
                // "unknown_code". A known non-200 code keeps kind "unknown" and is not a contract
                // failure. A blank server message is replaced by a fixed fallback text for
                // display.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                // Passes the server's action and retryAfter through unchanged, so callers can
                // decide what to do next.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // Splits the Moshi error text into field, expected and actual. A null message is
            // parsed as an empty string, so any of the three parts can come back empty.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // Appends only the parts that are present. With field "status" and an empty expected,
            // the text ends in " field=status" with no "expected=" segment.
            val technical = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=UserQualificationStatus")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            // Unlike the technical text, this message always includes all three parts, even when
            // they are empty.
            val userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "UserQualificationStatus",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = userMessage,
                    technicalMessage = technical,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (throwable: Throwable) {
            // Cancellation is rethrown so coroutine cancellation still propagates instead of being
            // reported and swallowed as a failure.
            if (throwable is CancellationException) throw throwable
            // IOException is classed as "network" and everything else as "unknown". The technical
            // text falls back to the class name when the throwable has no message.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = "[$endpoint] ${throwable.message ?: throwable.javaClass.simpleName}",
                    errorKind = if (throwable is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(throwable)
        }
    }

    /**
     * Builds a mutable request body so that exactly one of the two certificate keys is sent
     * alongside the scene and support files.
     */
    override suspend fun submit(
        scene: String,
        certImage: String,
        supportFiles: List<UserQualificationSupportFile>,
        certImageMediaId: Long?
    ): ApiResult<UserQualificationStatus> {
        val endpoint = "user/qualification/submit"
        return try {
            val body = mutableMapOf<String, Any?>("scene" to scene)
            // An uploaded media id takes the place of the raw certificate image.
            if (certImageMediaId != null && certImageMediaId > 0L) {
                body["cert_image_media_id"] = certImageMediaId
            } else {
                // A null, zero or negative media id falls back to the raw image. For example,
                // certImageMediaId = 0L sends cert_image and omits cert_image_media_id.
                body["cert_image"] = certImage
            }
            // The support_files key is always sent. An empty list is sent as an empty array, not
            // left out.
            body["support_files"] = supportFiles.map { it.toPayload() }
            val response = api.submit(body)
            // The reply is handled exactly as in status: a null data field still yields a default
            // status on 200.
            if (response.code == 200) {
                ApiResult.Success(response.data ?: UserQualificationStatus())
            } else {
                if (response.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(response.code)
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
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
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val technical = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=UserQualificationStatus")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            val userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "UserQualificationStatus",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = userMessage,
                    technicalMessage = technical,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (throwable: Throwable) {
            // Must stay ahead of the report, as in status, so a cancelled submission is not logged
            // as a request failure.
            if (throwable is CancellationException) throw throwable
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = "[$endpoint] ${throwable.message ?: throwable.javaClass.simpleName}",
                    errorKind = if (throwable is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(throwable)
        }
    }
}
