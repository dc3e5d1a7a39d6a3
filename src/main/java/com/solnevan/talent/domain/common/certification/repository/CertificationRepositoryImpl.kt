/*
 * Wraps each certification and face-verification call on the injected CertificationApi in an
 * ApiResult, so callers get Success, Error or Exception instead of raw responses or thrown errors.
 * The five networked methods build a request map, send it, and then sort the outcome. Before
 * sending, two of them encrypt the name and ID number with RsaFieldCrypto. Code 200 becomes
 * Success. Any other code becomes Error after reports to AuthEvents and ApiErrorEvents. A Moshi
 * JsonDataException becomes Exception with a field-level decode report, any other throwable
 * becomes Exception with a network or unknown report, and coroutine cancellation is rethrown
 * instead. The status lookup and company submission answer locally without touching the api.
 */
package com.solnevan.talent.domain.common.certification.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.core.security.RsaFieldCrypto
import com.solnevan.talent.domain.common.certification.model.CertStatus
import com.solnevan.talent.domain.common.certification.model.CommonFaceInitResult
import com.solnevan.talent.domain.common.certification.model.CommonFaceVerifyResult
import com.solnevan.talent.domain.common.certification.model.PersonalCertResult
import com.solnevan.talent.domain.common.certification.model.PersonalFaceInitResult
import com.solnevan.talent.domain.common.certification.model.PersonalFaceVerifyResult
import com.squareup.moshi.JsonDataException

import java.io.IOException
import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared instance is injected; it keeps no mutable state of its own, so each call depends only
 * on its arguments and the api response.
 */
