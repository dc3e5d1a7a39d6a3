/*
 * Implements the recruiter registration repository on two injected API clients. Most methods turn
 * their arguments into a key/value map, call one endpoint, and map the returned envelope into an
 * ApiResult. A code of exactly 200 gives Success with the payload. Any other code first raises
 * AuthEvents.notifyUnauthorized when it is an authentication code, then files a report with
 * ApiErrorEvents and returns Error. Thrown failures become Exception, tagged json_decode, network
 * or unknown, while cancellation is rethrown. getRegisterState adds a gate check on success, the
 * last three methods hand the whole mapping to safeApiCall, and no state is shared between calls.
 */
package com.solnevan.talent.domain.recruiter.register.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.core.network.safeApiCall
import com.solnevan.talent.domain.common.media.MediaReference
import com.solnevan.talent.domain.common.model.CompanySearchItem
import com.solnevan.talent.domain.common.repository.CommonApi
import com.solnevan.talent.domain.recruiter.register.model.AssistInviteResult
import com.solnevan.talent.domain.recruiter.register.model.AvatarExampleListResponse
import com.solnevan.talent.domain.recruiter.register.model.ColleagueListResult
import com.solnevan.talent.domain.recruiter.register.model.CompanyBasicSaveResult
import com.solnevan.talent.domain.recruiter.register.model.CompanySelectResult
import com.solnevan.talent.domain.recruiter.register.model.EmploymentTemplateResult
import com.solnevan.talent.domain.recruiter.register.model.IdcardOcrResult
import com.solnevan.talent.domain.recruiter.register.model.LicenseAnalyzeResult
import com.solnevan.talent.domain.recruiter.register.model.LicenseSaveResult
import com.solnevan.talent.domain.recruiter.register.model.ManageCompanyListResponse
import com.solnevan.talent.domain.recruiter.register.model.OcrLicenseResult
import com.solnevan.talent.domain.recruiter.register.model.ProfileSaveResult
import com.solnevan.talent.domain.recruiter.register.model.RecruiterRegisterState
import com.solnevan.talent.domain.recruiter.register.model.RecruiterVerifyWorkflow
import com.solnevan.talent.domain.recruiter.register.model.VerifyLicenseCompanyChangeResult
import com.solnevan.talent.domain.recruiter.register.model.VerifyResultModel
import com.solnevan.talent.domain.recruiter.register.model.VerifySubmitResult
import com.solnevan.talent.domain.recruiter.register.model.resolveGateDecision
import com.squareup.moshi.JsonDataException

import java.io.IOException
import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Recruiter 注册域仓库实现。
 * 招聘者注册仓库实现。
 * 负责调用注册相关接口，并把接口错误与 HTTP/Moshi 异常统一包装为 ApiResult。
 *
 * Wraps each API call into an ApiResult. Non-200 codes become ApiResult.Error and thrown failures
 * become ApiResult.Exception, each reported once through ApiErrorEvents. Only cancellation is
 * rethrown.
 * Each call hits the API, maps the response to an ApiResult, and reports
 * failures to ApiErrorEvents.
 * Every outcome becomes an ApiResult and is reported through ApiErrorEvents on failure; only
 * coroutine cancellation escapes as an exception.
 * Every path ends in a result: 200 gives Success, other codes give Error, and thrown exceptions
 * give Exception, each failure also reported to ApiErrorEvents.
 * Each call maps the response or any failure into an ApiResult value.
 */
