/*
 * Wraps the profile, identity, order, ad placement and feedback calls of two API interfaces and
 * turns each raw response into an ApiResult, reporting failures along the way. Every method that
 * calls an API has the same shape. The call runs inside runCatching. A response code of exactly
 * 200 becomes Success. Any other code first fires an auth event if it counts as an authentication
 * error, then an ApiErrorReport, and then becomes Error. A thrown exception is reported by kind
 * and becomes Exception, except cancellation, which is thrown again. logout calls no API, and
 * editUser also invalidates the shared avatar projection after a successful avatar change.
 */
package com.solnevan.talent.domain.common.mine.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.map
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.im.card.CardAvatarProjection
import com.solnevan.talent.domain.common.mine.model.AdItem
import com.solnevan.talent.domain.common.mine.model.AdListBody
import com.solnevan.talent.domain.common.mine.model.OrderItem
import com.solnevan.talent.domain.common.mine.model.PersonalAuthInfo
import com.solnevan.talent.domain.common.mine.model.UserProfile
import com.solnevan.talent.domain.common.mine.model.UserProfileBody
import com.solnevan.talent.domain.common.repository.CommonApi
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Injection provides one shared instance of this class. It has no mutable fields of its own, so
 * concurrent calls from different coroutines cannot interfere with each other through it.
 */