@Singleton
class CertificationRepositoryImpl @Inject constructor(
    private val api: CertificationApi
) : CertificationRepository {

    /**
     * Returns a Success built locally with a fixed statusCn and makes no network call, so this
     * method never yields Error or Exception.
     */
    override suspend fun getCertStatus(): ApiResult<CertStatus> {
        return ApiResult.Success(CertStatus(statusCn = "未认证"))
    }

    /**
     * The ID card image goes either as a media id or as an image string, never both. A positive
     * idcardImageMediaId wins, otherwise a non-blank idcardImage is used, otherwise neither key is
     * sent. For example, idcardImageMediaId = 0 with idcardImage "abc" sends idcard_image. Null
     * with a blank image sends only real_name, id_number and cert_scene.
     */
    override suspend fun submitPersonalCert(
        realName: String,
        idNumber: String,
        idcardImage: String,
        certScene: String,
        idcardImageMediaId: Long?
    ): ApiResult<PersonalCertResult> {
        val tag = ""
        return try {
            // The map is typed Any? so encrypted strings, the Long media id and plain strings can
            // share one body.
            val params = buildMap<String, Any?> {
                // Only the encrypted values are put into the body. Because encryption runs inside
                // the try, an encrypt failure is caught by the Throwable branch and reported like
                // a request failure.
                put("real_name", RsaFieldCrypto.encrypt(realName))
                put("id_number", RsaFieldCrypto.encrypt(idNumber))
                // The > 0 check treats zero and negative ids like null, so they fall through to
                // the image string.
                if (idcardImageMediaId != null && idcardImageMediaId > 0) {
                    put("idcard_image_media_id", idcardImageMediaId)
                } else if (idcardImage.isNotBlank()) {
                    put("idcard_image", idcardImage)
                }
                put("cert_scene", certScene)
            }
            // Anything thrown from the api call or from decoding its response lands in the catch
            // blocks below. Only the returned code decides between Success and Error.
            val resp = api.submitPersonalCert(params)
            if (resp.code == 200) {
                // A 200 with null data still yields Success, using a default-constructed
                // PersonalCertResult, so callers never see a null payload.
                ApiResult.Success(resp.data ?: PersonalCertResult())
            } else {
                // Authentication codes are announced to AuthEvents first and then also reported to
                // ApiErrorEvents, so both listeners fire for the same response.
                if (resp.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(resp.code)
                }
                // The user-facing message falls back to a generic text when the server message is
                // blank, while technicalMessage keeps the raw code and message. A code accepted by
                // isKnownResponseCode is reported with errorKind "unknown" and isContractFailure
                // false. An unrecognised code gets "unknown_code" and isContractFailure true.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = tag,
                        message = resp.message.ifBlank { "请求失败" },
                        technicalMessage = "[$tag] code=${resp.code} message=${resp.message}",
                        requestId = resp.requestId,
                        code = resp.code,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode()
                    )
                )
                // Error carries the server's original message rather than the fallback used in the
                // report, plus requestId, action and retryAfter for the caller to act on.
                ApiResult.Error(code = resp.code, message = resp.message, requestId = resp.requestId, action = resp.action, retryAfter = resp.retryAfter)
            }
        } catch (e: JsonDataException) {
            // This catch must stay ahead of the Throwable catch, or decode failures would be
            // reported as generic failures without field details. A null exception message becomes
            // an empty string before parsing.
            val msg = e.message.orEmpty()
            // parseJsonDataException yields three strings, destructured into field, expected and
            // actual; any of them may be empty.
            val (field, expected, actual) = parseJsonDataException(msg)
            // Empty parts are left out of the technical text, so a message with nothing parsable
            // gives just the prefix and the model name.
            val technical = buildString {
                append("[$tag] 字段解析失败")
                append(" model=").append("PersonalCertResult")
                if (field.isNotEmpty()) append(" field=").append(field)
                if (expected.isNotEmpty()) append(" expected=").append(expected)
                if (actual.isNotEmpty()) append(" actual=").append(actual)
            }
            // Decode reports are always flagged as contract failures with errorKind json_decode.
            // They carry no code or requestId, because resp is out of scope in this branch.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    modelName = "PersonalCertResult",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = technical,
                    errorKind = "json_decode",
                    isContractFailure = true
                )
            )
            // Decode failures are returned as Exception, not Error, so callers can tell them apart
            // from failures the server reported with a code.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // CancellationException is rethrown so coroutine cancellation reaches the caller
            // instead of being turned into a result and reported as an error.
            if (e is CancellationException) throw e
            // IOException subtypes are reported as network errors and everything else as unknown.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    message = "接口请求失败",
                    technicalMessage = "[$tag] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown"
                )
            )
            // Every path ends in a returned ApiResult; apart from cancellation, no exception
            // leaves the method.
            ApiResult.Exception(e)
        }
    }

    /**
     * cert_scene is always sent, and meta_info only when non-blank. Response and error handling
     * match submitPersonalCert, with PersonalFaceInitResult as the model named in decode reports.
     */
    override suspend fun initPersonalFaceVerify(
        certScene: String,
        metaInfo: String
    ): ApiResult<PersonalFaceInitResult> {
        val tag = ""
        return try {
            val body = buildMap<String, Any?> {
                put("cert_scene", certScene)
                if (metaInfo.isNotBlank()) put("meta_info", metaInfo)
            }
            val resp = api.initPersonalFaceVerify(body)
            if (resp.code == 200) {
                // A 200 without data gives a default PersonalFaceInitResult, so Success always
                // holds a non-null value.
                ApiResult.Success(resp.data ?: PersonalFaceInitResult())
            } else {
                if (resp.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(resp.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = tag,
                        message = resp.message.ifBlank { "请求失败" },
                        technicalMessage = "[$tag] code=${resp.code} message=${resp.message}",
                        requestId = resp.requestId,
                        code = resp.code,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode()
                    )
                )
                ApiResult.Error(code = resp.code, message = resp.message, requestId = resp.requestId, action = resp.action, retryAfter = resp.retryAfter)
            }
        } catch (e: JsonDataException) {
            val msg = e.message.orEmpty()
            val (field, expected, actual) = parseJsonDataException(msg)
            val technical = buildString {
                append("[$tag] 字段解析失败")
                append(" model=").append("PersonalFaceInitResult")
                if (field.isNotEmpty()) append(" field=").append(field)
                if (expected.isNotEmpty()) append(" expected=").append(expected)
                if (actual.isNotEmpty()) append(" actual=").append(actual)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    modelName = "PersonalFaceInitResult",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = technical,
                    errorKind = "json_decode",
                    isContractFailure = true
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    message = "接口请求失败",
                    technicalMessage = "[$tag] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown"
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Reports the outcome of the personal face verification identified by certifyId back to the
     * api, with the same response and error handling as the methods above.
     */
    override suspend fun completePersonalFaceVerify(
        certifyId: String,
        success: Boolean,
        certScene: String
    ): ApiResult<PersonalFaceVerifyResult> {
        val tag = ""
        return try {
            // A fixed three-entry map in which success is encoded as an integer: true sends 1 and
            // false sends 0.
            val body = mapOf(
                "certify_id" to certifyId,
                "success" to if (success) 1 else 0,
                "cert_scene" to certScene
            )
            val resp = api.completePersonalFaceVerify(body)
            if (resp.code == 200) {
                ApiResult.Success(resp.data ?: PersonalFaceVerifyResult())
            } else {
                if (resp.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(resp.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = tag,
                        message = resp.message.ifBlank { "请求失败" },
                        technicalMessage = "[$tag] code=${resp.code} message=${resp.message}",
                        requestId = resp.requestId,
                        code = resp.code,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode()
                    )
                )
                ApiResult.Error(code = resp.code, message = resp.message, requestId = resp.requestId, action = resp.action, retryAfter = resp.retryAfter)
            }
        } catch (e: JsonDataException) {
            val msg = e.message.orEmpty()
            val (field, expected, actual) = parseJsonDataException(msg)
            val technical = buildString {
                append("[$tag] 字段解析失败")
                append(" model=").append("PersonalFaceVerifyResult")
                if (field.isNotEmpty()) append(" field=").append(field)
                if (expected.isNotEmpty()) append(" expected=").append(expected)
                if (actual.isNotEmpty()) append(" actual=").append(actual)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    modelName = "PersonalFaceVerifyResult",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = technical,
                    errorKind = "json_decode",
                    isContractFailure = true
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    message = "接口请求失败",
                    technicalMessage = "[$tag] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown"
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Like submitPersonalCert, this encrypts real_name and id_number, and like
     * initPersonalFaceVerify it drops a blank metaInfo. The scene is sent under the key scene
     * rather than cert_scene.
     */
    override suspend fun initCommonFaceVerify(
        realName: String,
        idNumber: String,
        scene: String,
        metaInfo: String
    ): ApiResult<CommonFaceInitResult> {
        val tag = ""
        return try {
            val body = buildMap<String, Any?> {
                put("real_name", RsaFieldCrypto.encrypt(realName))
                put("id_number", RsaFieldCrypto.encrypt(idNumber))
                put("scene", scene)
                if (metaInfo.isNotBlank()) put("meta_info", metaInfo)
            }
            // An encrypt failure above surfaces here as an Exception with a report rather than
            // escaping the method.
            val resp = api.initCommonFaceVerify(body)
            if (resp.code == 200) {
                ApiResult.Success(resp.data ?: CommonFaceInitResult())
            } else {
                if (resp.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(resp.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = tag,
                        message = resp.message.ifBlank { "请求失败" },
                        technicalMessage = "[$tag] code=${resp.code} message=${resp.message}",
                        requestId = resp.requestId,
                        code = resp.code,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode()
                    )
                )
                ApiResult.Error(code = resp.code, message = resp.message, requestId = resp.requestId, action = resp.action, retryAfter = resp.retryAfter)
            }
        } catch (e: JsonDataException) {
            val msg = e.message.orEmpty()
            val (field, expected, actual) = parseJsonDataException(msg)
            val technical = buildString {
                append("[$tag] 字段解析失败")
                append(" model=").append("CommonFaceInitResult")
                if (field.isNotEmpty()) append(" field=").append(field)
                if (expected.isNotEmpty()) append(" expected=").append(expected)
                if (actual.isNotEmpty()) append(" actual=").append(actual)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    modelName = "CommonFaceInitResult",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = technical,
                    errorKind = "json_decode",
                    isContractFailure = true
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    message = "接口请求失败",
                    technicalMessage = "[$tag] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown"
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Unlike completePersonalFaceVerify, the body carries no scene, only certify_id and success as
     * 1 or 0.
     */
    override suspend fun completeCommonFaceVerify(
        certifyId: String,
        success: Boolean
    ): ApiResult<CommonFaceVerifyResult> {
        val tag = ""
        return try {
            val body = mapOf(
                "certify_id" to certifyId,
                "success" to if (success) 1 else 0
            )
            val resp = api.completeCommonFaceVerify(body)
            if (resp.code == 200) {
                // Missing data falls back to a default CommonFaceVerifyResult, as in the other
                // methods.
                ApiResult.Success(resp.data ?: CommonFaceVerifyResult())
            } else {
                if (resp.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(resp.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = tag,
                        message = resp.message.ifBlank { "请求失败" },
                        technicalMessage = "[$tag] code=${resp.code} message=${resp.message}",
                        requestId = resp.requestId,
                        code = resp.code,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode()
                    )
                )
                ApiResult.Error(code = resp.code, message = resp.message, requestId = resp.requestId, action = resp.action, retryAfter = resp.retryAfter)
            }
        } catch (e: JsonDataException) {
            val msg = e.message.orEmpty()
            val (field, expected, actual) = parseJsonDataException(msg)
            val technical = buildString {
                append("[$tag] 字段解析失败")
                append(" model=").append("CommonFaceVerifyResult")
                if (field.isNotEmpty()) append(" field=").append(field)
                if (expected.isNotEmpty()) append(" expected=").append(expected)
                if (actual.isNotEmpty()) append(" actual=").append(actual)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    modelName = "CommonFaceVerifyResult",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = technical,
                    errorKind = "json_decode",
                    isContractFailure = true
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    message = "接口请求失败",
                    technicalMessage = "[$tag] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown"
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Never calls the api and ignores both arguments. It returns a local Error with code 400 and
     * notifies neither AuthEvents nor ApiErrorEvents, so callers receive it in the same shape as a
     * server rejection.
     */
    override suspend fun submitCompanyCert(
        companyName: String,
        licenseNumber: String
    ): ApiResult<EmptyData> {
        // 企业认证不在此处提交，需走招聘者认证流程
        return ApiResult.Error(
            code = 400,
            message = "企业认证请通过招聘者认证流程完成"
        )
    }
}
