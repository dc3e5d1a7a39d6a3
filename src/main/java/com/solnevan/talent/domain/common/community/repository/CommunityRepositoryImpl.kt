/*
 * Wraps the community API so callers get either domain values or an ApiResult, with failures
 * reported centrally. The list, like, comment and publish methods share one pattern: the call runs
 * inside runCatching, code 200 becomes Success with a default value when data is null, and any
 * other code becomes Error after AuthEvents (for authentication codes) and ApiErrorEvents are
 * notified. Thrown exceptions are split into JSON decoding failures, which are broken into field,
 * expected and actual types, and everything else, and both end as ApiResult.Exception; coroutine
 * cancellation is rethrown instead. The detail, collect and comment-list methods call the API
 * directly and let exceptions reach the caller. The singleton holds no mutable state, only the
 * injected api.
 */
package com.solnevan.talent.domain.common.community.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.map
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.community.model.PostComment
import com.solnevan.talent.domain.common.community.model.PostDetailModel
import com.solnevan.talent.domain.common.community.model.PostItem
import com.solnevan.talent.domain.common.community.model.PublishPostResult
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared instance for the app graph; its only field is the API it delegates to, so concurrent
 * calls do not interfere through this class.
 */
@Singleton
class CommunityRepositoryImpl @Inject constructor(
    private val api: CommunityApi
) : CommunityRepository {
    /**
     * A code-200 response without data gives an empty last page.
     */
    override suspend fun getPostList(
        page: Int,
        pageSize: Int,
        orderBy: String,
        isFollow: Boolean
    ): ApiResult<PageData<PostItem>> {
        // Label used in every error report below, both as the endpoint field and as the bracketed
        // prefix of technicalMessage.
        val endpoint = ""
        // Query map sent to the list call; keys use snake_case names, and values keep their Kotlin
        // types (Int, String).
        val requestParams = buildMap<String, Any> {
            put("page", page)
            put("page_size", pageSize)
            put("order_by", orderBy)
            // The follow filter is sent only when requested: isFollow false omits the key entirely
            // rather than sending 0.
            if (isFollow) {
                put("is_follow", 1)
            }
        }
        // runCatching turns every throwable from the call or response handling into a failure,
        // which getOrElse below sorts by exception type.
        return runCatching {
            val response = api.getPostList(requestParams)
            // Only exactly 200 counts as success; any other code, including other 2xx values,
            // takes the Error path.
            if (response.code == 200) {
                // For example, page = 3 and pageSize = 20 with null data yield
                // PageData(emptyList(), 0, 3, 20, false), echoing the requested page and size.
                ApiResult.Success(response.data ?: PageData<PostItem>(emptyList(), 0, page, pageSize, false))
            } else {
                // Authentication codes raise a separate unauthorized event first, and the generic
                // error report below is still sent for them.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // The report marks a recognised code as errorKind "unknown" and not a contract
                // failure, while an unrecognised code gets "unknown_code" and isContractFailure
                // true. The user-facing message falls back to fixed text when the server message
                // is blank, and technicalMessage always keeps the raw message and code.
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
                // The server's action and retryAfter are passed through unchanged, so callers can
                // act on them without parsing the message.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        }
            .getOrElse { e ->
                if (e is JsonDataException) {
                    // A null exception message is replaced with an empty string before parsing;
                    // the three parts come back as strings that may be empty.
                    val (fieldPath, expectedType, actualType) = parseJsonDataException(e.message ?: "")
                    // Each part is appended only when non-empty, so a message with a field path
                    // but no types gives "[label] ... model=PageData field=<path>" and nothing
                    // after it.
                    val rawPayload = buildString {
                        append("[$endpoint] 字段解析失败")
                        append(" model=").append("PageData")
                        if (fieldPath.isNotEmpty()) {
                            append(" field=").append(fieldPath)
                        }
                        if (expectedType.isNotEmpty()) {
                            append(" expected=").append(expectedType)
                        }
                        if (actualType.isNotEmpty()) {
                            append(" actual=").append(actualType)
                        }
                    }
                    // Decoding failures are always flagged as contract failures with errorKind
                    // "json_decode"; the user-facing message includes the three parts even when
                    // some are empty.
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = endpoint,
                            modelName = "PageData",
                            fieldPath = fieldPath,
                            expected = expectedType,
                            actual = actualType,
                            message = "接口数据解析失败：字段 $fieldPath 类型不匹配，期望 $expectedType 实际 $actualType",
                            technicalMessage = rawPayload,
                            errorKind = "json_decode",
                            isContractFailure = true,
                            reportOnly = false
                        )
                    )
                    // Wrapped as Exception rather than Error, keeping the original
                    // JsonDataException so callers can tell decoding failures from server error
                    // codes.
                    ApiResult.Exception(e)
                } else {
                    // runCatching also catches coroutine cancellation; rethrowing it here keeps
                    // cancellation propagating instead of reporting it as a failed request.
                    if (e is CancellationException) throw e
                    // IOException is reported as "network" and any other throwable as "unknown";
                    // technicalMessage uses the exception's simple class name when its message is
                    // null.
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = endpoint,
                            message = "接口请求失败",
                            technicalMessage = "[$endpoint] ${e.message ?: e::class.java.simpleName}",
                            errorKind = if (e is IOException) "network" else "unknown",
                            reportOnly = false
                        )
                    )
                    // Non-decoding failures also return Exception with the original throwable, so
                    // both catch branches yield the same result type.
                    ApiResult.Exception(e)
                }
            }
    }

    /**
     * No runCatching or code check here: any thrown exception reaches the caller, and a null data
     * throws NullPointerException through !!.
     */
    override suspend fun getPostDetail(postId: Int): PostDetailModel {
        return api.getPostDetail(mapOf("post_id" to postId)).data!!
    }

    /**
     * Delegates to the EmptyData variant and passes the result through map with an empty block, so
     * a success carries Unit instead of EmptyData.
     */
    override suspend fun likePost(postId: Int): ApiResult<Unit> {
        return likePostInternal(postId).map { }
    }

    /**
     * Follows the same success, error-code and exception handling as getPostList, with EmptyData
     * as the model name in decoding reports.
     */
    private suspend fun likePostInternal(postId: Int): ApiResult<EmptyData> {
        val endpoint = ""
        return runCatching {
            val response = api.likePost(mapOf("post_id" to postId))
            if (response.code == 200) {
                // A null data becomes a fresh EmptyData, so success never depends on the server
                // sending a body.
                ApiResult.Success((response.data ?: EmptyData()) as EmptyData)
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // Same report rules as the list call: unrecognised codes are contract failures
                // with errorKind "unknown_code".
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
        }
            .getOrElse { e ->
                if (e is JsonDataException) {
                    // As in the list call, a missing exception message is parsed as an empty
                    // string.
                    val (fieldPath, expectedType, actualType) = parseJsonDataException(e.message ?: "")
                    val rawPayload = buildString {
                        append("[$endpoint] 字段解析失败")
                        append(" model=").append("EmptyData")
                        if (fieldPath.isNotEmpty()) {
                            append(" field=").append(fieldPath)
                        }
                        if (expectedType.isNotEmpty()) {
                            append(" expected=").append(expectedType)
                        }
                        if (actualType.isNotEmpty()) {
                            append(" actual=").append(actualType)
                        }
                    }
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = endpoint,
                            modelName = "EmptyData",
                            fieldPath = fieldPath,
                            expected = expectedType,
                            actual = actualType,
                            message = "接口数据解析失败：字段 $fieldPath 类型不匹配，期望 $expectedType 实际 $actualType",
                            technicalMessage = rawPayload,
                            errorKind = "json_decode",
                            isContractFailure = true,
                            reportOnly = false
                        )
                    )
                    ApiResult.Exception(e)
                } else {
                    // Rethrows cancellation before reporting, as in getPostList, so a cancelled
                    // like is not logged as a failed request.
                    if (e is CancellationException) throw e
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = endpoint,
                            message = "接口请求失败",
                            technicalMessage = "[$endpoint] ${e.message ?: e::class.java.simpleName}",
                            errorKind = if (e is IOException) "network" else "unknown",
                            reportOnly = false
                        )
                    )
                    ApiResult.Exception(e)
                }
            }
    }

    /**
     * The response is not inspected; only a thrown exception signals failure to the caller.
     */
    override suspend fun collectPost(postId: Int) {
        api.collectPost(mapOf("post_id" to postId))
    }

    override suspend fun getCommentList(postId: Int, page: Int): List<PostComment> {
        // Returns only the data's list: a null data yields an empty list, and the response code is
        // not checked, so a non-200 reply with no data also reads as no comments.
        val data = api.getCommentList(mapOf("post_id" to postId, "page" to page)).data
        return data?.list ?: emptyList()
    }

    /**
     * Like likePost, narrows the EmptyData success to Unit through map.
     */
    override suspend fun addComment(postId: Int, content: String): ApiResult<Unit> {
        return addCommentInternal(postId, content).map { }
    }

    /**
     * Sends post_id and content in one map; success, error and exception handling match
     * likePostInternal.
     */
    private suspend fun addCommentInternal(postId: Int, content: String): ApiResult<EmptyData> {
        val endpoint = ""
        return runCatching {
            val response = api.addComment(mapOf("post_id" to postId, "content" to content))
            if (response.code == 200) {
                // A null data again becomes a new EmptyData instead of failing the call.
                ApiResult.Success((response.data ?: EmptyData()) as EmptyData)
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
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
        }
            .getOrElse { e ->
                if (e is JsonDataException) {
                    val (fieldPath, expectedType, actualType) = parseJsonDataException(e.message ?: "")
                    val rawPayload = buildString {
                        append("[$endpoint] 字段解析失败")
                        append(" model=").append("EmptyData")
                        if (fieldPath.isNotEmpty()) {
                            append(" field=").append(fieldPath)
                        }
                        if (expectedType.isNotEmpty()) {
                            append(" expected=").append(expectedType)
                        }
                        if (actualType.isNotEmpty()) {
                            append(" actual=").append(actualType)
                        }
                    }
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = endpoint,
                            modelName = "EmptyData",
                            fieldPath = fieldPath,
                            expected = expectedType,
                            actual = actualType,
                            message = "接口数据解析失败：字段 $fieldPath 类型不匹配，期望 $expectedType 实际 $actualType",
                            technicalMessage = rawPayload,
                            errorKind = "json_decode",
                            isContractFailure = true,
                            reportOnly = false
                        )
                    )
                    ApiResult.Exception(e)
                } else {
                    // Cancellation is rethrown here too, keeping addComment cancellable from its
                    // coroutine.
                    if (e is CancellationException) throw e
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = endpoint,
                            message = "接口请求失败",
                            technicalMessage = "[$endpoint] ${e.message ?: e::class.java.simpleName}",
                            errorKind = if (e is IOException) "network" else "unknown",
                            reportOnly = false
                        )
                    )
                    ApiResult.Exception(e)
                }
            }
    }

    /**
     * Builds the create request from the arguments and returns the server's publish result, or a
     * default one, through the same handling as the other ApiResult methods.
     */
    override suspend fun publishPost(
        content: String,
        imageMediaIds: List<Long>,
        title: String?
    ): ApiResult<PublishPostResult> {
        // Report label for this call, used the same way as in the other methods.
        val endpoint = ""
        return runCatching {
            val response = api.createPost(
                buildMap<String, Any> {
                    put("content", content)
                    // A null or blank title adds no "title" key; for example "   " is dropped
                    // rather than sent.
                    title?.takeIf { it.isNotBlank() }?.let { put("title", it) }
                    // An empty image list omits "image_media_ids" instead of sending an empty
                    // array.
                    if (imageMediaIds.isNotEmpty()) {
                        put("image_media_ids", imageMediaIds)
                    }
                    // post_type is sent as 1 on every call regardless of the arguments.
                    put("post_type", 1)
                }
            )
            if (response.code == 200) {
                // A null data yields PublishPostResult() built with its default values, so a 200
                // reply without a body still counts as success.
                ApiResult.Success(response.data ?: PublishPostResult())
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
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
        }
            .getOrElse { e ->
                if (e is JsonDataException) {
                    // Decoding failures here are reported with model name PublishPostResult in
                    // both the technical string and the report.
                    val (fieldPath, expectedType, actualType) = parseJsonDataException(e.message ?: "")
                    val rawPayload = buildString {
                        append("[$endpoint] 字段解析失败")
                        append(" model=").append("PublishPostResult")
                        if (fieldPath.isNotEmpty()) {
                            append(" field=").append(fieldPath)
                        }
                        if (expectedType.isNotEmpty()) {
                            append(" expected=").append(expectedType)
                        }
                        if (actualType.isNotEmpty()) {
                            append(" actual=").append(actualType)
                        }
                    }
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = endpoint,
                            modelName = "PublishPostResult",
                            fieldPath = fieldPath,
                            expected = expectedType,
                            actual = actualType,
                            message = "接口数据解析失败：字段 $fieldPath 类型不匹配，期望 $expectedType 实际 $actualType",
                            technicalMessage = rawPayload,
                            errorKind = "json_decode",
                            isContractFailure = true,
                            reportOnly = false
                        )
                    )
                    ApiResult.Exception(e)
                } else {
                    // Cancellation is rethrown before any report is sent, matching the other
                    // methods.
                    if (e is CancellationException) throw e
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = endpoint,
                            message = "接口请求失败",
                            technicalMessage = "[$endpoint] ${e.message ?: e::class.java.simpleName}",
                            errorKind = if (e is IOException) "network" else "unknown",
                            reportOnly = false
                        )
                    )
                    // Network and other failures end as Exception, so a caller handling publish
                    // results sees Success, Error or Exception like the other calls.
                    ApiResult.Exception(e)
                }
            }
    }
}
