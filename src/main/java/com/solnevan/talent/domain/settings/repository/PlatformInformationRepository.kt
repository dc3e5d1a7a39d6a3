/*
 * Fetches platform information from the settings API and wraps the outcome in an ApiResult,
 * reporting every failure through ApiErrorEvents before returning. A 200 response yields Success
 * with its data. Any other code yields Error and also signals AuthEvents when the code counts as
 * an authentication error. Decoding failures and other throwables become ApiResult.Exception,
 * except cancellation, which is rethrown.
 */
package com.solnevan.talent.domain.settings.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject

class PlatformInformationRepository @Inject constructor(
    private val api: SettingsApi
) {
    suspend fun load(): ApiResult<PlatformInformation> {
        val endpointName = "common/platform-information"
        return try {
            val response = api.getPlatformInformation()
            if (response.code == 200) {
                // A 200 with null data throws JsonDataException, which the first catch below turns
                // into a json_decode report and an Exception result instead of Success.
                ApiResult.Success((response.data ?: throw JsonDataException("Required value 'data' missing at \$")) as PlatformInformation)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val reportedCode = response.code
                // A blank server message falls back to a default text for the report, but the
                // Error returned below keeps the raw message, which may be blank.
                val reportedMsg = response.message.ifBlank { "请求失败" }
                val userMessage = reportedMsg
                // Produces, for example, "[common/platform-information] code=500 message=..." with
                // the message unmodified.
                val logMessage = buildString {
                    append("[")
                    append(endpointName)
                    append("] code=")
                    append(response.code)
                    append(" message=")
                    append(response.message)
                }
                // A code that isKnownResponseCode rejects is tagged unknown_code and flagged as a
                // contract failure; a known code gets unknown and no flag.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpointName,
                        code = reportedCode,
                        technicalMessage = logMessage,
                        message = userMessage,
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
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
            // Each of the three parts is logged only when non-empty, while the user message below
            // always embeds all three, even empty ones.
            val (fieldPath, expectedType, actualType) = parseJsonDataException(e.message.orEmpty())
            val model = "PlatformInformation"
            val logMessage = buildString {
                append("[")
                append(endpointName)
                append("] 字段解析失败")
                append(" model=")
                append(model)
                if (fieldPath.isNotEmpty()) append(" field=").append(fieldPath)
                if (expectedType.isNotEmpty()) append(" expected=").append(expectedType)
                if (actualType.isNotEmpty()) append(" actual=").append(actualType)
            }
            val userMessage = "接口数据解析失败：字段 $fieldPath 类型不匹配，期望 $expectedType 实际 $actualType"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpointName,
                    modelName = model,
                    fieldPath = fieldPath,
                    expected = expectedType,
                    actual = actualType,
                    message = userMessage,
                    technicalMessage = logMessage,
                    errorKind = "json_decode",
                    isContractFailure = true,
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation must propagate so the calling coroutine can stop; catching it here
            // would turn a cancelled load into an Exception result.
            if (e is CancellationException) throw e
            // The text falls back to the class name when the throwable has no message; IOException
            // is tagged network and everything else unknown.
            val logMessage = buildString {
                append("[")
                append(endpointName)
                append("] ")
                append(e.message ?: e::class.java.simpleName)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpointName,
                    technicalMessage = logMessage,
                    message = "接口请求失败",
                    errorKind = if (e is IOException) "network" else "unknown",
                )
            )
            ApiResult.Exception(e)
        }
    }
}
