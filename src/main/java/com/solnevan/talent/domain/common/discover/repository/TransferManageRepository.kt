/*
 * Wraps each transfer-related remote call in a suspend function that always returns an ApiResult:
 * Success, Error or Exception. Each method builds or passes on a request map, calls the matching
 * TransferApi method, and counts only code 200 as success, using a default value when data is
 * null. Any other code signals AuthEvents for authentication codes, then publishes an
 * ApiErrorReport through ApiErrorEvents before returning Error with the server's fields. A Moshi
 * JsonDataException is split into field, expected and actual for a json_decode report, and other
 * throwables become network or unknown reports, except coroutine cancellation, which is rethrown.
 * The injected api is the only state, so the methods need no call order.
 */
package com.solnevan.talent.domain.common.discover.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.discover.model.TransferItem
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared instance is injected everywhere. No method keeps state between calls, so callers
 * sharing it do not affect one another.
 */
@Singleton
class TransferManageRepository @Inject constructor(
    private val api: TransferApi
) {

    /** 创建转让 */
    suspend fun createTransfer(body: Map<String, Any?>): ApiResult<EmptyData> {
        // The try covers both the request and reading the response, so a decode failure raised
        // inside the api call lands in the JsonDataException clause. That clause must stay above
        // the Throwable clause, or decode failures would get the generic report.
        return try {
            // The caller's map is sent unchanged, so its keys and value types are the caller's
            // responsibility; nothing is checked here.
            val response = api.createTransfer(body)
            // Only exactly 200 counts as success, so any other code, even another 2xx, takes the
            // error branch. A null data becomes a fresh EmptyData, so Success never carries null.
            if (response.code == 200) ApiResult.Success(response.data ?: EmptyData())
            else {
                // The unauthorized signal is extra, not a shortcut: an authentication code still
                // goes on to the report and the Error result below.
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // The report's message falls back to 请求失败 when the server message is blank. A code
                // that isKnownResponseCode rejects is reported as unknown_code with
                // isContractFailure true; a recognised code gets unknown and is not marked as a
                // contract failure.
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
                // The Error keeps the raw server message, even when it is blank, plus requestId,
                // action and retryAfter. Callers can therefore act on the server's suggested
                // action or retry delay, which the report does not carry.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // A null exception message is passed as an empty string. The result destructures into
            // three strings, and any of them may come back empty when that part cannot be read.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // The technical detail names the model and lists only the parts that are non-empty.
            // For example, if only the field is found, it ends with " field=<name>" and has no
            // expected or actual.
            val detail = buildString {
                append("[] 字段解析失败")
                append(" model=EmptyData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            // Unlike the detail above, the user-facing message interpolates all three parts even
            // when they are empty. Every decode failure is marked as a contract failure.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "EmptyData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = detail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // A decode failure returns Exception, not Error, so callers can tell a response that
            // could not be read apart from a server rejection.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Catching Throwable would also swallow coroutine cancellation. Rethrowing it lets
            // cancellation reach the caller's scope and skips the error report.
            if (e is CancellationException) throw e
            // With no response there is no code or requestId to report. An IOException is classed
            // as network, anything else as unknown, and the technical message falls back to the
            // class's simple name when the throwable has no message.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = "[] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            // The original throwable is returned as-is, so callers keep its type and stack trace.
            ApiResult.Exception(e)
        }
    }

    /** 创建承接 */
    suspend fun createTakeover(body: Map<String, Any?>): ApiResult<EmptyData> {
        return try {
            // Same flow as createTransfer; only the api method differs, and the caller's map is
            // again sent unchanged.
            val response = api.createTakeover(body)
            // A null data again becomes an empty EmptyData rather than an error.
            if (response.code == 200) ApiResult.Success(response.data ?: EmptyData())
            else {
                // An authentication failure on takeover is announced through AuthEvents and still
                // reported and returned as Error.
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
                        reportOnly = false
                    )
                )
                // The same server fields as in createTransfer are carried through unchanged.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // Decode failures here are reported under the EmptyData model name, like
            // createTransfer.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val detail = buildString {
                append("[] 字段解析失败")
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
                    technicalMessage = detail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown before any report, so a cancelled takeover leaves no error
            // event.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = "[] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /** 我发布的分页列表 */
    suspend fun getMyList(listingType: Int, page: Int, pageSize: Int = 20): ApiResult<PageData<TransferItem>> {
        return try {
            // Unlike the create methods, the request map is built here with snake_case keys. For
            // example, getMyList(1, 3) sends listing_type=1, page=3 and page_size=20, with
            // page_size taken from the default.
            val body = mapOf("listing_type" to listingType, "page" to page, "page_size" to pageSize) as Map<String, Any?>
            // The page values are sent as given; this method does not check that page or pageSize
            // are positive.
            val response = api.getMyTransferList(body)
            // A code-200 response without data gives an empty last page.
            if (response.code == 200) ApiResult.Success(response.data ?: PageData(emptyList(), 0, page, pageSize, false))
            else {
                // An expired session while paging signals AuthEvents just as the write calls do.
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
                        reportOnly = false
                    )
                )
                // On a non-200 code no page is returned, so a caller keeping a list must decide
                // whether to keep its old items.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // The same parsing applies, but the labels below name PageData instead of EmptyData.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val detail = buildString {
                append("[] 字段解析失败")
                // The model is labelled PageData whether the mismatch is in the page wrapper or
                // inside a TransferItem entry.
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
                    technicalMessage = detail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // A page that cannot be decoded comes back as Exception, never as an empty Success.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // A page load cancelled mid-request rethrows instead of reporting a failure.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = "[] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * 刷新
     * @param id 转让 id
     */
    suspend fun refresh(id: Int): ApiResult<EmptyData> {
        return try {
            // The body carries only the id key; no other field is sent for a refresh.
            val body = mapOf("id" to id) as Map<String, Any?>
            val response = api.refreshTransfer(body)
            // The data is ignored beyond its null check, so Success only confirms that the server
            // answered with code 200.
            if (response.code == 200) ApiResult.Success(response.data ?: EmptyData())
            else {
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
                        reportOnly = false
                    )
                )
                // The Error result lets callers show the raw server message or honour retryAfter,
                // for example when refreshes come too often.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // Decode failures are reported under the EmptyData model, the same as the other write
            // calls.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val detail = buildString {
                append("[] 字段解析失败")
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
                    technicalMessage = detail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown first so the generic report below only covers real
            // failures.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = "[] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /** 设置状态 */
    suspend fun setStatus(id: Int, status: Int): ApiResult<EmptyData> {
        return try {
            // Both values go out as integers under id and status. The status value is passed
            // through unchecked, so its meaning rests with the server.
            val body = mapOf("id" to id, "status" to status) as Map<String, Any?>
            val response = api.setTransferStatus(body)
            // Code 200 alone marks the status change as accepted; no returned state is read back.
            if (response.code == 200) ApiResult.Success(response.data ?: EmptyData())
            else {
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
                        reportOnly = false
                    )
                )
                // A rejected status change returns Error with the server's code, so callers can
                // tell rejection from network failure.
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
            val detail = buildString {
                append("[] 字段解析失败")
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
                    technicalMessage = detail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // A cancelled status change rethrows and sends no report.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = "[] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /** 置顶 */
    suspend fun top(id: Int): ApiResult<EmptyData> {
        return try {
            // As with refresh, only the id is sent.
            val body = mapOf("id" to id) as Map<String, Any?>
            val response = api.topTransfer(body)
            // Success carries an EmptyData, so callers must refetch the list if they need the new
            // order.
            if (response.code == 200) ApiResult.Success(response.data ?: EmptyData())
            else {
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
                        reportOnly = false
                    )
                )
                // The Error result passes through action and retryAfter for callers to handle a
                // rejected pin.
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
            val detail = buildString {
                append("[] 字段解析失败")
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
                    technicalMessage = detail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation propagates and skips reporting here as well.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = "[] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /** 删除 */
    suspend fun delete(id: Int): ApiResult<EmptyData> {
        return try {
            // The delete request sends only the id, and nothing in this method asks for
            // confirmation.
            val body = mapOf("id" to id) as Map<String, Any?>
            val response = api.deleteTransfer(body)
            // Code 200 means the server accepted the delete; any list already shown is not changed
            // here.
            if (response.code == 200) ApiResult.Success(response.data ?: EmptyData())
            else {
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
                        reportOnly = false
                    )
                )
                // A failed delete returns the server's code and message so the caller can leave
                // the item in place.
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
            val detail = buildString {
                append("[] 字段解析失败")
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
                    technicalMessage = detail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // A cancelled delete rethrows without reporting, so its outcome on the server is not
            // known here.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = "[] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            // Any other failure, such as an IOException, returns Exception, after the report above
            // marks it as network or unknown.
            ApiResult.Exception(e)
        }
    }
}