@Singleton
class RecruiterRegisterRepositoryImpl @Inject constructor(
    private val api: RecruiterRegisterApi,
    private val commonApi: CommonApi
) : RecruiterRegisterRepository {

    /**
     * Loads the registration state and then runs the decoded state through resolveGateDecision.
     * company_id is sent only for a positive id: companyId = 0 sends an empty map, and 42 sends
     * company_id=42. Request failures are mapped inside the runCatching/fold block. The gate check
     * runs after that block, so its failures follow separate rules, described below.
     */
    override suspend fun getRegisterState(companyId: Int): ApiResult<RecruiterRegisterState> {
        val endpoint = ""
        // runCatching catches every Throwable, coroutine cancellation included. That is why
        // onFailure must rethrow CancellationException before anything else; without it, a
        // cancelled caller would get back an ApiResult instead of stopping.
        val result = runCatching {
            val payload = mutableMapOf<String, Any>()
            if (companyId > 0) payload["company_id"] = companyId
            // Anything the API call throws, including Moshi decoding errors raised while reading
            // the body, is caught by runCatching and goes to onFailure rather than to the caller.
            val response = api.getRegisterState(payload)
            // Only the exact value 200 counts as success. Every other code, including other 2xx
            // values, goes to the error branch, and the same test is used in each hand-written
            // method below.
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as RecruiterRegisterState)
            } else {
                // An authentication code raises the global unauthorized signal but does not end
                // the method. It still falls through to the ordinary error report and the Error
                // result, so listeners on both channels hear about the same failure.
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val statusCode = response.code
                // The report is a contract failure only when isKnownResponseCode does not
                // recognise the code. Such codes get errorKind unknown_code, while recognised
                // non-200 codes are filed as unknown. The report's user message falls back to 请求失败
                // for a blank server message, but the Error returned below keeps the raw text,
                // blank or not.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        modelName = "",
                        fieldPath = "",
                        expected = "",
                        actual = "",
                        code = statusCode,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[${endpoint}] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode()
                    )
                )
                // action and retryAfter are copied from the envelope unchanged, so the caller can
                // decide whether and when to retry. Nothing in this method acts on them itself.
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
                        // A null exception message becomes an empty string, so
                        // parseJsonDataException always gets text. Its three results are
                        // destructured in order as field name, expected type and actual value.
                        val raw = throwable.message.orEmpty()
                        val (fieldName, expectedType, actualValue) = parseJsonDataException(raw)
                        // The technical text always names the model, then appends each part only
                        // when it is non-empty. An exception message the parser cannot split
                        // therefore still yields a report that carries just the model name.
                        val debugMsg = buildString {
                            append("[$endpoint] 字段解析失败")
                            append(" model=RecruiterRegisterState")
                            if (fieldName.isNotEmpty()) append(" field=$fieldName")
                            if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                            if (actualValue.isNotEmpty()) append(" actual=$actualValue")
                        }
                        // Unlike the technical text, the user message interpolates all three parts
                        // unconditionally, so an empty part simply leaves a gap in the sentence.
                        val userMsg = "接口数据解析失败：字段 ${fieldName} 类型不匹配，期望 $expectedType 实际 $actualValue"
                        // A decoding failure is always filed with isContractFailure = true and
                        // errorKind json_decode, however little parseJsonDataException managed to
                        // extract from the message.
                        ApiErrorEvents.notify(
                            ApiErrorReport(
                                endpoint = endpoint,
                                modelName = "RecruiterRegisterState",
                                fieldPath = fieldName,
                                expected = expectedType,
                                actual = actualValue,
                                message = userMsg,
                                technicalMessage = debugMsg,
                                errorKind = "json_decode",
                                isContractFailure = true
                            )
                        )
                        // The original JsonDataException is wrapped, not the parsed parts, so the
                        // caller can still read the full message or type from the result.
                        ApiResult.Exception(throwable)
                    }
                    else -> {
                        // A throwable with a null message is described by its simple class name
                        // instead. For example, an exception whose message is null yields its
                        // class name after the bracketed endpoint tag.
                        val detail = "[$endpoint] ${throwable.message ?: throwable.javaClass.simpleName}"
                        // IOException and all of its subclasses are filed as network. Every other
                        // throwable that reaches this branch, including runtime exceptions raised
                        // inside the block, is filed as unknown.
                        ApiErrorEvents.notify(
                            ApiErrorReport(
                                endpoint = endpoint,
                                message = "接口请求失败",
                                technicalMessage = detail,
                                errorKind = if (throwable is IOException) "network" else "unknown"
                            )
                        )
                        ApiResult.Exception(throwable)
                    }
                }
            }
        )
        // Error and Exception results are returned exactly as built, and only a Success goes on to
        // the gate check. As a result, a failed request never runs resolveGateDecision.
        if (result !is ApiResult.Success) {
            return result
        }
        // The value returned by resolveGateDecision is discarded, so the call only matters for
        // whether it throws. IllegalArgumentException and IllegalStateException become
        // ApiResult.Exception without any ApiErrorEvents report. Any other exception it throws
        // escapes to the caller, because this try sits outside runCatching. On a pass, the same
        // Success object is returned.
        return try {
            result.data.resolveGateDecision()
            result
        } catch (ex: IllegalArgumentException) {
            ApiResult.Exception(ex)
        } catch (ex: IllegalStateException) {
            ApiResult.Exception(ex)
        }
    }

    /**
     * Saves the recruiter profile. realname and job_title are left out when blank, and draft=1 is
     * added only when draft is true; the avatar always contributes the entries of its
     * fields("avatar") call. Example: a whitespace-only realName, a non-blank identity and draft =
     * false give job_title plus the avatar entries, with no realname and no draft key.
     */
    override suspend fun saveProfile(
        realName: String,
        avatar: MediaReference,
        identity: String,
        draft: Boolean
    ): ApiResult<ProfileSaveResult> {
        val endpoint = ""
        // getOrElse receives every Throwable that runCatching caught, cancellation included. This
        // is why the else branch below must rethrow CancellationException itself.
        return runCatching {
            val payload = mutableMapOf<String, Any>()
            if (realName.isNotBlank()) payload["realname"] = realName
            // putAll merges the avatar entries into the same map after realname. A matching key
            // from the avatar would overwrite realname, and the later job_title or draft puts
            // would in turn overwrite a matching avatar key.
            payload.putAll(avatar.fields("avatar"))
            if (identity.isNotBlank()) payload["job_title"] = identity
            // draft is sent only as the integer 1, never as 0. A false draft leaves the key out
            // entirely, so the server sees no draft field at all.
            if (draft) payload["draft"] = 1
            val response = api.saveProfile(payload)
            if (response.code == 200) ApiResult.Success((response.data ?: EmptyData()) as ProfileSaveResult) else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val statusCode = response.code
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = statusCode,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[${endpoint}] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode()
                    )
                )
                // Positional arguments bind by ApiResult.Error's declared parameter order.
                // Reordering either that declaration or this call could silently swap values that
                // share a type.
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        }.getOrElse { e ->
            when (e) {
                is JsonDataException -> {
                    // Decoding failures get the same treatment as in getRegisterState: the message
                    // is normalised and split into three parts, then reported with errorKind
                    // json_decode and the contract flag set.
                    val raw = e.message.orEmpty()
                    val (f, exp, act) = parseJsonDataException(raw)
                    val detail = buildString {
                        append("[$endpoint] 字段解析失败")
                        append(" model=ProfileSaveResult")
                        if (f.isNotEmpty()) append(" field=$f")
                        if (exp.isNotEmpty()) append(" expected=$exp")
                        if (act.isNotEmpty()) append(" actual=$act")
                    }
                    // The report is written on one line, but its fields match the other
                    // json_decode reports, with ProfileSaveResult as the model name.
                    ApiErrorEvents.notify(ApiErrorReport(endpoint = endpoint, modelName = "ProfileSaveResult", fieldPath = f, expected = exp, actual = act, message = "接口数据解析失败：字段 $f 类型不匹配，期望 $exp 实际 $act", technicalMessage = detail, errorKind = "json_decode", isContractFailure = true))
                    ApiResult.Exception(e)
                }
                else -> {
                    // The cancellation check sits inside the else branch, which is enough because
                    // a JsonDataException is never a CancellationException. Cancellation still
                    // escapes instead of becoming an ApiResult.
                    if (e is CancellationException) throw e
                    val detail = "[$endpoint] ${e.message ?: e.javaClass.simpleName}"
                    // Non-decoding failures carry no code or model name, only the generic message,
                    // the technical detail and the network-or-unknown kind.
                    ApiErrorEvents.notify(ApiErrorReport(endpoint = endpoint, message = "接口请求失败", technicalMessage = detail, errorKind = if (e is IOException) "network" else "unknown"))
                    ApiResult.Exception(e)
                }
            }
        }
    }

    /** 获取头像示例列表 */
    override suspend fun getAvatarExamples(): ApiResult<AvatarExampleListResponse> {
        // Uses a plain try/catch on Throwable instead of runCatching. The catch therefore still
        // sees cancellation and has to rethrow it.
        return try {
            // The avatar example endpoint takes no parameters, so this is one of the methods that
            // builds no request map.
            val res = api.getAvatarExamples()
            if (res.code == 200) {
                // A 200 with no data yields a default-constructed AvatarExampleListResponse.
                // Success here needs no cast, and callers receive an empty model rather than an
                // exception.
                ApiResult.Success(res.data ?: AvatarExampleListResponse())
            } else {
                // As in the other methods, the unauthorized signal is raised before the report, so
                // both happen for an authentication code.
                if (res.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(res.code)
                val endpoint = ""
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = res.code,
                        message = res.message.ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${res.code} message=${res.message}",
                        requestId = res.requestId,
                        errorKind = if (res.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !res.code.isKnownResponseCode()
                    )
                )
                // The non-200 result keeps the raw server message, not the fallback text used in
                // the report above.
                ApiResult.Error(res.code, res.message, res.requestId, res.action, res.retryAfter)
            }
        } catch (t: Throwable) {
            // JsonDataException is tested before the cancellation check. The two types never
            // overlap, so the order does not change which branch runs for a given throwable.
            when (t) {
                is JsonDataException -> {
                    // The message is normalised with orEmpty before parsing, so a null message
                    // becomes empty text instead of reaching the parser as null.
                    val (field, expected, actual) = parseJsonDataException(t.message.orEmpty())
                    val endpointMsg = ""
                    val debug = buildString {
                        append("[$endpointMsg] 字段解析失败")
                        append(" model=AvatarExampleListResponse")
                        if (field.isNotEmpty()) append(" field=$field")
                        if (expected.isNotEmpty()) append(" expected=$expected")
                        if (actual.isNotEmpty()) append(" actual=$actual")
                    }
                    // The user-facing text is the same sentence used for every decoding failure in
                    // this class, with the three parsed parts filled in.
                    val user = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = endpointMsg,
                            modelName = "AvatarExampleListResponse",
                            fieldPath = field,
                            expected = expected,
                            actual = actual,
                            message = user,
                            technicalMessage = debug,
                            errorKind = "json_decode",
                            isContractFailure = true
                        )
                    )
                    // The JSON failure is wrapped as it is, so its stack trace stays available to
                    // the caller.
                    ApiResult.Exception(t)
                }
                else -> {
                    // Rethrowing here means a cancelled request produces neither a report nor a
                    // result.
                    if (t is CancellationException) throw t
                    val endpointMsg = ""
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = endpointMsg,
                            message = "接口请求失败",
                            technicalMessage = "[$endpointMsg] ${t.message ?: t::class.java.simpleName}",
                            errorKind = if (t is IOException) "network" else "unknown"
                        )
                    )
                    ApiResult.Exception(t)
                }
            }
        }
    }

    /** 上报认证动作结果 */
    override suspend fun reportVerifyAction(
        scene: String?,
        certifyId: String?,
        success: Boolean,
        zimCode: Int,
        companyId: Int
    ): ApiResult<EmptyData> {
        // Reports the outcome of a verification attempt. This map is typed Map<String, Any?>, so a
        // null scene or certifyId is sent as a null entry rather than left out, and company_id is
        // sent even when it is zero or negative. success becomes 1 or 0 and zimCode its decimal
        // string: success = false with zimCode = -1 gives success=0 and zim_code="-1".
        return try {
            val params: Map<String, Any?> = mapOf(
                "scene" to scene,
                "certify_id" to certifyId,
                "success" to if (success) 1 else 0,
                "zim_code" to zimCode.toString(),
                "company_id" to companyId
            )
            // All five keys are present on every call; unlike most builders here, none of them is
            // conditional.
            val res = api.reportVerifyAction(params)
            if (res.code == 200) {
                // EmptyData is the declared payload type, so Success holds either the returned
                // instance or a fresh one, with no cast involved.
                ApiResult.Success(res.data ?: EmptyData())
            } else {
                // Authentication codes are signalled before the report, matching the order in
                // every other hand-written method.
                if (res.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(res.code)
                val endpoint = ""
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = res.code,
                        message = res.message.ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${res.code} message=${res.message}",
                        requestId = res.requestId,
                        errorKind = if (res.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !res.code.isKnownResponseCode()
                    )
                )
                // Error is built with positional arguments in the same order as the other
                // positional calls in this class.
                ApiResult.Error(res.code, res.message, res.requestId, res.action, res.retryAfter)
            }
        } catch (t: Throwable) {
            when (t) {
                is JsonDataException -> {
                    // Decoding failures for this empty payload are still reported in full, with
                    // EmptyData as the model name.
                    val (field, expected, actual) = parseJsonDataException(t.message.orEmpty())
                    val endpointMsg = ""
                    val debug = buildString {
                        append("[$endpointMsg] 字段解析失败")
                        append(" model=EmptyData")
                        if (field.isNotEmpty()) append(" field=$field")
                        if (expected.isNotEmpty()) append(" expected=$expected")
                        if (actual.isNotEmpty()) append(" actual=$actual")
                    }
                    val user = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = endpointMsg,
                            modelName = "EmptyData",
                            fieldPath = field,
                            expected = expected,
                            actual = actual,
                            message = user,
                            technicalMessage = debug,
                            errorKind = "json_decode",
                            isContractFailure = true
                        )
                    )
                    ApiResult.Exception(t)
                }
                else -> {
                    // Cancellation is checked only in the non-JSON branch, which covers it because
                    // the two exception types are unrelated.
                    if (t is CancellationException) throw t
                    val endpointMsg = ""
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = endpointMsg,
                            message = "接口请求失败",
                            technicalMessage = "[$endpointMsg] ${t.message ?: t::class.java.simpleName}",
                            errorKind = if (t is IOException) "network" else "unknown"
                        )
                    )
                    ApiResult.Exception(t)
                }
            }
        }
    }

    /** 选择或创建公司 */
    override suspend fun selectCompany(
        companyId: Int?,
        companyName: String?,
        creditCode: String?,
        switchLogin: Boolean
    ): ApiResult<CompanySelectResult> {
        // Selects an existing company by id or names one by text. A positive companyId sends only
        // company_id. A null, zero or negative id falls back to company_name, which may itself be
        // null because the map allows null values. Example: companyId = 0 with a name and a blank
        // creditCode sends company_name alone, since blank codes are dropped.
        return try {
            // company_id 与 company_name 二选一；有 companyId 时仅传 company_id
            val params: MutableMap<String, Any?> = mutableMapOf()
            // The null check must come first, because comparing a nullable Int with 0 needs a
            // non-null value.
            if (companyId != null && companyId > 0) {
                params["company_id"] = companyId
            } else {
                // This branch runs for null or non-positive ids alike, and a null companyName
                // still goes in as a null entry instead of being skipped.
                params["company_name"] = companyName
            }
            // isNullOrBlank drops both null and whitespace-only codes, so only a code with visible
            // characters is sent.
            if (!creditCode.isNullOrBlank()) {
                params["credit_code"] = creditCode
            }
            if (switchLogin) {
                // switch_login is sent as 1 only when requested; false leaves the key out rather
                // than sending 0.
                params["switch_login"] = 1
            }
            // The request map is passed as built, with at most four keys: one of company_id or
            // company_name, plus the optional credit_code and switch_login.
            val res = api.selectCompany(params)
            if (res.code == 200) {
                ApiResult.Success(res.data ?: EmptyData() as CompanySelectResult)
            } else {
                if (res.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(res.code)
                val endpoint = ""
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = res.code,
                        message = res.message.ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${res.code} message=${res.message}",
                        requestId = res.requestId,
                        errorKind = if (res.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !res.code.isKnownResponseCode()
                    )
                )
                // A non-200 result carries the server's action and retryAfter, so the caller can
                // offer the right next step after a failed selection.
                ApiResult.Error(res.code, res.message, res.requestId, res.action, res.retryAfter)
            }
        } catch (t: Throwable) {
            when (t) {
                is JsonDataException -> {
                    // Company selection decoding failures are reported with CompanySelectResult as
                    // the model name.
                    val (field, expected, actual) = parseJsonDataException(t.message.orEmpty())
                    val endpointMsg = ""
                    val debug = buildString {
                        append("[$endpointMsg] 字段解析失败")
                        append(" model=CompanySelectResult")
                        if (field.isNotEmpty()) append(" field=$field")
                        if (expected.isNotEmpty()) append(" expected=$expected")
                        if (actual.isNotEmpty()) append(" actual=$actual")
                    }
                    val user = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = endpointMsg,
                            modelName = "CompanySelectResult",
                            fieldPath = field,
                            expected = expected,
                            actual = actual,
                            message = user,
                            technicalMessage = debug,
                            errorKind = "json_decode",
                            isContractFailure = true
                        )
                    )
                    ApiResult.Exception(t)
                }
                else -> {
                    // Cancellation leaves the method here before any report is filed.
                    if (t is CancellationException) throw t
                    val endpointMsg = ""
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = endpointMsg,
                            message = "接口请求失败",
                            technicalMessage = "[$endpointMsg] ${t.message ?: t::class.java.simpleName}",
                            errorKind = if (t is IOException) "network" else "unknown"
                        )
                    )
                    ApiResult.Exception(t)
                }
            }
        }
    }

    /**
     * Runs ID-card OCR. The request body is exactly the entries returned by
     * image.fields("idcard_image"), with nothing added. From here on the reports pass reportOnly =
     * false explicitly, where the methods above leave it at ApiErrorReport's default.
     */
    override suspend fun ocrIdcard(image: MediaReference): ApiResult<IdcardOcrResult> {
        return try {
            // The image's field map is handed straight to the API with no other keys, so whatever
            // fields returns defines the whole request.
            val response = api.ocrIdcard(image.fields("idcard_image"))
            if (response.code == 200) {
                // A missing payload becomes EmptyData, which fails the cast below.
                val data = response.data ?: EmptyData()
                ApiResult.Success(data as IdcardOcrResult)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // This report sets reportOnly to false by name. Its other fields match the non-200
                // reports above.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false,
                    )
                )
                // A non-200 OCR response returns Error, keeping the server code and message for
                // the caller.
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (t: Throwable) {
            // One catch handles both failure kinds with if/else, and both fall through to the
            // shared ApiResult.Exception at the end. The cancellation throw in the else branch
            // leaves before that line is reached.
            if (t is JsonDataException) {
                // The elvis operator turns a null message into an empty string, the same effect as
                // orEmpty elsewhere in this class.
                val (field, expected, actual) = parseJsonDataException(t.message ?: "")
                val detail = buildString {
                    append("[] 字段解析失败")
                    append(" model=IdcardOcrResult")
                    if (field.isNotEmpty()) append(" field=$field")
                    if (expected.isNotEmpty()) append(" expected=$expected")
                    if (actual.isNotEmpty()) append(" actual=$actual")
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        modelName = "IdcardOcrResult",
                        fieldPath = field,
                        expected = expected,
                        actual = actual,
                        message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                        technicalMessage = detail,
                        errorKind = "json_decode",
                        isContractFailure = true,
                        reportOnly = false,
                    )
                )
            } else {
                // Cancellation must be checked before the report, so that a cancelled coroutine
                // files nothing and returns nothing.
                if (t is CancellationException) throw t
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = "接口请求失败",
                        technicalMessage = "[] " + (t.message ?: t.javaClass.simpleName),
                        errorKind = if (t is IOException) "network" else "unknown",
                        reportOnly = false,
                    )
                )
            }
            // Reached for JSON failures and for every other non-cancellation throwable alike; both
            // are wrapped with no further distinction.
            ApiResult.Exception(t)
        }
    }

    /**
     * Reads the verification workflow. company_id is sent only when positive, and verify_type only
     * when it falls in 1..3. Example: companyId = 7 with verifyType = 0 queries company_id=7
     * alone; verifyType = 4 is also dropped, so the server receives no type instead of an
     * out-of-range one.
     */
    override suspend fun getVerifyWorkflow(companyId: Int, verifyType: Int): ApiResult<RecruiterVerifyWorkflow> {
        return try {
            val query = mutableMapOf<String, Any>()
            if (companyId > 0) query["company_id"] = companyId
            // The range is inclusive, so exactly 1, 2 and 3 are sent, and zero or negative values
            // are skipped.
            if (verifyType in 1..3) query["verify_type"] = verifyType
            // The query map may be empty when both filters reject their inputs, and the request is
            // still made.
            val response = api.getVerifyWorkflow(query)
            if (response.code == 200) {
                // A missing payload becomes EmptyData, which fails the cast below.
                val data = response.data ?: EmptyData()
                ApiResult.Success(data as RecruiterVerifyWorkflow)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false,
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (t: Throwable) {
            // JSON failures are reported with RecruiterVerifyWorkflow as the model, the same name
            // startVerify uses because both return that type.
            if (t is JsonDataException) {
                val (field, expected, actual) = parseJsonDataException(t.message ?: "")
                val detail = buildString {
                    append("[] 字段解析失败")
                    append(" model=RecruiterVerifyWorkflow")
                    if (field.isNotEmpty()) append(" field=$field")
                    if (expected.isNotEmpty()) append(" expected=$expected")
                    if (actual.isNotEmpty()) append(" actual=$actual")
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        modelName = "RecruiterVerifyWorkflow",
                        fieldPath = field,
                        expected = expected,
                        actual = actual,
                        message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                        technicalMessage = detail,
                        errorKind = "json_decode",
                        isContractFailure = true,
                        reportOnly = false,
                    )
                )
            } else {
                // The cancellation check comes before the generic report, so cancellation never
                // reaches ApiErrorEvents.
                if (t is CancellationException) throw t
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = "接口请求失败",
                        technicalMessage = "[] " + (t.message ?: t.javaClass.simpleName),
                        errorKind = if (t is IOException) "network" else "unknown",
                        reportOnly = false,
                    )
                )
            }
            ApiResult.Exception(t)
        }
    }

    /**
     * Starts verification and returns the resulting workflow. company_id and verify_type are
     * always sent unchanged, without the positivity or 1..3 filtering that getVerifyWorkflow
     * applies, so a zero id or an out-of-range type reaches the server as given.
     */
    override suspend fun startVerify(companyId: Int, verifyType: Int): ApiResult<RecruiterVerifyWorkflow> {
        return try {
            // mapOf builds a two-entry read-only map; there are no optional keys here.
            val body = mapOf(
                "company_id" to companyId,
                "verify_type" to verifyType
            )
            // The start call returns the same workflow model as getVerifyWorkflow, so callers can
            // treat both results alike.
            val response = api.startVerify(body)
            if (response.code == 200) {
                // A missing payload becomes EmptyData, which fails the cast below.
                val data = response.data ?: EmptyData()
                ApiResult.Success(data as RecruiterVerifyWorkflow)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false,
                    )
                )
                // Non-200 codes come back as Error with the envelope's retry hints intact.
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (t: Throwable) {
            if (t is JsonDataException) {
                val (field, expected, actual) = parseJsonDataException(t.message ?: "")
                val detail = buildString {
                    append("[] 字段解析失败")
                    append(" model=RecruiterVerifyWorkflow")
                    if (field.isNotEmpty()) append(" field=$field")
                    if (expected.isNotEmpty()) append(" expected=$expected")
                    if (actual.isNotEmpty()) append(" actual=$actual")
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        modelName = "RecruiterVerifyWorkflow",
                        fieldPath = field,
                        expected = expected,
                        actual = actual,
                        message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                        technicalMessage = detail,
                        errorKind = "json_decode",
                        isContractFailure = true,
                        reportOnly = false,
                    )
                )
            } else {
                // Cancellation escapes here before any report, as in the other catch blocks.
                if (t is CancellationException) throw t
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = "接口请求失败",
                        technicalMessage = "[] " + (t.message ?: t.javaClass.simpleName),
                        errorKind = if (t is IOException) "network" else "unknown",
                        reportOnly = false,
                    )
                )
            }
            ApiResult.Exception(t)
        }
    }

    /**
     * 保存营业执照：company_id、license_image；可选 verify_type、reset_employment_materials、legal_person、unified_social_code。
     */
    override suspend fun licenseSave(
        companyId: Int,
        licenseImage: MediaReference,
        verifyType: Int,
        resetEmploymentMaterials: Boolean,
        legalPerson: String,
        unifiedSocialCode: String
    ): ApiResult<LicenseSaveResult> = try {
        // company_id is always put first and the licence image entries next. The optional keys
        // follow: verify_type only when positive, reset_employment_materials=1 only when the flag
        // is true, and the two text fields only when non-blank. Example: verifyType = 0,
        // resetEmploymentMaterials = true and a blank legalPerson give company_id, the image
        // entries and reset_employment_materials=1.
        val body = buildMap<String, Any> {
            put("company_id", companyId)
            putAll(licenseImage.fields("license_image"))
            // A zero or negative verifyType means the key is left out, unlike
            // confirmLicenseCompanyChange, which always sends verify_type.
            if (verifyType > 0) {
                put("verify_type", verifyType)
            }
            if (resetEmploymentMaterials) {
                put("reset_employment_materials", 1)
            }
            if (legalPerson.isNotBlank()) put("legal_person", legalPerson)
            if (unifiedSocialCode.isNotBlank()) put("unified_social_code", unifiedSocialCode)
        }
        // The body is a read-only map from buildMap, typed String to Any, so no null values can be
        // put into it.
        val response = api.licenseSave(body)
        if (response.code == 200) {
            ApiResult.Success((response.data ?: EmptyData()) as LicenseSaveResult)
        } else {
            if (response.code.isAuthenticationErrorCode()) {
                AuthEvents.notifyUnauthorized(response.code)
            }
            // Named arguments let reportOnly appear first. The values match the other non-200
            // reports field for field.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    reportOnly = false,
                    code = response.code,
                    message = response.message.ifBlank { "请求失败" },
                    technicalMessage = "[] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    isContractFailure = !response.code.isKnownResponseCode(),
                    errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code"
                )
            )
            // The Error result keeps the raw code, message, request id and retry hints from the
            // response.
            ApiResult.Error(
                response.code,
                response.message,
                response.requestId,
                response.action,
                response.retryAfter
            )
        }
    } catch (e: JsonDataException) {
        // This catch must stay before the Throwable catch below. Clauses are tried in order, and a
        // Throwable clause placed first would file JSON failures as generic network or unknown
        // errors. The parser's Triple is read through first, second and third instead of being
        // destructured.
        val parsed = parseJsonDataException(e.message.orEmpty())
        val detail = buildString {
            append("[] 字段解析失败")
            // The model name is taken from the class's simpleName rather than a literal, so it
            // follows any rename of the class.
            append(" model=${LicenseSaveResult::class.java.simpleName}")
            if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
            if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
            if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
        }
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = "",
                reportOnly = false,
                modelName = LicenseSaveResult::class.java.simpleName,
                fieldPath = parsed.first,
                expected = parsed.second,
                actual = parsed.third,
                message = "接口数据解析失败：字段 ${parsed.first} 类型不匹配，期望 ${parsed.second} 实际 ${parsed.third}",
                technicalMessage = detail,
                errorKind = "json_decode",
                isContractFailure = true
            )
        )
        // Returns the JSON failure wrapped, after its report has been filed.
        ApiResult.Exception(e)
    } catch (t: Throwable) {
        // Any throwable other than a JsonDataException reaches this clause, and cancellation is
        // rethrown before it is reported.
        if (t is CancellationException) throw t
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = "",
                reportOnly = false,
                message = "接口请求失败",
                technicalMessage = "[] ${t.message ?: t.javaClass.simpleName}",
                errorKind = if (t is IOException) "network" else "unknown"
            )
        )
        // Network and unknown failures are wrapped the same way as decoding failures; only the
        // report's errorKind tells them apart.
        ApiResult.Exception(t)
    }

    /**
     * 确认营业执照企业变更：credit_code 同时作为 unified_social_code 提交。
     */
    override suspend fun confirmLicenseCompanyChange(
        companyName: String,
        licenseImage: MediaReference,
        verifyType: Int,
        legalPerson: String,
        creditCode: String
    ): ApiResult<VerifyLicenseCompanyChangeResult> = try {
        // company_name and verify_type are always sent, even when blank or zero. legal_person is
        // dropped when blank, and a blank creditCode adds neither of its two keys.
        val body = buildMap<String, Any> {
            put("company_name", companyName)
            putAll(licenseImage.fields("license_image"))
            put("verify_type", verifyType)
            if (legalPerson.isNotBlank()) put("legal_person", legalPerson)
            // One check guards both keys, so credit_code and unified_social_code are always either
            // both present with the same value or both absent.
            if (creditCode.isNotBlank()) {
                put("credit_code", creditCode)
                put("unified_social_code", creditCode)
            }
        }
        // The response model differs from licenseSave's, even though the request shapes overlap.
        val response = api.confirmLicenseCompanyChange(body)
        if (response.code == 200) {
            // The confirmed change is returned as VerifyLicenseCompanyChangeResult on a 200.
            ApiResult.Success((response.data ?: EmptyData()) as VerifyLicenseCompanyChangeResult)
        } else {
            if (response.code.isAuthenticationErrorCode()) {
                AuthEvents.notifyUnauthorized(response.code)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    reportOnly = false,
                    code = response.code,
                    message = response.message.ifBlank { "请求失败" },
                    technicalMessage = "[] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    isContractFailure = !response.code.isKnownResponseCode(),
                    errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code"
                )
            )
            ApiResult.Error(
                response.code,
                response.message,
                response.requestId,
                response.action,
                response.retryAfter
            )
        }
    } catch (e: JsonDataException) {
        // As in licenseSave, this catch comes before the Throwable catch so that decoding errors
        // keep their json_decode report.
        val parsed = parseJsonDataException(e.message.orEmpty())
        val detail = buildString {
            append("[] 字段解析失败")
            append(" model=${VerifyLicenseCompanyChangeResult::class.java.simpleName}")
            if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
            if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
            if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
        }
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = "",
                reportOnly = false,
                modelName = VerifyLicenseCompanyChangeResult::class.java.simpleName,
                fieldPath = parsed.first,
                expected = parsed.second,
                actual = parsed.third,
                message = "接口数据解析失败：字段 ${parsed.first} 类型不匹配，期望 ${parsed.second} 实际 ${parsed.third}",
                technicalMessage = detail,
                errorKind = "json_decode",
                isContractFailure = true
            )
        )
        ApiResult.Exception(e)
    } catch (t: Throwable) {
        // Cancellation is rethrown first; every other throwable is reported and then wrapped.
        if (t is CancellationException) throw t
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = "",
                reportOnly = false,
                message = "接口请求失败",
                technicalMessage = "[] ${t.message ?: t.javaClass.simpleName}",
                errorKind = if (t is IOException) "network" else "unknown"
            )
        )
        ApiResult.Exception(t)
    }

    /**
     * Requests the employment template for a company and returns the template result. Wrapping
     * uses runCatching with getOrElse, like saveProfile.
     */
    override suspend fun downloadEmploymentTemplate(companyId: Int): ApiResult<EmploymentTemplateResult> {
        return runCatching {
            // A zero or negative companyId leaves the payload as an empty map, so the template
            // request then carries no company id.
            val payload = buildMap<String, Any> {
                if (companyId > 0) put("company_id", companyId)
            }
            // The payload is passed as built, either empty or holding company_id alone.
            val response = api.employmentTemplate(payload)
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData() as EmploymentTemplateResult)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    // The code is passed by name here; it is the same value the positional calls
                    // elsewhere pass.
                    AuthEvents.notifyUnauthorized(code = response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                // The Error result uses named arguments, so it does not depend on parameter order.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        }.getOrElse { throwable ->
            if (throwable is JsonDataException) {
                // The destructured names differ from other methods, but the three parts are the
                // same field, expected and actual values.
                val (fieldPath, expectedType, actualType) = parseJsonDataException(throwable.message.orEmpty())
                val debugMessage = buildString {
                    append("[] 字段解析失败")
                    append(" model=EmploymentTemplateResult")
                    if (fieldPath.isNotEmpty()) append(" field=$fieldPath")
                    if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                    if (actualType.isNotEmpty()) append(" actual=$actualType")
                }
                val userMessage = "接口数据解析失败：字段 $fieldPath 类型不匹配，期望 $expectedType 实际 $actualType"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        modelName = "EmploymentTemplateResult",
                        fieldPath = fieldPath,
                        expected = expectedType,
                        actual = actualType,
                        message = userMessage,
                        technicalMessage = debugMessage,
                        errorKind = "json_decode",
                        isContractFailure = true,
                        reportOnly = false
                    )
                )
                ApiResult.Exception(throwable)
            } else {
                // getOrElse also receives cancellation, so it must be rethrown here before any
                // report.
                if (throwable is CancellationException) throw throwable
                val debugMessage = "[] ${throwable.message ?: throwable::class.java.simpleName}"
                // The kind is chosen before the report is built: IOException maps to network and
                // everything else to unknown.
                val errorType = if (throwable is IOException) "network" else "unknown"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = "接口请求失败",
                        technicalMessage = debugMessage,
                        errorKind = errorType,
                        reportOnly = false
                    )
                )
                ApiResult.Exception(throwable)
            }
        }
    }

    /**
     * Analyses a business licence together with the legal person's details. legal_person and
     * id_number are always sent, even blank. company_id needs a positive id, and
     * unified_social_code needs a non-null, non-blank value. Example: companyId = 0 and
     * unifiedSocialCode = null send only the image entries, legal_person and id_number.
     */
    override suspend fun licenseAnalyze(
        companyId: Int,
        licenseImage: MediaReference,
        legalPerson: String,
        idNumber: String,
        unifiedSocialCode: String?
    ): ApiResult<LicenseAnalyzeResult> {
        return runCatching {
            val payload = buildMap<String, Any> {
                if (companyId > 0) put("company_id", companyId)
                putAll(licenseImage.fields("license_image"))
                // These two puts are unconditional, so a blank name or number reaches the server
                // as an empty value.
                put("legal_person", legalPerson)
                put("id_number", idNumber)
                if (!unifiedSocialCode.isNullOrBlank()) {
                    put("unified_social_code", unifiedSocialCode)
                }
            }
            // The analysis result is typed LicenseAnalyzeResult on a 200.
            val response = api.licenseAnalyze(payload)
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData() as LicenseAnalyzeResult)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(code = response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${response.code} message=${response.message}",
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
        }.getOrElse { throwable ->
            if (throwable is JsonDataException) {
                // Decoding failures are filed with LicenseAnalyzeResult as the model name.
                val (fieldPath, expectedType, actualType) = parseJsonDataException(throwable.message.orEmpty())
                val debugMessage = buildString {
                    append("[] 字段解析失败")
                    append(" model=LicenseAnalyzeResult")
                    if (fieldPath.isNotEmpty()) append(" field=$fieldPath")
                    if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                    if (actualType.isNotEmpty()) append(" actual=$actualType")
                }
                val userMessage = "接口数据解析失败：字段 $fieldPath 类型不匹配，期望 $expectedType 实际 $actualType"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        modelName = "LicenseAnalyzeResult",
                        fieldPath = fieldPath,
                        expected = expectedType,
                        actual = actualType,
                        message = userMessage,
                        technicalMessage = debugMessage,
                        errorKind = "json_decode",
                        isContractFailure = true,
                        reportOnly = false
                    )
                )
                ApiResult.Exception(throwable)
            } else {
                // Rethrows cancellation so that a cancelled analysis files no report.
                if (throwable is CancellationException) throw throwable
                val debugMessage = "[] ${throwable.message ?: throwable::class.java.simpleName}"
                val errorType = if (throwable is IOException) "network" else "unknown"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = "接口请求失败",
                        technicalMessage = debugMessage,
                        errorKind = errorType,
                        reportOnly = false
                    )
                )
                ApiResult.Exception(throwable)
            }
        }
    }

    /**
     * Submits verification of type 1, with verify_type hard-coded to 1. The licence image, legal
     * person and id number are always sent; face_image, certify_id and unified_social_code are
     * sent only when non-blank. face_image is a plain string, not a MediaReference, so it is sent
     * as given with no fields() expansion.
     */
    override suspend fun submitVerifyType1(
        companyId: Int,
        licenseImage: MediaReference,
        legalPerson: String,
        idNumber: String,
        faceImage: String?,
        unifiedSocialCode: String?,
        certifyId: String?
    ): ApiResult<VerifySubmitResult> {
        val tag = ""
        return try {
            // The request map is built inline as the call's argument, so the same try covers both
            // building and sending.
            val response = api.submitVerify(
                buildMap<String, Any> {
                    put("company_id", companyId)
                    put("verify_type", 1)
                    putAll(licenseImage.fields("license_image"))
                    put("legal_person", legalPerson)
                    put("id_number", idNumber)
                    // isNullOrBlank drops null and whitespace-only values alike, so a face_image
                    // of spaces is not sent.
                    if (!faceImage.isNullOrBlank()) {
                        put("face_image", faceImage)
                    }
                    if (!certifyId.isNullOrBlank()) {
                        put("certify_id", certifyId)
                    }
                    if (!unifiedSocialCode.isNullOrBlank()) {
                        put("unified_social_code", unifiedSocialCode)
                    }
                }
            )
            // A 200 returns directly from inside the try. The cast before that return still runs
            // inside the try, so if it throws, the Throwable clause catches it. Any other code
            // falls through to the reporting below instead of taking an else branch.
            if (response.code == 200) {
                // An absent payload is replaced by EmptyData before the cast
                val data: Any = response.data ?: EmptyData()
                val result = data as VerifySubmitResult
                return ApiResult.Success(result)
            }
            // Reached only for non-200 codes, because the success path has already returned.
            if (response.code.isAuthenticationErrorCode()) {
                AuthEvents.notifyUnauthorized(response.code)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    code = response.code,
                    message = if (response.message.isBlank()) "请求失败" else response.message,
                    technicalMessage = "[$tag] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !response.code.isKnownResponseCode(),
                    reportOnly = false
                )
            )
            // This value is the try expression's result for the non-200 path.
            ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
        } catch (e: JsonDataException) {
            // JSON 字段解析失败单独上报
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            // The model name is read from the class at runtime, as licenseSave does.
            val modelHint = VerifySubmitResult::class.java.simpleName
            // A StringBuilder replaces buildString here; the finished text has the same shape as
            // in the other methods.
            val summaryBuilder = StringBuilder()
            summaryBuilder.append("[$tag] 字段解析失败")
            summaryBuilder.append(" model=$modelHint")
            if (field.isNotEmpty()) {
                summaryBuilder.append(" field=$field")
            }
            if (expected.isNotEmpty()) {
                summaryBuilder.append(" expected=$expected")
            }
            if (actual.isNotEmpty()) {
                summaryBuilder.append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    modelName = modelHint,
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = summaryBuilder.toString(),
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // The decoding exception is wrapped after its report has been sent.
            ApiResult.Exception(e)
        } catch (t: Throwable) {
            // This clause sees every throwable except JsonDataException, so cancellation must be
            // rethrown here.
            if (t is CancellationException) throw t
            // 对接口请求异常进行统一上报
            val summary = "[$tag] ${t.message ?: t.javaClass.simpleName}"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    message = "接口请求失败",
                    technicalMessage = summary,
                    errorKind = if (t is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            // Network and unknown failures end here, wrapped with the original throwable.
            ApiResult.Exception(t)
        }
    }

    /**
     * Submits verification of type 2, with verify_type hard-coded to 2. The id number and face
     * data of type 1 are replaced by an employment certificate image, merged under the
     * employment_cert_image prefix after the licence entries. Both images' entries share one map,
     * so a key produced by both fields() calls would keep the later value.
     */
    override suspend fun submitVerifyType2(
        companyId: Int,
        licenseImage: MediaReference,
        legalPerson: String,
        employmentCertImage: MediaReference,
        unifiedSocialCode: String?
    ): ApiResult<VerifySubmitResult> {
        val tag = ""
        return try {
            val response = api.submitVerify(
                buildMap<String, Any> {
                    put("company_id", companyId)
                    put("verify_type", 2)
                    putAll(licenseImage.fields("license_image"))
                    // legal_person is unconditional here too, so a blank name is still sent.
                    put("legal_person", legalPerson)
                    putAll(employmentCertImage.fields("employment_cert_image"))
                    if (!unifiedSocialCode.isNullOrBlank()) {
                        put("unified_social_code", unifiedSocialCode)
                    }
                }
            )
            // As in type 1, a 200 returns from inside the try, and a cast failure is still caught
            // by the Throwable clause below.
            if (response.code == 200) {
                // An absent payload is replaced by EmptyData before the cast
                val data: Any = response.data ?: EmptyData()
                val result = data as VerifySubmitResult
                return ApiResult.Success(result)
            }
            if (response.code.isAuthenticationErrorCode()) {
                AuthEvents.notifyUnauthorized(response.code)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    code = response.code,
                    message = if (response.message.isBlank()) "请求失败" else response.message,
                    technicalMessage = "[$tag] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !response.code.isKnownResponseCode(),
                    reportOnly = false
                )
            )
            // Non-200 codes are returned as Error after the optional unauthorized signal and the
            // report.
            ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
        } catch (e: JsonDataException) {
            // JSON 字段解析失败单独上报
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            // The model name matches type 1 because both submissions decode to VerifySubmitResult.
            val modelHint = VerifySubmitResult::class.java.simpleName
            val summaryBuilder = StringBuilder()
            summaryBuilder.append("[$tag] 字段解析失败")
            summaryBuilder.append(" model=$modelHint")
            if (field.isNotEmpty()) {
                summaryBuilder.append(" field=$field")
            }
            if (expected.isNotEmpty()) {
                summaryBuilder.append(" expected=$expected")
            }
            if (actual.isNotEmpty()) {
                summaryBuilder.append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    modelName = modelHint,
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = summaryBuilder.toString(),
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (t: Throwable) {
            // Cancellation is rethrown before the generic report.
            if (t is CancellationException) throw t
            // 对接口请求异常进行统一上报
            val summary = "[$tag] ${t.message ?: t.javaClass.simpleName}"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    message = "接口请求失败",
                    technicalMessage = summary,
                    errorKind = if (t is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(t)
        }
    }

    /**
     * Fetches the verification result; a non-positive companyId sends an empty params map. The
     * fully qualified names in this method and the next two refer to the ApiResult, AuthEvents,
     * ApiErrorEvents, ApiErrorReport and parseJsonDataException imported above, so the mapping
     * matches the methods that use short names.
     */
    override suspend fun getVerifyResult(companyId: Int): com.solnevan.talent.core.network.ApiResult<VerifyResultModel> {
        val endpoint = ""
        return try {
            val params: MutableMap<String, Any> = mutableMapOf()
            if (companyId > 0) {
                params["company_id"] = companyId
            }
            // The params map holds company_id alone or nothing.
            val response = api.getVerifyResult(params)
            if (response.code == 200) {
                com.solnevan.talent.core.network.ApiResult.Success((response.data ?: EmptyData()) as VerifyResultModel)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    com.solnevan.talent.core.network.AuthEvents.notifyUnauthorized(response.code)
                }
                com.solnevan.talent.core.network.ApiErrorEvents.notify(
                    com.solnevan.talent.core.network.ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[${endpoint}] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                com.solnevan.talent.core.network.ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // The parsed Triple is read through first, second and third, as in licenseSave.
            val parsed = com.solnevan.talent.core.network.parseJsonDataException(e.message ?: "")
            val diagnostic = buildString {
                append("[${endpoint}] 字段解析失败")
                append(" model=VerifyResultModel")
                if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
                if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
                if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
            }
            com.solnevan.talent.core.network.ApiErrorEvents.notify(
                com.solnevan.talent.core.network.ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "VerifyResultModel",
                    fieldPath = parsed.first,
                    expected = parsed.second,
                    actual = parsed.third,
                    message = "接口数据解析失败：字段 ${parsed.first} 类型不匹配，期望 ${parsed.second} 实际 ${parsed.third}",
                    technicalMessage = diagnostic,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            com.solnevan.talent.core.network.ApiResult.Exception(e)
        } catch (e: Throwable) {
            // The generic clause catches everything that is not a JsonDataException, so it
            // rethrows cancellation first.
            if (e is CancellationException) throw e
            com.solnevan.talent.core.network.ApiErrorEvents.notify(
                com.solnevan.talent.core.network.ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = "[$endpoint] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            com.solnevan.talent.core.network.ApiResult.Exception(e)
        }
    }

    /**
     * Lists colleagues for a company; company_id is sent only when the id is positive.
     */
    override suspend fun getColleagues(companyId: Int): com.solnevan.talent.core.network.ApiResult<ColleagueListResult> {
        val endpoint = ""
        return try {
            val params: MutableMap<String, Any> = mutableMapOf()
            if (companyId > 0) params["company_id"] = companyId
            val response = api.getColleagues(params)
            if (response.code == 200) {
                // A 200 with no data gives a default-constructed ColleagueListResult, so callers
                // get an empty model instead of an exception.
                com.solnevan.talent.core.network.ApiResult.Success(response.data ?: ColleagueListResult())
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    com.solnevan.talent.core.network.AuthEvents.notifyUnauthorized(response.code)
                }
                com.solnevan.talent.core.network.ApiErrorEvents.notify(
                    com.solnevan.talent.core.network.ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[${endpoint}] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                com.solnevan.talent.core.network.ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // Decoding failures are filed with ColleagueListResult as the model name.
            val parsed = com.solnevan.talent.core.network.parseJsonDataException(e.message ?: "")
            val diagnostic = buildString {
                append("[${endpoint}] 字段解析失败")
                append(" model=ColleagueListResult")
                if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
                if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
                if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
            }
            com.solnevan.talent.core.network.ApiErrorEvents.notify(
                com.solnevan.talent.core.network.ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "ColleagueListResult",
                    fieldPath = parsed.first,
                    expected = parsed.second,
                    actual = parsed.third,
                    message = "接口数据解析失败：字段 ${parsed.first} 类型不匹配，期望 ${parsed.second} 实际 ${parsed.third}",
                    technicalMessage = diagnostic,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            com.solnevan.talent.core.network.ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation escapes here without a report, as in the other methods.
            if (e is CancellationException) throw e
            com.solnevan.talent.core.network.ApiErrorEvents.notify(
                com.solnevan.talent.core.network.ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = "[$endpoint] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            com.solnevan.talent.core.network.ApiResult.Exception(e)
        }
    }

    /**
     * Creates an assist invitation. helper_name and helper_mobile are always sent as given, even
     * blank, while company_id needs a positive id.
     */
    override suspend fun createAssistInvite(
        companyId: Int,
        helperName: String,
        helperMobile: String
    ): com.solnevan.talent.core.network.ApiResult<AssistInviteResult> {
        val endpoint = ""
        return try {
            val body: MutableMap<String, Any> = mutableMapOf()
            if (companyId > 0) body["company_id"] = companyId
            body["helper_name"] = helperName
            body["helper_mobile"] = helperMobile
            // The body is a mutable map of up to three entries, passed to the API as built.
            val response = api.createAssistInvite(body)
            if (response.code == 200) {
                com.solnevan.talent.core.network.ApiResult.Success((response.data ?: EmptyData()) as AssistInviteResult)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    com.solnevan.talent.core.network.AuthEvents.notifyUnauthorized(response.code)
                }
                com.solnevan.talent.core.network.ApiErrorEvents.notify(
                    com.solnevan.talent.core.network.ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[${endpoint}] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                com.solnevan.talent.core.network.ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // Decoding failures are filed with AssistInviteResult as the model name.
            val parsed = com.solnevan.talent.core.network.parseJsonDataException(e.message ?: "")
            val diagnostic = buildString {
                append("[${endpoint}] 字段解析失败")
                append(" model=AssistInviteResult")
                if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
                if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
                if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
            }
            com.solnevan.talent.core.network.ApiErrorEvents.notify(
                com.solnevan.talent.core.network.ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "AssistInviteResult",
                    fieldPath = parsed.first,
                    expected = parsed.second,
                    actual = parsed.third,
                    message = "接口数据解析失败：字段 ${parsed.first} 类型不匹配，期望 ${parsed.second} 实际 ${parsed.third}",
                    technicalMessage = diagnostic,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            com.solnevan.talent.core.network.ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Rethrows cancellation before filing the generic failure.
            if (e is CancellationException) throw e
            com.solnevan.talent.core.network.ApiErrorEvents.notify(
                com.solnevan.talent.core.network.ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = "[$endpoint] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            com.solnevan.talent.core.network.ApiResult.Exception(e)
        }
    }

    /**
     * Confirms an invitation with its token and confirmation code, both always sent as given, and
     * returns a VerifySubmitResult like the submit methods. silent is fixed at false and passed as
     * reportOnly on every report here.
     */
    override suspend fun confirmAssistInvite(
        inviteToken: String,
        confirmCode: String
    ): ApiResult<VerifySubmitResult> {
        val tag = ""
        val silent = false
        return runCatching {
            val response = api.confirmAssistInvite(
                mapOf(
                    "invite_token" to inviteToken,
                    "confirm_code" to confirmCode
                )
            )
            // parsead is the same object as response; the rest of the block reads it under that
            // name.
            val parsead = response
            if (parsead.code == 200) {
                // A missing body fails the cast and is reported as an exception.
                ApiResult.Success((parsead.data ?: EmptyData()) as VerifySubmitResult)
            } else {
                // Authentication codes raise the unauthorized signal before the report and the
                // Error result.
                if (parsead.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(parsead.code)
                ApiErrorEvents.notify(ApiErrorReport(
                    endpoint = tag,
                    code = parsead.code,
                    message = parsead.message.ifBlank { "请求失败" },
                    technicalMessage = "[$tag] code=${parsead.code} message=${parsead.message}",
                    requestId = parsead.requestId,
                    errorKind = if (parsead.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !parsead.code.isKnownResponseCode(),
                    reportOnly = silent
                ))
                ApiResult.Error(
                    code = parsead.code,
                    message = parsead.message,
                    requestId = parsead.requestId,
                    action = parsead.action,
                    retryAfter = parsead.retryAfter
                )
            }
        }.fold(
            onSuccess = { it },
            onFailure = { error ->
                when (error) {
                    is JsonDataException -> {
                        // The when tests JsonDataException first, then cancellation, then
                        // everything else. Cancellation is rethrown in its own branch and so never
                        // produces a report.
                        val (field, expected, actual) = parseJsonDataException(error.message ?: "")
                        val modelName = "VerifySubmitResult"
                        val debugMsg = buildString {
                            append("[$tag] 字段解析失败")
                            append(" model=$modelName")
                            if (field.isNotEmpty()) append(" field=$field")
                            if (expected.isNotEmpty()) append(" expected=$expected")
                            if (actual.isNotEmpty()) append(" actual=$actual")
                        }
                        ApiErrorEvents.notify(ApiErrorReport(
                            endpoint = tag,
                            modelName = modelName,
                            fieldPath = field,
                            expected = expected,
                            actual = actual,
                            message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                            technicalMessage = debugMsg,
                            errorKind = "json_decode",
                            isContractFailure = true,
                            reportOnly = silent
                        ))
                        // Returns the wrapped decoding failure after reporting it with the fixed
                        // model name.
                        ApiResult.Exception(error)
                    }
                    is CancellationException -> throw error
                    else -> {
                        ApiErrorEvents.notify(ApiErrorReport(
                            endpoint = tag,
                            message = "接口请求失败",
                            technicalMessage = "[$tag] ${error.message ?: error.javaClass.simpleName}",
                            errorKind = if (error is IOException) "network" else "unknown",
                            reportOnly = silent
                        ))
                        // Network and unknown failures are wrapped after their report.
                        ApiResult.Exception(error)
                    }
                }
            }
        )
    }

    /**
     * Searches companies by keyword through commonApi rather than the registration api. The
     * server's list is rewrapped into a BaseResponse so that the same 200-or-error mapping used
     * elsewhere applies to it.
     */
    override suspend fun searchCompany(keyword: String): ApiResult<List<CompanySearchItem>> {
        val tag = ""
        val silent = false
        return runCatching {
            // The limit is fixed at 10, and the keyword is passed as given, blank values included.
            val response = commonApi.searchCompany(
                mapOf(
                    "keyword" to keyword,
                    "limit" to 10
                )
            )
            // Only code, message and the inner list are copied into the new envelope. requestId,
            // action and retryAfter are not passed, so the Error below carries BaseResponse's
            // defaults for them rather than the server's values.
            val wrapped = BaseResponse(
                code = response.code,
                message = response.message,
                data = response.data?.list
            )
            val parsead = wrapped
            // On 200 a missing list becomes an empty list, so Success always holds a non-null
            // list.
            if (parsead.code == 200) {
                // A missing list is an empty result.
                ApiResult.Success(parsead.data ?: emptyList<CompanySearchItem>())
            } else {
                // Authentication codes are signalled before the report, as in the other methods.
                if (parsead.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(parsead.code)
                ApiErrorEvents.notify(ApiErrorReport(
                    endpoint = tag,
                    code = parsead.code,
                    message = parsead.message.ifBlank { "请求失败" },
                    technicalMessage = "[$tag] code=${parsead.code} message=${parsead.message}",
                    requestId = parsead.requestId,
                    errorKind = if (parsead.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !parsead.code.isKnownResponseCode(),
                    reportOnly = silent
                ))
                ApiResult.Error(
                    code = parsead.code,
                    message = parsead.message,
                    requestId = parsead.requestId,
                    action = parsead.action,
                    retryAfter = parsead.retryAfter
                )
            }
        }.fold(
            onSuccess = { it },
            onFailure = { error ->
                when (error) {
                    is JsonDataException -> {
                        val (field, expected, actual) = parseJsonDataException(error.message ?: "")
                        // The element type is erased at runtime, so the model name is the simple
                        // name of List's Java class and does not mention CompanySearchItem.
                        val modelName = List::class.java.simpleName
                        val debugMsg = buildString {
                            append("[$tag] 字段解析失败")
                            append(" model=$modelName")
                            if (field.isNotEmpty()) append(" field=$field")
                            if (expected.isNotEmpty()) append(" expected=$expected")
                            if (actual.isNotEmpty()) append(" actual=$actual")
                        }
                        ApiErrorEvents.notify(ApiErrorReport(
                            endpoint = tag,
                            modelName = modelName,
                            fieldPath = field,
                            expected = expected,
                            actual = actual,
                            message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                            technicalMessage = debugMsg,
                            errorKind = "json_decode",
                            isContractFailure = true,
                            reportOnly = silent
                        ))
                        // The decoding failure is returned wrapped after its report.
                        ApiResult.Exception(error)
                    }
                    is CancellationException -> throw error
                    else -> {
                        ApiErrorEvents.notify(ApiErrorReport(
                            endpoint = tag,
                            message = "接口请求失败",
                            technicalMessage = "[$tag] ${error.message ?: error.javaClass.simpleName}",
                            errorKind = if (error is IOException) "network" else "unknown",
                            reportOnly = silent
                        ))
                        // Other failures are reported with the generic message, then wrapped.
                        ApiResult.Exception(error)
                    }
                }
            }
        )
    }

    /**
     * Delegates to safeApiCall with a path label. For this method and the next two, outcome
     * mapping and reporting are whatever safeApiCall does, not the handling written out above.
     */
    override suspend fun getCompanyManageList(): ApiResult<ManageCompanyListResponse> =
        safeApiCall("company/manage-list") { api.getCompanyManageList() }

    override suspend fun saveCompanyBasic(
        companyId: Int,
        industryId: Int,
        industryName: String,
        scaleId: Int,
        scaleName: String,
        companyIntroduction: String
    ): ApiResult<CompanyBasicSaveResult> = safeApiCall("recruiter/register/company/basic/save") {
        // All six fields are always sent as given, with no positivity or blank checks, and the
        // introduction goes under the key introduction.
        api.saveCompanyBasic(
            mapOf(
                "company_id" to companyId,
                "industry_id" to industryId,
                "industry_name" to industryName,
                "scale_id" to scaleId,
                "scale_name" to scaleName,
                "introduction" to companyIntroduction
            )
        )
    }

    /**
     * Sends exactly the licence image entries under the same license_image prefix that licenseSave
     * and the submit methods use.
     */
    override suspend fun ocrLicense(licenseImage: MediaReference): ApiResult<OcrLicenseResult> =
        safeApiCall("common/ocr-license") { api.ocrLicense(licenseImage.fields("license_image")) }
}
