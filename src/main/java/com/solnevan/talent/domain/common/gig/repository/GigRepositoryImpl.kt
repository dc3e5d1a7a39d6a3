/*
 * Turns each gig call on the injected GigApi into an ApiResult, so the request's own errors reach
 * callers as values and not as throws; coroutine cancellation is the one exception. Every method
 * follows the same path. It builds a request map, awaits one api call, and returns Success only
 * when the envelope code is exactly 200. Failures fall into three groups: a non-200 code, a Moshi
 * JsonDataException while decoding, or any other Throwable. Each group publishes an ApiErrorReport
 * to the shared ApiErrorEvents sink before returning Error or Exception, and authentication codes
 * also go to AuthEvents. The class keeps no state besides the api reference, so its methods carry
 * no required call order.
 */
package com.solnevan.talent.domain.common.gig.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.gig.model.GigAccept
import com.solnevan.talent.domain.common.gig.model.GigAcceptListData
import com.solnevan.talent.domain.common.gig.model.GigCheckinResult
import com.solnevan.talent.domain.common.gig.model.GigCreateResult
import com.solnevan.talent.domain.common.gig.model.GigShiftCard
import com.solnevan.talent.domain.common.gig.model.GigShiftListData
import com.solnevan.talent.domain.common.gig.model.GigTradeListData
import com.solnevan.talent.domain.common.search.model.RegionFilterState
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The injector builds one shared instance. Sharing works because the class has no mutable fields;
 * every method works only on its arguments and the response.
 */