@Singleton
class MineRepositoryImpl @Inject constructor(
    private val api: MineApi,
    private val commonApi: CommonApi
) : MineRepository {

    /**
     * Runs the fetch-and-classify pipeline against UserProfileBody, then applies the network
     * package's map to reach the profile's userInfo. That final step is what turns the result into
     * the declared ApiResult<UserProfile>. Every error report below is sent before that mapping
     * runs.
     */
    override suspend fun getUserProfile(): ApiResult<UserProfile> = runCatching {
        val r = api.getUserProfile()
        // Only the exact code 200 counts as success. Any other code, including another 2xx value,
        // takes the error branch.
        if (r.code == 200) {
            val body = (r.data ?: EmptyData()) as UserProfileBody
            ApiResult.Success(body)
        } else {
            // The unauthorized event is raised before the general error report. An authentication
            // failure therefore produces both notifications, in that order.
            if (isAuthenticationErrorCode(r.code)) AuthEvents.notifyUnauthorized(r.code)
            // A code that isKnownResponseCode accepts is reported as kind "unknown" with
            // isContractFailure false. An unrecognized code is reported as "unknown_code" with
            // isContractFailure true. A blank server message is replaced by the fixed fallback
            // text, while technicalMessage keeps the raw message.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    code = r.code,
                    message = r.message.ifBlank { "请求失败" },
                    technicalMessage = "[${""}] code=${r.code} message=${r.message}",
                    requestId = r.requestId,
                    errorKind = if (r.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !r.code.isKnownResponseCode()
                )
            )
            // action and retryAfter are copied from the response into the Error, so callers can
            // act on them without seeing the raw response.
            ApiResult.Error(r.code, r.message, r.requestId, r.action, r.retryAfter)
        }
    }.getOrElse { e ->
        when (e) {
            is com.squareup.moshi.JsonDataException -> {
                // A JsonDataException with a null message is parsed as an empty string. This still
                // yields three strings for the destructuring on the next line.
                val parsed = parseJsonDataException(e.message ?: "")
                // The parsed value is split by position into the failing field path, the expected
                // type and the actual type found.
                val (field, expected, actual) = parsed
                // Builds the technical text and skips each empty part. For example, field "age"
                // with empty expected and actual values gives only the model tag followed by "
                // field=age".
                val raw = buildString {
                    append("[${""}] 字段解析失败")
                    append(" model=UserProfileBody")
                    if (field.isNotEmpty()) append(" field=$field")
                    if (expected.isNotEmpty()) append(" expected=$expected")
                    if (actual.isNotEmpty()) append(" actual=$actual")
                }
                // The decode failure is always flagged as a contract failure. requestId is null
                // because the response never finished parsing, so no id is available.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        modelName = "UserProfileBody",
                        fieldPath = field,
                        expected = expected,
                        actual = actual,
                        message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                        technicalMessage = raw,
                        requestId = null,
                        errorKind = "json_decode",
                        isContractFailure = true
                    )
                )
                // The original exception is wrapped unchanged, so callers can still inspect its
                // type and message.
                ApiResult.Exception(e)
            }
            is kotlin.coroutines.cancellation.CancellationException -> throw e
            else -> {
                // Cancellation is thrown again just above, so the coroutine stops instead of
                // producing a result. That leaves only other throwables for this branch. An
                // IOException is classed as "network" and anything else as "unknown".
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = "接口请求失败",
                        technicalMessage = "[${""}] ${e.message ?: e::class.java.simpleName}",
                        requestId = null,
                        errorKind = if (e is java.io.IOException) "network" else "unknown",
                        isContractFailure = false
                    )
                )
                // A throwable with a null message is described by its class simple name instead.
                // For example, a message-less SocketTimeoutException appears as
                // "SocketTimeoutException".
                ApiResult.Exception(e)
            }
        }
    }.map { it.userInfo }

    /**
     * Sends the given field map as the profile edit body. After the result is built, it may
     * invalidate the cached card avatars.
     */
    override suspend fun editUser(body: Map<String, Any?>): ApiResult<EmptyData> = runCatching {
        val r = api.editUser(body as Map<String, Any>)
        if (r.code == 200) {
            // A 200 response without data still succeeds, with a fresh EmptyData.
            val data = r.data ?: EmptyData()
            ApiResult.Success(data)
        } else {
            if (isAuthenticationErrorCode(r.code)) AuthEvents.notifyUnauthorized(r.code)
            // Error reporting here is the same as for the profile fetch. Only the model name used
            // in decode reports differs between methods.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    code = r.code,
                    message = r.message.ifBlank { "请求失败" },
                    technicalMessage = "[${""}] code=${r.code} message=${r.message}",
                    requestId = r.requestId,
                    errorKind = if (r.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !r.code.isKnownResponseCode()
                )
            )
            ApiResult.Error(r.code, r.message, r.requestId, r.action, r.retryAfter)
        }
    }.getOrElse { e ->
        when (e) {
            is com.squareup.moshi.JsonDataException -> {
                // Decode failures here are tagged with model EmptyData, matching the type this
                // call expects back.
                val parsed = parseJsonDataException(e.message ?: "")
                val (field, expected, actual) = parsed
                val raw = buildString {
                    append("[${""}] 字段解析失败")
                    append(" model=EmptyData")
                    if (field.isNotEmpty()) append(" field=$field")
                    if (expected.isNotEmpty()) append(" expected=$expected")
                    if (actual.isNotEmpty()) append(" actual=$actual")
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        modelName = "EmptyData",
                        fieldPath = field,
                        expected = expected,
                        actual = actual,
                        message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                        technicalMessage = raw,
                        requestId = null,
                        errorKind = "json_decode",
                        isContractFailure = true
                    )
                )
                // Decode failures stop here, so the avatar invalidation below never runs for them.
                ApiResult.Exception(e)
            }
            is kotlin.coroutines.cancellation.CancellationException -> throw e
            else -> {
                // Transport failures end as Exception. The success check below rules them out, so
                // a failed edit never touches the projection.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = "接口请求失败",
                        technicalMessage = "[${""}] ${e.message ?: e::class.java.simpleName}",
                        requestId = null,
                        errorKind = if (e is java.io.IOException) "network" else "unknown",
                        isContractFailure = false
                    )
                )
                ApiResult.Exception(e)
            }
        }
    }.also { result ->
        if (result is ApiResult.Success && (body.containsKey("avatar") || body.containsKey("avatar_media_id"))) {
            // Acts on the globally held current projection, not on a per-instance copy, so every
            // reader of that projection sees the invalidation.
            CardAvatarProjection.current.invalidate()
        }
    }

    /**
     * Fetches the personal auth record and classifies it with the same success, error and
     * exception handling as the other calls, with no extra step afterwards.
     */
    override suspend fun getPersonalAuthInfo(): ApiResult<PersonalAuthInfo> = runCatching {
        val r = api.getPersonalAuthInfo()
        // The success check compares against 200 alone. Every other value goes to the reporting
        // branch.
        if (r.code == 200) {
            val data = (r.data ?: EmptyData()) as PersonalAuthInfo
            ApiResult.Success(data)
        } else {
            if (isAuthenticationErrorCode(r.code)) AuthEvents.notifyUnauthorized(r.code)
            // The report copies the server's requestId so the failure can be matched to the
            // server-side request.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    code = r.code,
                    message = r.message.ifBlank { "请求失败" },
                    technicalMessage = "[${""}] code=${r.code} message=${r.message}",
                    requestId = r.requestId,
                    errorKind = if (r.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !r.code.isKnownResponseCode()
                )
            )
            ApiResult.Error(r.code, r.message, r.requestId, r.action, r.retryAfter)
        }
    }.getOrElse { e ->
        when (e) {
            is com.squareup.moshi.JsonDataException -> {
                // This method's decode reports name PersonalAuthInfo as the model.
                val parsed = parseJsonDataException(e.message ?: "")
                val (field, expected, actual) = parsed
                val raw = buildString {
                    append("[${""}] 字段解析失败")
                    append(" model=PersonalAuthInfo")
                    if (field.isNotEmpty()) append(" field=$field")
                    if (expected.isNotEmpty()) append(" expected=$expected")
                    if (actual.isNotEmpty()) append(" actual=$actual")
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        modelName = "PersonalAuthInfo",
                        fieldPath = field,
                        expected = expected,
                        actual = actual,
                        message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                        technicalMessage = raw,
                        requestId = null,
                        errorKind = "json_decode",
                        isContractFailure = true
                    )
                )
                ApiResult.Exception(e)
            }
            is kotlin.coroutines.cancellation.CancellationException -> throw e
            else -> {
                // A non-IOException failure is reported as "unknown" and is not counted as a
                // contract failure.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = "接口请求失败",
                        technicalMessage = "[${""}] ${e.message ?: e::class.java.simpleName}",
                        requestId = null,
                        errorKind = if (e is java.io.IOException) "network" else "unknown",
                        isContractFailure = false
                    )
                )
                ApiResult.Exception(e)
            }
        }
    }

    /**
     * Sends a single-entry body whose "type" key holds the given type string unchanged.
     */
    override suspend fun setShowByGender(type: String): ApiResult<EmptyData> = runCatching {
        val r = api.setShowByGender(mapOf("type" to type))
        if (r.code == 200) {
            // A missing payload on success is replaced by EmptyData, so callers always get a
            // non-null value.
            val data = r.data ?: EmptyData()
            ApiResult.Success(data)
        } else {
            if (isAuthenticationErrorCode(r.code)) AuthEvents.notifyUnauthorized(r.code)
            // Non-200 codes are reported and returned as Error with the response's requestId,
            // action and retryAfter.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    code = r.code,
                    message = r.message.ifBlank { "请求失败" },
                    technicalMessage = "[${""}] code=${r.code} message=${r.message}",
                    requestId = r.requestId,
                    errorKind = if (r.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !r.code.isKnownResponseCode()
                )
            )
            ApiResult.Error(r.code, r.message, r.requestId, r.action, r.retryAfter)
        }
    }.getOrElse { e ->
        when (e) {
            is com.squareup.moshi.JsonDataException -> {
                // Field, expected and actual are empty strings when the parser finds nothing. The
                // user-facing message still includes them, even though the technical text leaves
                // them out.
                val parsed = parseJsonDataException(e.message ?: "")
                val (field, expected, actual) = parsed
                val raw = buildString {
                    append("[${""}] 字段解析失败")
                    append(" model=EmptyData")
                    if (field.isNotEmpty()) append(" field=$field")
                    if (expected.isNotEmpty()) append(" expected=$expected")
                    if (actual.isNotEmpty()) append(" actual=$actual")
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        modelName = "EmptyData",
                        fieldPath = field,
                        expected = expected,
                        actual = actual,
                        message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                        technicalMessage = raw,
                        requestId = null,
                        errorKind = "json_decode",
                        isContractFailure = true
                    )
                )
                ApiResult.Exception(e)
            }
            is kotlin.coroutines.cancellation.CancellationException -> throw e
            else -> {
                // Failures before a response exists are reported with a null requestId.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = "接口请求失败",
                        technicalMessage = "[${""}] ${e.message ?: e::class.java.simpleName}",
                        requestId = null,
                        errorKind = if (e is java.io.IOException) "network" else "unknown",
                        isContractFailure = false
                    )
                )
                ApiResult.Exception(e)
            }
        }
    }

    /**
     * Returns the narrower ApiResult.Success type. A caller holding this concrete class gets no
     * error branch, and no network or report event comes from this call.
     */
    override suspend fun logout(): ApiResult.Success<EmptyData> {
        // 不请求服务端，直接返回成功
        return ApiResult.Success(EmptyData())
    }

    /**
     * Sends the role under the key "role_type". On success it returns EmptyData, or the server's
     * data if any is present.
     */
    override suspend fun setIdentity(roleType: String): ApiResult<EmptyData> = runCatching {
        val r = api.setIdentity(mapOf("role_type" to roleType))
        if (r.code == 200) {
            val data = r.data ?: EmptyData()
            // Success wraps whatever data the server returned, or a new EmptyData when it returned
            // none.
            ApiResult.Success(data)
        } else {
            if (isAuthenticationErrorCode(r.code)) AuthEvents.notifyUnauthorized(r.code)
            // Because this runs inside runCatching, an exception thrown by a notifier would also
            // end in the catch handling below.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    code = r.code,
                    message = r.message.ifBlank { "请求失败" },
                    technicalMessage = "[${""}] code=${r.code} message=${r.message}",
                    requestId = r.requestId,
                    errorKind = if (r.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !r.code.isKnownResponseCode()
                )
            )
            ApiResult.Error(r.code, r.message, r.requestId, r.action, r.retryAfter)
        }
    }.getOrElse { e ->
        when (e) {
            is com.squareup.moshi.JsonDataException -> {
                // Decode reports for this call use model EmptyData.
                val parsed = parseJsonDataException(e.message ?: "")
                val (field, expected, actual) = parsed
                val raw = buildString {
                    append("[${""}] 字段解析失败")
                    append(" model=EmptyData")
                    if (field.isNotEmpty()) append(" field=$field")
                    if (expected.isNotEmpty()) append(" expected=$expected")
                    if (actual.isNotEmpty()) append(" actual=$actual")
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        modelName = "EmptyData",
                        fieldPath = field,
                        expected = expected,
                        actual = actual,
                        message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                        technicalMessage = raw,
                        requestId = null,
                        errorKind = "json_decode",
                        isContractFailure = true
                    )
                )
                ApiResult.Exception(e)
            }
            is kotlin.coroutines.cancellation.CancellationException -> throw e
            else -> {
                // The network-versus-unknown split depends only on whether the throwable is an
                // IOException.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = "接口请求失败",
                        technicalMessage = "[${""}] ${e.message ?: e::class.java.simpleName}",
                        requestId = null,
                        errorKind = if (e is java.io.IOException) "network" else "unknown",
                        isContractFailure = false
                    )
                )
                ApiResult.Exception(e)
            }
        }
    }

    /**
     * Requests one page of orders and returns the server page, or a built empty page when a 200
     * response has no data.
     */
    override suspend fun getOrders(page: Int, pageSize: Int): ApiResult<PageData<OrderItem>> = runCatching {
        // Both paging values go into the request map as the server keys "page" and "page_size".
        val r = api.getOrders(mapOf("page" to page, "page_size" to pageSize))
        if (r.code == 200) {
            // A code-200 response without data gives an empty last page.
            val data = r.data ?: PageData(emptyList(), 0, page, pageSize, false)
            ApiResult.Success(data)
        } else {
            if (isAuthenticationErrorCode(r.code)) AuthEvents.notifyUnauthorized(r.code)
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    code = r.code,
                    message = r.message.ifBlank { "请求失败" },
                    technicalMessage = "[${""}] code=${r.code} message=${r.message}",
                    requestId = r.requestId,
                    errorKind = if (r.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !r.code.isKnownResponseCode()
                )
            )
            // Paging errors give no partial data. The caller receives only the Error fields.
            ApiResult.Error(r.code, r.message, r.requestId, r.action, r.retryAfter)
        }
    }.getOrElse { e ->
        when (e) {
            is com.squareup.moshi.JsonDataException -> {
                val parsed = parseJsonDataException(e.message ?: "")
                val (field, expected, actual) = parsed
                val raw = buildString {
                    append("[${""}] 字段解析失败")
                    // The report names the generic PageData type without its item type.
                    append(" model=PageData")
                    if (field.isNotEmpty()) append(" field=$field")
                    if (expected.isNotEmpty()) append(" expected=$expected")
                    if (actual.isNotEmpty()) append(" actual=$actual")
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        modelName = "PageData",
                        fieldPath = field,
                        expected = expected,
                        actual = actual,
                        message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                        technicalMessage = raw,
                        requestId = null,
                        errorKind = "json_decode",
                        isContractFailure = true
                    )
                )
                ApiResult.Exception(e)
            }
            is kotlin.coroutines.cancellation.CancellationException -> throw e
            else -> {
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = "接口请求失败",
                        technicalMessage = "[${""}] ${e.message ?: e::class.java.simpleName}",
                        requestId = null,
                        errorKind = if (e is java.io.IOException) "network" else "unknown",
                        isContractFailure = false
                    )
                )
                ApiResult.Exception(e)
            }
        }
    }

    /**
     * Fetches ad placement data for the position code and always reports the platform as
     * "android". The mapped body keeps only each item's image.
     */
    override suspend fun getAdPlacement(code: String): ApiResult<AdListBody> = runCatching {
        // This request goes to the common API, not the profile API, and sends the code under the
        // key "position".
        val r = commonApi.getAdPlacement(mapOf("position" to code, "platform" to "android"))
        // Each item keeps only its image. A missing data or list leaves list null
        // rather than empty.
        val body = AdListBody(list = r.data?.list?.map { AdItem(image = it.image) })
        // The response is rebuilt from code, message and the mapped body only, so requestId,
        // action and retryAfter below are read from r directly.
        val adResponse = BaseResponse(r.code, r.message, body)
        // Classification reads the rebuilt response. The code and message it checks are the ones
        // the server sent.
        if (adResponse.code == 200) {
            val data = (adResponse.data ?: EmptyData()) as AdListBody
            ApiResult.Success(data)
        } else {
            // Auth and error notifications use the rebuilt code and message. requestId comes from
            // the original response because the rebuilt one does not carry it.
            if (isAuthenticationErrorCode(adResponse.code)) AuthEvents.notifyUnauthorized(adResponse.code)
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    code = adResponse.code,
                    message = adResponse.message.ifBlank { "请求失败" },
                    technicalMessage = "[${""}] code=${adResponse.code} message=${adResponse.message}",
                    requestId = r.requestId,
                    errorKind = if (adResponse.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !adResponse.code.isKnownResponseCode()
                )
            )
            // The Error combines the rebuilt code and message with requestId, action and
            // retryAfter taken from the original response.
            ApiResult.Error(adResponse.code, adResponse.message, r.requestId, r.action, r.retryAfter)
        }
    }.getOrElse { e ->
        when (e) {
            is com.squareup.moshi.JsonDataException -> {
                // A decode failure while reading the placement response lands here and is tagged
                // with model AdListBody.
                val parsed = parseJsonDataException(e.message ?: "")
                val (field, expected, actual) = parsed
                val raw = buildString {
                    append("[${""}] 字段解析失败")
                    append(" model=AdListBody")
                    if (field.isNotEmpty()) append(" field=$field")
                    if (expected.isNotEmpty()) append(" expected=$expected")
                    if (actual.isNotEmpty()) append(" actual=$actual")
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        modelName = "AdListBody",
                        fieldPath = field,
                        expected = expected,
                        actual = actual,
                        message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                        technicalMessage = raw,
                        requestId = null,
                        errorKind = "json_decode",
                        isContractFailure = true
                    )
                )
                ApiResult.Exception(e)
            }
            is kotlin.coroutines.cancellation.CancellationException -> throw e
            else -> {
                // Mapping the list runs inside runCatching. A throw during the image copy is
                // reported here as "unknown".
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = "接口请求失败",
                        technicalMessage = "[${""}] ${e.message ?: e::class.java.simpleName}",
                        requestId = null,
                        errorKind = if (e is java.io.IOException) "network" else "unknown",
                        isContractFailure = false
                    )
                )
                ApiResult.Exception(e)
            }
        }
    }

    /**
     * Submits feedback through the common API with the feedback type and content always present,
     * and the contact only when one is given.
     */
    override suspend fun submitFeedback(feedbackType: String, content: String, contact: String?): ApiResult<EmptyData> = runCatching {
        // The body is mutable so the optional contact can be added afterwards.
        val body = mutableMapOf<String, String>("feedback_type" to feedbackType, "content" to content)
        // A null contact leaves the body with exactly the two required keys. An empty string is
        // still sent as "contact".
        contact?.let { body["contact"] = it }
        // The request is made with the finished map, so the contact must be added before this
        // call.
        val r = commonApi.submitFeedback(body)
        if (r.code == 200) {
            // Success returns EmptyData when the server sends no data.
            val data = r.data ?: EmptyData()
            ApiResult.Success(data)
        } else {
            if (isAuthenticationErrorCode(r.code)) AuthEvents.notifyUnauthorized(r.code)
            // Non-200 feedback responses are reported the same way as every other call in this
            // class.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    code = r.code,
                    message = r.message.ifBlank { "请求失败" },
                    technicalMessage = "[${""}] code=${r.code} message=${r.message}",
                    requestId = r.requestId,
                    errorKind = if (r.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !r.code.isKnownResponseCode()
                )
            )
            ApiResult.Error(r.code, r.message, r.requestId, r.action, r.retryAfter)
        }
    }.getOrElse { e ->
        when (e) {
            is com.squareup.moshi.JsonDataException -> {
                // Decode failures for feedback are tagged with model EmptyData.
                val parsed = parseJsonDataException(e.message ?: "")
                val (field, expected, actual) = parsed
                val raw = buildString {
                    append("[${""}] 字段解析失败")
                    append(" model=EmptyData")
                    if (field.isNotEmpty()) append(" field=$field")
                    if (expected.isNotEmpty()) append(" expected=$expected")
                    if (actual.isNotEmpty()) append(" actual=$actual")
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        modelName = "EmptyData",
                        fieldPath = field,
                        expected = expected,
                        actual = actual,
                        message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                        technicalMessage = raw,
                        requestId = null,
                        errorKind = "json_decode",
                        isContractFailure = true
                    )
                )
                ApiResult.Exception(e)
            }
            is kotlin.coroutines.cancellation.CancellationException -> throw e
            else -> {
                // Exceptions other than decode and cancellation failures are reported once here,
                // then returned as Exception.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = "接口请求失败",
                        technicalMessage = "[${""}] ${e.message ?: e::class.java.simpleName}",
                        requestId = null,
                        errorKind = if (e is java.io.IOException) "network" else "unknown",
                        isContractFailure = false
                    )
                )
                ApiResult.Exception(e)
            }
        }
    }
}
