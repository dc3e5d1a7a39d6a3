package com.solnevan.talent.domain.recruiter.register.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.media.MediaReference
import com.solnevan.talent.domain.common.repository.CommonApi
import com.solnevan.talent.domain.recruiter.register.model.ProfileSaveResult
import com.solnevan.talent.domain.recruiter.register.model.RecruiterRegisterState
import com.solnevan.talent.domain.recruiter.register.model.resolveGateDecision
import com.squareup.moshi.JsonDataException

import java.io.IOException
import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Recruiter 注册域仓库实现。
 */
@Singleton
class RecruiterRegisterRepositoryImpl @Inject constructor(
    private val api: RecruiterRegisterApi,
    private val commonApi: CommonApi
) : RecruiterRegisterRepository {

    override suspend fun getRegisterState(companyId: Int): ApiResult<RecruiterRegisterState> {
        val endpoint = ""
        // runCatching also catches coroutine cancellation, so onFailure rethrows
        // CancellationException first to keep cancellation from being reported or wrapped as a
        // result.
        val result = runCatching {
            val payload = mutableMapOf<String, Any>()
            // A company id of zero or less is left out of the request instead of being sent.
            if (companyId > 0) payload["company_id"] = companyId
            val response = api.getRegisterState(payload)
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as RecruiterRegisterState)
            } else {
                // An authentication failure is broadcast and then still reported and returned as
                // an ordinary Error.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val statusCode = response.code
                // A code that isKnownResponseCode accepts is reported as "unknown". Any other code
                // is reported as "unknown_code" with unknownCode set.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        modelName = null,
                        fieldName = null,
                        expectedType = null,
                        actualValue = null,
                        code = statusCode,
                        title = response.message.ifBlank { "请求失败" },
                        detail = "[${endpoint}] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        unknownCode = !isKnownResponseCode(response.code)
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
        }.fold(
            onSuccess = { apiResult ->
                apiResult
            },
            onFailure = { throwable ->
                if (throwable is CancellationException) throw throwable
                when (throwable) {
                    is JsonDataException -> {
                        // The Moshi message is split into field, expected type and actual value.
                        // Empty parts are left out of the debug detail, but the user-facing title
                        // always names all three, even when empty.
                        val raw = throwable.message.orEmpty()
                        val (fieldName, expectedType, actualValue) = parseJsonDataException(raw)
                        val debugMsg = buildString {
                            append("[$endpoint] 字段解析失败")
                            append(" model=RecruiterRegisterState")
                            if (fieldName.isNotEmpty()) append(" field=$fieldName")
                            if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                            if (actualValue.isNotEmpty()) append(" actual=$actualValue")
                        }
                        val userMsg = "接口数据解析失败：字段 ${fieldName} 类型不匹配，期望 $expectedType 实际 $actualValue"
                        ApiErrorEvents.notify(
                            ApiErrorReport(
                                endpoint = endpoint,
                                modelName = "RecruiterRegisterState",
                                fieldName = fieldName,
                                expectedType = expectedType,
                                actualValue = actualValue,
                                title = userMsg,
                                detail = debugMsg,
                                errorKind = "json_decode",
                                unknownCode = true
                            )
                        )
                        ApiResult.Exception(throwable)
                    }
                    else -> {
                        // Falls back to the exception's class name when it has no message.
                        // IOException is tagged "network"; everything else is "unknown".
                        val detail = "[$endpoint] ${throwable.message ?: throwable.javaClass.simpleName}"
                        ApiErrorEvents.notify(
                            ApiErrorReport(
                                endpoint = endpoint,
                                title = "接口请求失败",
                                detail = detail,
                                errorKind = if (throwable is IOException) "network" else "unknown"
                            )
                        )
                        ApiResult.Exception(throwable)
                    }
                }
            }
        )
        // Only a Success goes through the gate check; Error and Exception results are returned as
        // built above.
        if (result !is ApiResult.Success) {
            return result
        }
        return try {
            // The decoded state is checked here only for whether the gate decision can be made;
            // its return value is discarded, and an IllegalArgumentException or
            // IllegalStateException turns a 200 response into ApiResult.Exception.
            resolveGateDecision(result.data)
            result
        } catch (ex: IllegalArgumentException) {
            ApiResult.Exception(ex)
        } catch (ex: IllegalStateException) {
            ApiResult.Exception(ex)
        }
    }

    override suspend fun saveProfile(
        realName: String,
        avatar: MediaReference,
        identity: String,
        draft: Boolean
    ): ApiResult<ProfileSaveResult> {
        val endpoint = ""
        return runCatching {
            val payload = mutableMapOf<String, Any>()
            // Blank name and title are left out, so a draft save can send only the fields filled
            // so far.
            if (realName.isNotBlank()) payload["realname"] = realName
            // MediaReference decides which keys go into the payload under the "avatar" name.
            payload.putAll(avatar.fields("avatar"))
            if (identity.isNotBlank()) payload["job_title"] = identity
            // draft is sent as 1 only when true; a non-draft save sends no draft key.
            if (draft) payload["draft"] = 1
            val response = api.saveProfile(payload)
            if (response.code == 200) ApiResult.Success((response.data ?: EmptyData()) as ProfileSaveResult) else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val statusCode = response.code
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = statusCode,
                        title = response.message.ifBlank { "请求失败" },
                        detail = "[${endpoint}] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        unknownCode = !isKnownResponseCode(response.code)
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        }.getOrElse { e ->
            when (e) {
                is JsonDataException -> {
                    val raw = e.message.orEmpty()
                    val (f, exp, act) = parseJsonDataException(raw)
                    val detail = buildString {
                        append("[$endpoint] 字段解析失败")
                        append(" model=ProfileSaveResult")
                        if (f.isNotEmpty()) append(" field=$f")
                        if (exp.isNotEmpty()) append(" expected=$exp")
                        if (act.isNotEmpty()) append(" actual=$act")
                    }
                    ApiErrorEvents.notify(ApiErrorReport(endpoint = endpoint, modelName = "ProfileSaveResult", fieldName = f, expectedType = exp, actualValue = act, title = "接口数据解析失败：字段 $f 类型不匹配，期望 $exp 实际 $act", detail = detail, errorKind = "json_decode", unknownCode = true))
                    ApiResult.Exception(e)
                }
                else -> {
                    // Rethrown so cancellation still reaches the caller instead of being reported
                    // as a failed request. A JsonDataException is never a CancellationException,
                    // so checking it first is harmless.
                    if (e is CancellationException) throw e
                    val detail = "[$endpoint] ${e.message ?: e.javaClass.simpleName}"
                    ApiErrorEvents.notify(ApiErrorReport(endpoint = endpoint, title = "接口请求失败", detail = detail, errorKind = if (e is IOException) "network" else "unknown"))
                    ApiResult.Exception(e)
                }
            }
        }
    }

}