@Singleton
class GigRepositoryImpl @Inject constructor(
    private val api: GigApi
) : GigRepository {
    /**
     * Lists trades with no filtering. The api gets an empty map, so any narrowing or sorting must
     * be done by the caller on the returned GigTradeListData.
     */
    override suspend fun getTrades(): ApiResult<GigTradeListData> {
        // This string is only a label for the error reports and raw text below. The route actually
        // called is fixed by GigApi.trades, not by this value.
        val endpoint = "gig/trades"
        return try {
            val response: BaseResponse<GigTradeListData> = api.trades(emptyMap())
            // Only the exact value 200 counts as success, so a 201 or any other code takes the
            // error branch. A null data field is replaced by an empty trade list.
            if (response.code == 200) {
                ApiResult.Success(response.data ?: GigTradeListData())
            } else {
                // Authentication codes raise the global unauthorized signal first. They then still
                // go through the normal report and Error result, so the caller always gets a
                // result to handle.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // The report message falls back to a fixed text when the server message is null or
                // blank. rawError keeps the message as sent, printing "null" when it is absent.
                // Category is "unknown" for codes isKnownResponseCode accepts and "unknown_code"
                // for the rest, and unknownCode is the inverse of that test. Example: a code that
                // test rejects, with an empty message, gives category unknown_code, unknownCode
                // true, the fallback message, and rawError ending in "message=".
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.orEmpty().ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                // Error copies the envelope fields unchanged, including action and retryAfter, and
                // leaves their meaning to the caller. Its message is the raw server message and
                // may be null, unlike the report's fallback.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // This clause must come before the Throwable clause: catch clauses are tried in order,
            // and the catch-all would otherwise report decode failures as "unknown". A null
            // exception message becomes an empty string, so parseJsonDataException always gets
            // text to split into field, expected and actual.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // Each part is appended only when non-empty. Example: field "x", expected empty,
            // actual "y" gives the endpoint prefix and fixed text, then " model=GigTradeListData
            // field=x actual=y".
            val raw = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=GigTradeListData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            // Unlike raw, the user-facing message puts in all three parts even when they are
            // empty. Decode reports are always marked json_decode with unknownCode true. They
            // carry no code or requestId, because no envelope was read.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "GigTradeListData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = raw,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // Returned as Exception rather than Error, so callers can tell a decode failure from a
            // code the server reported.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // The catch-all would also catch coroutine cancellation. Rethrowing it stops a
            // cancelled scope from carrying on with a made-up Exception result and from posting a
            // false report, so this check must stay first in the block.
            if (e is CancellationException) throw e
            // Uses the exception's class name when its message is null. Example: a
            // SocketTimeoutException with no message gives "[gig/trades] SocketTimeoutException".
            val raw = "[$endpoint] ${e.message ?: e::class.java.simpleName}"
            // Any IOException subtype is reported as network and everything else as unknown. No
            // code or requestId is set, since no response was received.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = raw,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            // The original throwable is passed through so the caller can check its type or rethrow
            // it.
            ApiResult.Exception(e)
        }
    }

    /**
     * Publishes a new shift from the caller's values. No argument is checked or changed here, so
     * the format of workDate, startHm and endHm and the range of the counts and amounts are up to
     * the caller and the server.
     */
    override suspend fun createShift(
        tradeCode: String,
        tradeName: String,
        requiredCertCatalogId: Int,
        workDate: String,
        startHm: String,
        endHm: String,
        peopleCount: Int,
        takeHomeAmountFen: Int,
        description: String,
        addressId: Int,
        workPlaceType: Int
    ): ApiResult<GigCreateResult> {
        // Label only; the route is fixed by GigApi.createShift.
        val endpoint = "gig/shift/create"
        return try {
            // mapOf always includes all eleven keys, with no optional omission as in the list
            // queries. takeHomeAmountFen is sent under take_home_amount unchanged, with no unit
            // conversion in this method.
            val body: Map<String, Any?> = mapOf(
                "trade_code" to tradeCode,
                "trade_name" to tradeName,
                "required_cert_catalog_id" to requiredCertCatalogId,
                "work_date" to workDate,
                "start_hm" to startHm,
                "end_hm" to endHm,
                "people_count" to peopleCount,
                "take_home_amount" to takeHomeAmountFen,
                "description" to description,
                "address_id" to addressId,
                "work_place_type" to workPlaceType
            )
            // The body goes out as built; the response data is decoded into GigCreateResult.
            val response: BaseResponse<GigCreateResult> = api.createShift(body)
            // A successful create is recognised only by code 200, like every other method here.
            if (response.code == 200) {
                // A null data field gives a result without an order number, which the caller
                // reports as created without one.
                ApiResult.Success(response.data ?: GigCreateResult())
            } else {
                // A rejected session during create still sends the unauthorized signal before the
                // error is reported.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // Same report shape as the other code failures, labelled gig/shift/create.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.orEmpty().ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                // The caller gets the server's action and retryAfter and can decide whether to
                // resubmit the shift.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // Decode failures of the create result are split into field, expected and actual for
            // the report.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // rawError names GigCreateResult as the model that failed to decode.
            val raw = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=GigCreateResult")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            // Reports json_decode with the create result's model name.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "GigCreateResult",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = raw,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // The decode failure comes back as Exception.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown before any reporting, as in getTrades.
            if (e is CancellationException) throw e
            // Message, or class name when the message is null, prefixed with the create label.
            val raw = "[$endpoint] ${e.message ?: e::class.java.simpleName}"
            // Network or unknown, decided only by whether the throwable is an IOException.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = raw,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            // The throwable is returned unchanged.
            ApiResult.Exception(e)
        }
    }

    /**
     * Returns an untyped map because no model class exists for this result; callers read keys from
     * it themselves.
     */
    override suspend fun payShift(shiftId: Int, payMethod: String): ApiResult<Map<String, Any?>> {
        // Label for reports only.
        val endpoint = "gig/shift/pay"
        return try {
            // Both keys are always sent. payMethod is passed as given, with no check against a
            // fixed set of values here.
            val body: Map<String, Any?> = mapOf("shift_id" to shiftId, "pay_method" to payMethod)
            // The response is typed as a nullable generic map.
            val response: BaseResponse<Map<String, Any?>> = api.payShift(body)
            // Same 200-only success test.
            if (response.code == 200) {
                // The cast goes to a generic type whose key and value types cannot be checked at
                // run time. The suppression silences that warning, and only the raw Map type is
                // actually checked.
                @Suppress("UNCHECKED_CAST")
                ApiResult.Success((response.data ?: EmptyData()) as Map<String, Any?>)
            } else {
                // A payment rejected for authentication also sends the unauthorized signal.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // Report labelled gig/shift/pay.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.orEmpty().ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                // action and retryAfter go to the caller unchanged.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // Parts of the decode message, split as in the other methods.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // Map::class.java is java.util.Map, so the model name in both raw text and report is
            // the plain text "Map", with no key or value types.
            val modelName = Map::class.java.simpleName
            // Optional parts are appended only when present.
            val raw = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=$modelName")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            // The model field carries the computed name instead of a literal.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = modelName,
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = raw,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // Returned as Exception.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown unchanged.
            if (e is CancellationException) throw e
            // Fallback to class name as elsewhere.
            val raw = "[$endpoint] ${e.message ?: e::class.java.simpleName}"
            // Only IOException counts as network.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = raw,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            // The throwable is returned.
            ApiResult.Exception(e)
        }
    }

    /**
     * Pages through open shifts, filtered by region and by up to seven cleaned work dates.
     */
    override suspend fun getHall(page: Int, pageSize: Int, region: RegionFilterState, workDates: List<String>): ApiResult<GigShiftListData> {
        // Label for reports.
        val endpoint = "gig/hall"
        return try {
            // buildMap keeps insertion order, and a later put of the same key replaces the earlier
            // value.
            val body: Map<String, Any?> = buildMap {
                // page and page_size are sent as given, with no lower bound applied here.
                put("page", page)
                put("page_size", pageSize)
                // Region parameters are merged after the paging keys, so any key they share with
                // those two replaces the paging value.
                putAll(region.requestParams())
                // Cleans the date list: trim, keep only strings shaped as four digits, dash, two
                // digits, dash, two digits, drop duplicates, sort, and keep the first seven. For
                // this fixed-width shape a text sort is also a date sort, so the seven earliest
                // are kept. Only the shape is tested, not whether the month or day exists.
                // Example: ten well-formed entries with two duplicates and one blank leave eight
                // distinct values, and the earliest seven are sent.
                val clean = workDates
                    .map { it.trim() }
                    .filter { it.matches(Regex("""\d{4}-\d{2}-\d{2}""")) }
                    .distinct()
                    .sorted()
                    .take(7)
                // An empty result, including an empty input, leaves work_dates out entirely
                // instead of sending an empty list.
                if (clean.isNotEmpty()) put("work_dates", clean)
            }
            // The map is sent to the hall call and the data is decoded as GigShiftListData.
            val response: BaseResponse<GigShiftListData> = api.hall(body)
            // A page is accepted only with code 200.
            if (response.code == 200) {
                // GigShiftListData is also returned by getMineShifts, so both lists decode into
                // one model.
                ApiResult.Success(response.data ?: GigShiftListData(emptyList(), 0, page, pageSize, false))
            } else {
                // Authentication codes from the hall query also trigger the unauthorized signal.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // Report labelled gig/hall.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.orEmpty().ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                // The Error carries the envelope fields unchanged.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // The decode message is split into its parts.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // Raw text names GigShiftListData.
            val raw = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=GigShiftListData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            // json_decode report for the hall list.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "GigShiftListData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = raw,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // Returned as Exception.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is passed through, for example when a page load is cancelled by a newer
            // one.
            if (e is CancellationException) throw e
            // Label plus message or class name.
            val raw = "[$endpoint] ${e.message ?: e::class.java.simpleName}"
            // The category depends only on IOException.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = raw,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            // The throwable is returned.
            ApiResult.Exception(e)
        }
    }

    /**
     * Fetches one shift by id; the result uses the same GigShiftCard model that cancelShift
     * returns.
     */
    override suspend fun getShiftDetail(shiftId: Int): ApiResult<GigShiftCard> {
        // Label for reports.
        val endpoint = "gig/shift/detail"
        return try {
            // The id is sent as shift_id; no check of its range is made here.
            val response: BaseResponse<GigShiftCard> = api.shiftDetail(mapOf("shift_id" to shiftId))
            // Success requires code 200.
            if (response.code == 200) {
                // Decoded as GigShiftCard after the EmptyData fallback.
                ApiResult.Success((response.data ?: EmptyData()) as GigShiftCard)
            } else {
                // Authentication failures on detail loads send the signal too.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // Report labelled gig/shift/detail.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.orEmpty().ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                // Envelope fields go to the caller.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // Parts for the detail decode report.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // Raw text names GigShiftCard.
            val raw = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=GigShiftCard")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            // json_decode report for a shift card.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "GigShiftCard",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = raw,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // Returned as Exception.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown first.
            if (e is CancellationException) throw e
            // Message or class name with the detail label.
            val raw = "[$endpoint] ${e.message ?: e::class.java.simpleName}"
            // network for IOException, otherwise unknown.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = raw,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            // The throwable is returned.
            ApiResult.Exception(e)
        }
    }

    /**
     * Pages through the current user's shifts, with an optional status filter.
     */
    override suspend fun getMineShifts(page: Int, pageSize: Int, status: Int?): ApiResult<GigShiftListData> {
        // Label for reports.
        val endpoint = "gig/shift/mine"
        return try {
            // Same paging keys as the hall query, but without region or date filters.
            val body: Map<String, Any?> = buildMap {
                put("page", page)
                put("page_size", pageSize)
                // A null status leaves the key out, which asks for every status. Any non-null
                // value, including 0, is sent.
                status?.let { put("status", it) }
            }
            // The response is decoded as GigShiftListData.
            val response: BaseResponse<GigShiftListData> = api.mineShifts(body)
            // Code 200 only.
            if (response.code == 200) {
                // Same list model as getHall.
                ApiResult.Success(response.data ?: GigShiftListData(emptyList(), 0, page, pageSize, false))
            } else {
                // Signals the unauthorized state on auth codes.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // Report labelled gig/shift/mine.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.orEmpty().ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                // Envelope fields go to the caller.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // Decode parts.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // Raw text for the user's shift list decode.
            val raw = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=GigShiftListData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            // json_decode report with model GigShiftListData.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "GigShiftListData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = raw,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // Returned as Exception.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown.
            if (e is CancellationException) throw e
            // Raw text with the mine label.
            val raw = "[$endpoint] ${e.message ?: e::class.java.simpleName}"
            // Category decided by IOException.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = raw,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            // The throwable is returned.
            ApiResult.Exception(e)
        }
    }

    /**
     * Pages through the user's accepted shifts; the paging and status rules are the same as
     * getMineShifts.
     */
    override suspend fun getMineAccepts(page: Int, pageSize: Int, status: Int?): ApiResult<GigAcceptListData> {
        // Label for reports.
        val endpoint = "gig/accept/mine"
        return try {
            // A null status is omitted and any other value is sent.
            val body: Map<String, Any?> = buildMap {
                put("page", page)
                put("page_size", pageSize)
                // Only a non-null status adds the key.
                status?.let { put("status", it) }
            }
            // Decoded into GigAcceptListData.
            val response: BaseResponse<GigAcceptListData> = api.mineAccepts(body)
            // Code 200 only.
            if (response.code == 200) {
                // The accept list model, kept apart from the shift list model.
                ApiResult.Success(response.data ?: GigAcceptListData(emptyList(), 0, page, pageSize, false))
            } else {
                // Auth codes send the signal.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // Report labelled gig/accept/mine.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.orEmpty().ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                // Envelope fields go to the caller.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // Decode parts.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // Raw text names GigAcceptListData.
            val raw = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=GigAcceptListData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            // json_decode report for the accept list.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "GigAcceptListData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = raw,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // Returned as Exception.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown.
            if (e is CancellationException) throw e
            // Raw text with the accept list label.
            val raw = "[$endpoint] ${e.message ?: e::class.java.simpleName}"
            // Category decided by IOException.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = raw,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            // The throwable is returned.
            ApiResult.Exception(e)
        }
    }

    /**
     * Takes a shift by its shift id. The returned GigAccept record is separate from the shift, and
     * checkin, complete and cancelAccept are keyed by an accept id instead.
     */
    override suspend fun accept(shiftId: Int): ApiResult<GigAccept> {
        // Label for reports.
        val endpoint = "gig/accept"
        return try {
            // Only shift_id is sent.
            val response: BaseResponse<GigAccept> = api.accept(mapOf("shift_id" to shiftId))
            // Code 200 only.
            if (response.code == 200) {
                // Decoded as GigAccept, the same model complete and cancelAccept return.
                ApiResult.Success(response.data ?: GigAccept())
            } else {
                // Auth codes send the signal.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // Report labelled gig/accept.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.orEmpty().ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                // Envelope fields go to the caller, for example when the server refuses the
                // accept.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // Decode parts.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // Raw text names GigAccept.
            val raw = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=GigAccept")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            // json_decode report for an accept record.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "GigAccept",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = raw,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // Returned as Exception.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown.
            if (e is CancellationException) throw e
            // Raw text with the accept label.
            val raw = "[$endpoint] ${e.message ?: e::class.java.simpleName}"
            // Category decided by IOException.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = raw,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            // The throwable is returned.
            ApiResult.Exception(e)
        }
    }

    /**
     * Sends a check-in for an accept id together with the device's coordinates. The doubles go out
     * as given, with no range check or rounding here.
     */
    override suspend fun checkin(acceptId: Int, longitude: Double, latitude: Double): ApiResult<GigCheckinResult> {
        // Label for reports.
        val endpoint = "gig/checkin"
        return try {
            // Both coordinates are always included, so the caller must already have a location
            // before calling.
            val response: BaseResponse<GigCheckinResult> = api.checkin(
                mapOf(
                    "accept_id" to acceptId,
                    "longitude" to longitude,
                    "latitude" to latitude
                )
            )
            // Code 200 only.
            if (response.code == 200) {
                // Decoded into GigCheckinResult.
                ApiResult.Success(response.data ?: GigCheckinResult())
            } else {
                // Auth codes send the signal.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // Report labelled gig/checkin.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.orEmpty().ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                // A rejected check-in comes back as Error with the server's message, action and
                // retryAfter.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // Decode parts.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // Raw text names GigCheckinResult.
            val raw = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=GigCheckinResult")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            // json_decode report for a check-in result.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "GigCheckinResult",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = raw,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // Returned as Exception.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown.
            if (e is CancellationException) throw e
            // Raw text with the checkin label.
            val raw = "[$endpoint] ${e.message ?: e::class.java.simpleName}"
            // Category decided by IOException.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = raw,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            // The throwable is returned.
            ApiResult.Exception(e)
        }
    }

    /**
     * Marks an accept as completed by accept id and returns the updated GigAccept.
     */
    override suspend fun complete(acceptId: Int): ApiResult<GigAccept> {
        // Label for reports.
        val endpoint = "gig/complete"
        return try {
            // Only accept_id is sent.
            val response: BaseResponse<GigAccept> = api.complete(mapOf("accept_id" to acceptId))
            // Code 200 only.
            if (response.code == 200) {
                // Decoded as GigAccept.
                ApiResult.Success(response.data ?: GigAccept())
            } else {
                // Auth codes send the signal.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // Report labelled gig/complete.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.orEmpty().ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                // Envelope fields go to the caller.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // Decode parts.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // Raw text names GigAccept under the complete label.
            val raw = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=GigAccept")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            // json_decode report for a completion.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "GigAccept",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = raw,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // Returned as Exception.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown.
            if (e is CancellationException) throw e
            // Raw text with the complete label.
            val raw = "[$endpoint] ${e.message ?: e::class.java.simpleName}"
            // Category decided by IOException.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = raw,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            // The throwable is returned.
            ApiResult.Exception(e)
        }
    }

    /**
     * Cancels a shift by shift id and returns its GigShiftCard.
     */
    override suspend fun cancelShift(shiftId: Int): ApiResult<GigShiftCard> {
        // This label is shared with cancelAccept. Reports from the two methods without a model
        // field therefore carry the same endpoint text.
        val endpoint = "gig/cancel"
        return try {
            // Sends shift_id, while cancelAccept sends accept_id.
            val response: BaseResponse<GigShiftCard> = api.cancelShift(mapOf("shift_id" to shiftId))
            // Code 200 only.
            if (response.code == 200) {
                // Decoded as GigShiftCard.
                ApiResult.Success(response.data ?: GigShiftCard())
            } else {
                // Auth codes send the signal.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // Report labelled gig/cancel.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.orEmpty().ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                // Envelope fields go to the caller.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // Decode parts.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // The model name GigShiftCard is what tells this decode report apart from
            // cancelAccept's.
            val raw = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=GigShiftCard")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            // json_decode report naming GigShiftCard.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "GigShiftCard",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = raw,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // Returned as Exception.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown.
            if (e is CancellationException) throw e
            // Raw text with the shared cancel label.
            val raw = "[$endpoint] ${e.message ?: e::class.java.simpleName}"
            // Category decided by IOException.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = raw,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            // The throwable is returned.
            ApiResult.Exception(e)
        }
    }

    /**
     * Cancels one accept by accept id and returns the GigAccept record.
     */
    override suspend fun cancelAccept(acceptId: Int): ApiResult<GigAccept> {
        // Same label text as cancelShift.
        val endpoint = "gig/cancel"
        return try {
            // Sends accept_id to the cancelAccept call.
            val response: BaseResponse<GigAccept> = api.cancelAccept(mapOf("accept_id" to acceptId))
            // Code 200 only.
            if (response.code == 200) {
                // Decoded as GigAccept.
                ApiResult.Success(response.data ?: GigAccept())
            } else {
                // Auth codes send the signal.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // Report labelled gig/cancel, the same as for shift cancellation.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.orEmpty().ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                // Envelope fields go to the caller.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // Decode parts.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // Raw text names GigAccept.
            val raw = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=GigAccept")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            // json_decode report; the model name GigAccept tells it apart from the cancelShift
            // report.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "GigAccept",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = raw,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // Returned as Exception.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown.
            if (e is CancellationException) throw e
            // Raw text with the shared cancel label.
            val raw = "[$endpoint] ${e.message ?: e::class.java.simpleName}"
            // Category decided by IOException.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = raw,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            // The throwable is returned, ending the last of the wrapped calls.
            ApiResult.Exception(e)
        }
    }
}
