/*
 * Runs each account and sign-in call against AuthApi and turns the server's answer into an
 * ApiResult, or into a WechatLoginOutcome for WeChat sign-in. Every method follows the same path.
 * It builds a request, encrypting phone numbers and passwords with RsaFieldCrypto first. It sends
 * the request, accepts only code 200 as success, and otherwise raises an unauthorized event and
 * sends an ApiErrorReport before returning an error value. Failures to decode the response body
 * and other thrown errors are caught in that order and reported as well. Only coroutine
 * cancellation is allowed to escape. Login requests are also stamped with the current device
 * details taken from AppDeviceInfoProvider.
 */
package com.solnevan.talent.domain.account.auth.repository

import com.solnevan.talent.core.device.AppDeviceInfo
import com.solnevan.talent.core.device.AppDeviceInfoProvider
import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.core.security.RsaFieldCrypto
import com.solnevan.talent.domain.account.auth.model.AuthBootstrapData
import com.solnevan.talent.domain.account.auth.model.LoginRequest
import com.solnevan.talent.domain.account.auth.model.LoginResult
import com.solnevan.talent.domain.account.auth.model.ResetPasswordRequest
import com.solnevan.talent.domain.account.auth.model.SendSmsRequest
import com.solnevan.talent.domain.account.auth.model.SetIdentityRequest
import com.solnevan.talent.domain.account.auth.model.SetIdentityResult
import com.solnevan.talent.domain.account.auth.model.WechatLoginOutcome
import com.squareup.moshi.JsonDataException

import java.io.IOException
import java.util.concurrent.CancellationException

import javax.inject.Inject

/**
 * Injected repository with no mutable state of its own. Its only shared collaborators are the api
 * and the device provider, plus the global ApiErrorEvents and AuthEvents sinks that every failure
 * path writes to. Because each method reports its own failures before returning, callers receive a
 * value for every outcome except cancellation and do not need to report errors again.
 */
class AuthRepositoryImpl @Inject constructor(
    private val api: AuthApi,
    private val deviceInfoProvider: AppDeviceInfoProvider,
) : AuthRepository {

    /**
     * SMS-code login. The phone number is encrypted and the code is sent as typed. When a WeChat
     * flow has already handed back a redis key, that key links this login to the WeChat account; a
     * blank key means a plain SMS login.
     */
    override suspend fun loginWithSms(mobile: String, code: String, wechatRedisKey: String): ApiResult<LoginResult> {
        return try {
            // Encryption runs inside the try, so an exception thrown by RsaFieldCrypto ends in the
            // Throwable branch below and comes back as ApiResult.Exception rather than escaping.
            val encryptedMobile = RsaFieldCrypto.encrypt(mobile)
            // The login request is built with only the SMS fields set, then copied through
            // withDeviceInfo. Every login call reports the same platform, version and device
            // identifiers.
            val request = LoginRequest(
                loginType = "sms",
                mobile = encryptedMobile,
                code = code,
                wechatRedisKey = wechatRedisKey.takeIf { it.isNotBlank() },
            ).withDeviceInfo(deviceInfoProvider.current())
            // A transport failure throws from this suspending call. A body that does not match the
            // response model throws JsonDataException. Both are caught below, and only a response
            // that parsed reaches the code checks.
            val resp = api.login(request)
            // Success means code is exactly 200; any other value, including other 2xx numbers,
            // goes down the error path. The payload is cast to LoginResult before it is wrapped in
            // Success.
            if (resp.code == 200) ApiResult.Success((resp.data ?: EmptyData()) as LoginResult)
            else {
                // The unauthorized event fires before the error report is sent, for any code that
                // isAuthenticationErrorCode accepts. Listeners can then react to an expired or
                // rejected session even though this method still returns a normal Error.
                if (resp.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(resp.code)
                // The fallback text only replaces a blank server message in the report. The
                // returned Error below still carries resp.message exactly as received, which may
                // be empty.
                val message = resp.message.ifBlank { "请求失败" }
                // The technical message keeps the raw code and message side by side for
                // diagnostics, regardless of whether the user-facing message fell back.
                val action = "[] code=${resp.code} message=${resp.message}"
                // Codes that isKnownResponseCode accepts are tagged "unknown" and are not contract
                // failures. Codes it rejects are tagged "unknown_code" and flagged as contract
                // failures. For example, a code outside the known set yields isContractFailure =
                // true.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = message,
                        technicalMessage = action,
                        requestId = resp.requestId,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode(),
                        code = resp.code,
                        reportOnly = false,
                    )
                )
                // The Error copies code, message, requestId, action and retryAfter straight from
                // the response. Callers can act on a server-supplied action or wait the retryAfter
                // value without re-reading the raw response.
                ApiResult.Error(
                    code = resp.code,
                    message = resp.message,
                    requestId = resp.requestId,
                    action = resp.action,
                    retryAfter = resp.retryAfter,
                )
            }
        } catch (error: JsonDataException) {
            // The Moshi message is split into field name, expected type and actual type. If the
            // exception message is null, an empty string is parsed instead, so the call always
            // receives a non-null string.
            val (fieldName, expectedType, actualType) = parseJsonDataException(error.message.orEmpty())
            // Each detail is appended only when non-empty. If only the field is known, the text
            // ends with " field=<name>" and has no expected or actual parts.
            val action = buildString {
                append("[] 字段解析失败")
                append(" model=LoginResult")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            // Unlike the technical text above, this message always contains all three slots, so
            // empty parts leave gaps in the sentence rather than being dropped.
            val message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType"
            // Decode failures are always reported as contract failures of kind "json_decode". The
            // report names the model the body was meant to fill.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "LoginResult",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualType,
                    message = message,
                    technicalMessage = action,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false,
                )
            )
            // The decode failure is returned as an Exception, not an Error, because no usable
            // response code exists when the body could not be parsed.
            ApiResult.Exception(error)
        } catch (error: Throwable) {
            // CancellationException must be rethrown so structured concurrency sees the coroutine
            // as cancelled. Swallowing it here would turn a cancelled login into a reported
            // network error.
            if (error is CancellationException) throw error
            // When the throwable has no message, its simple class name is reported instead. A
            // message-less SocketTimeoutException, for instance, is reported as
            // "SocketTimeoutException".
            val reportMessage = error.message ?: error::class.java.simpleName
            val action = "[] $reportMessage"
            // Any IOException subtype is classed as "network"; every other throwable, including
            // encryption failures, is classed as "unknown". This report carries no code or
            // requestId because no response exists.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = action,
                    errorKind = if (error is IOException) "network" else "unknown",
                    reportOnly = false,
                )
            )
            ApiResult.Exception(error)
        }
    }

    /**
     * One-click login sends the carrier token unencrypted and without any phone number. The server
     * resolves the identity from the token.
     */
    override suspend fun loginWithOneClick(oneclickToken: String): ApiResult<LoginResult> {
        return try {
            // Only loginType and the token are set before the device fields are copied in; all
            // other login fields keep their LoginRequest defaults.
            val request = LoginRequest(
                loginType = "oneclick",
                oneclickToken = oneclickToken,
            ).withDeviceInfo(deviceInfoProvider.current())
            val resp = api.login(request)
            // As with SMS login, only code 200 yields a LoginResult. Callers must treat every
            // other code as a failed sign-in even if the server included data.
            if (resp.code == 200) ApiResult.Success((resp.data ?: EmptyData()) as LoginResult)
            else {
                // A one-click token the server rejects with an authentication code triggers the
                // same global unauthorized event as an expired session.
                if (resp.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(resp.code)
                val message = resp.message.ifBlank { "请求失败" }
                val action = "[] code=${resp.code} message=${resp.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = message,
                        technicalMessage = action,
                        requestId = resp.requestId,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode(),
                        code = resp.code,
                        reportOnly = false,
                    )
                )
                ApiResult.Error(
                    code = resp.code,
                    message = resp.message,
                    requestId = resp.requestId,
                    action = resp.action,
                    retryAfter = resp.retryAfter,
                )
            }
        } catch (error: JsonDataException) {
            // The report names LoginResult here as well, since all login variants share the
            // api.login response model.
            val (fieldName, expectedType, actualType) = parseJsonDataException(error.message.orEmpty())
            val action = buildString {
                append("[] 字段解析失败")
                append(" model=LoginResult")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            val message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "LoginResult",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualType,
                    message = message,
                    technicalMessage = action,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false,
                )
            )
            ApiResult.Exception(error)
        } catch (error: Throwable) {
            // Rethrowing keeps cancellation of the calling scope, for example a screen closing
            // mid-request, from being reported as an error.
            if (error is CancellationException) throw error
            val reportMessage = error.message ?: error::class.java.simpleName
            val action = "[] $reportMessage"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = action,
                    errorKind = if (error is IOException) "network" else "unknown",
                    reportOnly = false,
                )
            )
            ApiResult.Exception(error)
        }
    }

    /**
     * WeChat login uses the same request and report pipeline, then converts the ApiResult into a
     * three-way outcome. The caller receives either a logged-in result, a request to bind a phone
     * number, or a failure message, and never a raw ApiResult.
     */
    override suspend fun loginWithWechat(wechatCode: String): WechatLoginOutcome {
        // The whole try/catch is an expression, so all three branches produce an ApiResult.
        // Reporting has already happened by the time the mapping below runs.
        val result = try {
            val request = LoginRequest(
                loginType = "wechat",
                wechatCode = wechatCode,
            ).withDeviceInfo(deviceInfoProvider.current())
            // The WeChat authorization code is sent as received, without encryption.
            val resp = api.login(request)
            if (resp.code == 200) ApiResult.Success((resp.data ?: EmptyData()) as LoginResult)
            else {
                // Authentication codes still raise the unauthorized event even though this
                // method's public result is a WechatLoginOutcome.
                if (resp.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(resp.code)
                val message = resp.message.ifBlank { "请求失败" }
                val action = "[] code=${resp.code} message=${resp.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = message,
                        technicalMessage = action,
                        requestId = resp.requestId,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode(),
                        code = resp.code,
                        reportOnly = false,
                    )
                )
                ApiResult.Error(
                    code = resp.code,
                    message = resp.message,
                    requestId = resp.requestId,
                    action = resp.action,
                    retryAfter = resp.retryAfter,
                )
            }
        } catch (error: JsonDataException) {
            // Decode failures here are reported exactly as for the other login calls and then
            // surface below as a Failed outcome.
            val (fieldName, expectedType, actualType) = parseJsonDataException(error.message.orEmpty())
            val action = buildString {
                append("[] 字段解析失败")
                append(" model=LoginResult")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            val message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "LoginResult",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualType,
                    message = message,
                    technicalMessage = action,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false,
                )
            )
            ApiResult.Exception(error)
        } catch (error: Throwable) {
            // Cancellation is rethrown before the outcome mapping, so a cancelled WeChat login
            // never produces a Failed outcome.
            if (error is CancellationException) throw error
            val reportMessage = error.message ?: error::class.java.simpleName
            val action = "[] $reportMessage"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = action,
                    errorKind = if (error is IOException) "network" else "unknown",
                    reportOnly = false,
                )
            )
            ApiResult.Exception(error)
        }
        // The when is exhaustive over ApiResult's three cases. It turns each into an outcome the
        // UI can act on directly.
        return when (result) {
            is ApiResult.Success -> {
                val data = result.data
                when {
                    // A non-blank token wins even if a redis key is also present. A response with
                    // both fields counts as a finished login.
                    !data.token.isNullOrBlank() -> WechatLoginOutcome.LoggedIn(data)
                    // With no token, a non-blank key means the WeChat account still needs a phone
                    // number. That key can be passed to loginWithSms as its wechatRedisKey to
                    // complete the link.
                    !data.wechatRedisKey.isNullOrBlank() -> WechatLoginOutcome.BindMobileRequired(data.wechatRedisKey)
                    else -> WechatLoginOutcome.Failed("微信登录响应缺少登录凭据")
                }
            }

            is ApiResult.Error -> WechatLoginOutcome.Failed(result.message.ifBlank { "微信登录失败，请重试" })
            is ApiResult.Exception -> WechatLoginOutcome.Failed(result.e.message ?: "网络错误")
        }
    }

    /**
     * Password login encrypts both the phone number and the password before either leaves this
     * method. The mobile is encrypted first, so a failure there skips the password step and lands
     * in the Throwable branch.
     */
    override suspend fun loginWithPassword(mobile: String, password: String): ApiResult<LoginResult> {
        return try {
            val encryptedMobile = RsaFieldCrypto.encrypt(mobile)
            val encryptedPassword = RsaFieldCrypto.encrypt(password)
            // The request holds ciphertext for both fields, plus the device details copied in
            // afterwards.
            val request = LoginRequest(
                loginType = "password",
                mobile = encryptedMobile,
                password = encryptedPassword,
            ).withDeviceInfo(deviceInfoProvider.current())
            val resp = api.login(request)
            // Wrong-password answers arrive as non-200 codes and take the error branch; they do
            // not raise exceptions.
            if (resp.code == 200) ApiResult.Success((resp.data ?: EmptyData()) as LoginResult)
            else {
                // If the server reports a bad password with an authentication code, listeners to
                // AuthEvents are notified even though no session may exist yet.
                if (resp.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(resp.code)
                val message = resp.message.ifBlank { "请求失败" }
                val action = "[] code=${resp.code} message=${resp.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = message,
                        technicalMessage = action,
                        requestId = resp.requestId,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode(),
                        code = resp.code,
                        reportOnly = false,
                    )
                )
                ApiResult.Error(
                    code = resp.code,
                    message = resp.message,
                    requestId = resp.requestId,
                    action = resp.action,
                    retryAfter = resp.retryAfter,
                )
            }
        } catch (error: JsonDataException) {
            // A JsonDataException can only arise while decoding the login response, after the
            // encryption steps have already succeeded.
            val (fieldName, expectedType, actualType) = parseJsonDataException(error.message.orEmpty())
            val action = buildString {
                append("[] 字段解析失败")
                append(" model=LoginResult")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            val message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "LoginResult",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualType,
                    message = message,
                    technicalMessage = action,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false,
                )
            )
            ApiResult.Exception(error)
        } catch (error: Throwable) {
            // Rethrowing here keeps cancellation from being recorded as an ApiErrorReport.
            if (error is CancellationException) throw error
            val reportMessage = error.message ?: error::class.java.simpleName
            val action = "[] $reportMessage"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = action,
                    errorKind = if (error is IOException) "network" else "unknown",
                    reportOnly = false,
                )
            )
            ApiResult.Exception(error)
        }
    }

    /**
     * Requests an SMS code. The phone number is encrypted and smsScene is sent unchanged. This
     * request carries no device details because SendSmsRequest is not passed through
     * withDeviceInfo.
     */
    override suspend fun sendSmsCode(mobile: String, smsScene: String): ApiResult<EmptyData> {
        return try {
            val encryptedMobile = RsaFieldCrypto.encrypt(mobile)
            val request = SendSmsRequest(mobile = encryptedMobile, smsScene = smsScene)
            val resp = api.sendSmsCode(request)
            // A 200 answer with no data still succeeds, with an empty EmptyData in place of the
            // missing body.
            if (resp.code == 200) ApiResult.Success(resp.data ?: EmptyData())
            else {
                // An authentication code here also raises the unauthorized event, whether or not
                // the user is signed in.
                if (resp.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(resp.code)
                val message = resp.message.ifBlank { "请求失败" }
                val action = "[] code=${resp.code} message=${resp.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = message,
                        technicalMessage = action,
                        requestId = resp.requestId,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode(),
                        code = resp.code,
                        reportOnly = false,
                    )
                )
                ApiResult.Error(
                    code = resp.code,
                    message = resp.message,
                    requestId = resp.requestId,
                    action = resp.action,
                    retryAfter = resp.retryAfter,
                )
            }
        } catch (error: JsonDataException) {
            // The report names EmptyData as the model, so even this payload-free call flags a body
            // whose shape did not decode.
            val (fieldName, expectedType, actualType) = parseJsonDataException(error.message.orEmpty())
            val action = buildString {
                append("[] 字段解析失败")
                append(" model=EmptyData")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            val message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "EmptyData",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualType,
                    message = message,
                    technicalMessage = action,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false,
                )
            )
            ApiResult.Exception(error)
        } catch (error: Throwable) {
            // Cancellation is rethrown; every other failure, including encryption errors, becomes
            // ApiResult.Exception.
            if (error is CancellationException) throw error
            val reportMessage = error.message ?: error::class.java.simpleName
            val action = "[] $reportMessage"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = action,
                    errorKind = if (error is IOException) "network" else "unknown",
                    reportOnly = false,
                )
            )
            ApiResult.Exception(error)
        }
    }

    /**
     * Resets a password using an SMS code. The mobile, new password and confirmation are each
     * encrypted separately, while the SMS code is sent as plain text.
     */
    override suspend fun resetPassword(
        mobile: String,
        smsCode: String,
        newPassword: String,
        confirmPassword: String,
    ): ApiResult<EmptyData> {
        return try {
            // The three encryptions run in order, and the first one that throws stops the rest.
            val encryptedMobile = RsaFieldCrypto.encrypt(mobile)
            val encryptedNewPassword = RsaFieldCrypto.encrypt(newPassword)
            // The confirmation is encrypted and sent alongside the new password without any local
            // comparison. A mismatch is left for the server to judge through its response code.
            val encryptedConfirmPassword = RsaFieldCrypto.encrypt(confirmPassword)
            // Like the SMS request, this one carries no device details.
            val request = ResetPasswordRequest(
                mobile = encryptedMobile,
                smsCode = smsCode,
                newPassword = encryptedNewPassword,
                confirmPassword = encryptedConfirmPassword,
            )
            val resp = api.resetPassword(request)
            // A missing payload on success becomes EmptyData, so callers only need to check for
            // Success.
            if (resp.code == 200) ApiResult.Success(resp.data ?: EmptyData())
            else {
                // A reset attempt that the server answers with an authentication code still
                // notifies AuthEvents.
                if (resp.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(resp.code)
                val message = resp.message.ifBlank { "请求失败" }
                val action = "[] code=${resp.code} message=${resp.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = message,
                        technicalMessage = action,
                        requestId = resp.requestId,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode(),
                        code = resp.code,
                        reportOnly = false,
                    )
                )
                ApiResult.Error(
                    code = resp.code,
                    message = resp.message,
                    requestId = resp.requestId,
                    action = resp.action,
                    retryAfter = resp.retryAfter,
                )
            }
        } catch (error: JsonDataException) {
            // Decode failures for this payload-free response are reported against EmptyData.
            val (fieldName, expectedType, actualType) = parseJsonDataException(error.message.orEmpty())
            val action = buildString {
                append("[] 字段解析失败")
                append(" model=EmptyData")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            val message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "EmptyData",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualType,
                    message = message,
                    technicalMessage = action,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false,
                )
            )
            ApiResult.Exception(error)
        } catch (error: Throwable) {
            // Rethrowing cancellation here matches every other method, so callers can rely on it
            // for the whole repository.
            if (error is CancellationException) throw error
            val reportMessage = error.message ?: error::class.java.simpleName
            val action = "[] $reportMessage"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = action,
                    errorKind = if (error is IOException) "network" else "unknown",
                    reportOnly = false,
                )
            )
            ApiResult.Exception(error)
        }
    }

    /**
     * Sends the chosen role type. On success it returns the server's SetIdentityResult, or a
     * default-constructed one when the body has no data.
     */
    override suspend fun setIdentity(roleType: String): ApiResult<SetIdentityResult> {
        return try {
            val request = SetIdentityRequest(roleType = roleType)
            val resp = api.setIdentity(request)
            // Unlike the login and bootstrap calls, this path substitutes its own default model,
            // so a 200 answer with no data still yields a typed result.
            if (resp.code == 200) ApiResult.Success(resp.data ?: SetIdentityResult())
            else {
                // Setting a role needs a session, so an authentication code here is the usual sign
                // that the session has ended; listeners are notified before the error report.
                if (resp.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(resp.code)
                val message = resp.message.ifBlank { "请求失败" }
                val action = "[] code=${resp.code} message=${resp.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = message,
                        technicalMessage = action,
                        requestId = resp.requestId,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode(),
                        code = resp.code,
                        reportOnly = false,
                    )
                )
                ApiResult.Error(
                    code = resp.code,
                    message = resp.message,
                    requestId = resp.requestId,
                    action = resp.action,
                    retryAfter = resp.retryAfter,
                )
            }
        } catch (error: JsonDataException) {
            // The report names SetIdentityResult so a schema mismatch in the role response can be
            // told apart from login mismatches.
            val (fieldName, expectedType, actualType) = parseJsonDataException(error.message.orEmpty())
            val action = buildString {
                append("[] 字段解析失败")
                append(" model=SetIdentityResult")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            val message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "SetIdentityResult",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualType,
                    message = message,
                    technicalMessage = action,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false,
                )
            )
            ApiResult.Exception(error)
        } catch (error: Throwable) {
            // Cancellation leaves the method as an exception; every other throwable is reported
            // and wrapped.
            if (error is CancellationException) throw error
            val reportMessage = error.message ?: error::class.java.simpleName
            val action = "[] $reportMessage"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = action,
                    errorKind = if (error is IOException) "network" else "unknown",
                    reportOnly = false,
                )
            )
            ApiResult.Exception(error)
        }
    }

    /**
     * Fetches startup auth data with no request body and no device details. Its error handling
     * matches the other calls.
     */
    override suspend fun bootstrap(): ApiResult<AuthBootstrapData> {
        return try {
            val resp = api.bootstrap()
            // Success requires code 200, and the payload is cast to AuthBootstrapData before it is
            // wrapped.
            if (resp.code == 200) ApiResult.Success((resp.data ?: EmptyData()) as AuthBootstrapData)
            else {
                // An authentication code from bootstrap raises the unauthorized event, which lets
                // listeners treat a stale stored session at startup like any other rejected
                // session.
                if (resp.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(resp.code)
                val message = resp.message.ifBlank { "请求失败" }
                val action = "[] code=${resp.code} message=${resp.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = message,
                        technicalMessage = action,
                        requestId = resp.requestId,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode(),
                        code = resp.code,
                        reportOnly = false,
                    )
                )
                ApiResult.Error(
                    code = resp.code,
                    message = resp.message,
                    requestId = resp.requestId,
                    action = resp.action,
                    retryAfter = resp.retryAfter,
                )
            }
        } catch (error: JsonDataException) {
            // Decode failures are reported against AuthBootstrapData.
            val (fieldName, expectedType, actualType) = parseJsonDataException(error.message.orEmpty())
            val action = buildString {
                append("[] 字段解析失败")
                append(" model=AuthBootstrapData")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            val message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "AuthBootstrapData",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualType,
                    message = message,
                    technicalMessage = action,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false,
                )
            )
            ApiResult.Exception(error)
        } catch (error: Throwable) {
            // Cancellation during startup, for instance when the launching scope ends, is rethrown
            // without a report.
            if (error is CancellationException) throw error
            val reportMessage = error.message ?: error::class.java.simpleName
            val action = "[] $reportMessage"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = action,
                    errorKind = if (error is IOException) "network" else "unknown",
                    reportOnly = false,
                )
            )
            ApiResult.Exception(error)
        }
    }

    /**
     * Calls the server logout and returns EmptyData on success. Nothing local is cleared here, so
     * any local session handling rests with the caller or with AuthEvents listeners.
     */
    override suspend fun logout(): ApiResult<EmptyData> {
        return try {
            val resp = api.logout()
            // A missing body on a 200 answer still counts as a successful logout.
            if (resp.code == 200) ApiResult.Success(resp.data ?: EmptyData())
            else {
                // If the session was already rejected, the logout call itself can return an
                // authentication code and raise the unauthorized event before the Error is
                // returned.
                if (resp.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(resp.code)
                val message = resp.message.ifBlank { "请求失败" }
                val action = "[] code=${resp.code} message=${resp.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = message,
                        technicalMessage = action,
                        requestId = resp.requestId,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode(),
                        code = resp.code,
                        reportOnly = false,
                    )
                )
                ApiResult.Error(
                    code = resp.code,
                    message = resp.message,
                    requestId = resp.requestId,
                    action = resp.action,
                    retryAfter = resp.retryAfter,
                )
            }
        } catch (error: JsonDataException) {
            // Decode failures here are reported against EmptyData, as for the other payload-free
            // calls.
            val (fieldName, expectedType, actualType) = parseJsonDataException(error.message.orEmpty())
            val action = buildString {
                append("[] 字段解析失败")
                append(" model=EmptyData")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            val message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "EmptyData",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualType,
                    message = message,
                    technicalMessage = action,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false,
                )
            )
            ApiResult.Exception(error)
        } catch (error: Throwable) {
            // As elsewhere, only cancellation escapes; every other throwable is reported and
            // returned as ApiResult.Exception.
            if (error is CancellationException) throw error
            val reportMessage = error.message ?: error::class.java.simpleName
            val action = "[] $reportMessage"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = action,
                    errorKind = if (error is IOException) "network" else "unknown",
                    reportOnly = false,
                )
            )
            ApiResult.Exception(error)
        }
    }

    /**
     * Copies every device field from the given AppDeviceInfo into the request and leaves the
     * login-specific fields untouched. Device values always replace whatever the request held for
     * those fields. The three login calls that build a LoginRequest read the device info at call
     * time, so each request carries the provider's current values.
     */
    private fun LoginRequest.withDeviceInfo(device: AppDeviceInfo): LoginRequest {
        return copy(
            platform = device.platform,
            os = device.os,
            osVersion = device.osVersion,
            deviceBrand = device.brand,
            deviceModel = device.model,
            appVersion = device.appVersion,
            buildNumber = device.buildNumber,
            installId = device.installId,
            deviceId = device.deviceId,
        )
    }
}
