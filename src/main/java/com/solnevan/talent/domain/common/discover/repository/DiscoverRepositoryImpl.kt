/*
 * Implements DiscoverRepository on top of DiscoverApi, turning network replies into ApiResult
 * values and reporting failures to ApiErrorEvents. The list and private-call methods share one
 * pattern. A 200 code yields Success. Any other code first notifies AuthEvents when it is an
 * authentication code, then sends an error report and returns Error. A Moshi JsonDataException
 * becomes a json_decode report, and other throwables become network or unknown reports, with
 * cancellation rethrown. The detail lookup skips all of this handling.
 */
package com.solnevan.talent.domain.common.discover.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.discover.model.TransferDetailModel
import com.solnevan.talent.domain.common.discover.model.TransferItem
import com.solnevan.talent.domain.common.discover.model.TransferPrivateCallResult
import com.solnevan.talent.domain.common.search.model.RegionFilterState
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Shared as one instance by the injector, and it holds no state besides the api.
 */
@Singleton
class DiscoverRepositoryImpl @Inject constructor(
    private val api: DiscoverApi
) : DiscoverRepository {

    /**
     * There is no code check, report or ApiResult wrapping here, so a failure reaches the caller
     * as an exception rather than a result.
     */
    override suspend fun getTransferDetail(itemId: Int): TransferDetailModel {
        return api.getTransferDetail(mapOf("id" to itemId)).data!!
    }

    override suspend fun transferPrivateCall(listingId: Int): ApiResult<TransferPrivateCallResult> {
        // Prefixes every technical message built below, so each report can be traced to this call.
        val endpoint = "transfer/contact/private-call"
        return try {
            // The server reads the listing id under the listing_id key.
            val response = api.transferPrivateCall(mapOf("listing_id" to listingId))
            if (response.code == 200) {
                // A 200 reply with no data still counts as success and falls back to a
                // default-constructed result.
                ApiResult.Success(response.data ?: TransferPrivateCallResult())
            } else {
                // An authentication code triggers the AuthEvents notice first, and the reply still
                // goes through the ordinary report and Error result below.
                if (isAuthenticationErrorCode(response.code)) AuthEvents.notifyUnauthorized(response.code)
                // The four positional empty strings leave the model, field, expected and actual
                // slots blank, because nothing failed to parse. The kind is unknown for a
                // recognized code and unknown_code otherwise, and the final flag is true only for
                // an unrecognized code.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint,
                        "",
                        "",
                        "",
                        "",
                        response.code,
                        response.message.ifBlank { "请求失败" },
                        "[$endpoint] code=${response.code} message=${response.message}",
                        response.requestId,
                        if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        !response.code.isKnownResponseCode()
                    )
                )
                // Hands the server's code, message, request id, action and retryAfter to the
                // caller unchanged.
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val raw = e.message.orEmpty()
            // Splits Moshi's message into field, expected and actual parts. Any part may come back
            // empty, and empty parts are then left out of rawData.
            val (field, expected, actual) = parseJsonDataException(raw)
            val rawData = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=TransferPrivateCallResult")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            // A decode failure has no server code or request id, hence the two nulls, and is
            // always reported with the json_decode kind and the flag set.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint,
                    "TransferPrivateCallResult",
                    field,
                    expected,
                    actual,
                    null,
                    "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    rawData,
                    null,
                    "json_decode",
                    true
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation must keep propagating so the calling coroutine stops; otherwise the
            // Throwable catch would swallow it as a reported error.
            if (e is CancellationException) throw e
            // Only IOException counts as a network error and everything else as unknown. The
            // exception's class name stands in when it has no message.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = "[$endpoint] ${e.message ?: e::class.java.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown"
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Builds the request map from the filters, then applies the same result and error handling as
     * transferPrivateCall, with PageData as the reported model.
     */
    override suspend fun getTransferList(
        page: Int,
        pageSize: Int,
        listingType: Int,
        storeType: Int?,
        region: RegionFilterState,
        areaDictId: Int?,
        rentDictId: Int?,
        priceDictId: Int?
    ): ApiResult<PageData<TransferItem>> {
        val endpoint = ""
        return try {
            // No null is ever put in the map: page, page_size and listing_type are always sent,
            // and store_type only when one is given.
            val body = buildMap<String, Any> {
                put("page", page)
                put("page_size", pageSize)
                put("listing_type", listingType)
                if (storeType != null) {
                    put("store_type", storeType)
                }
                // putAll replaces any earlier entry that has the same key as a region parameter.
                putAll(region.requestParams())
                // Dictionary filters are only sent when a positive id is selected
                if (areaDictId != null && areaDictId > 0) put("area_dict_id", areaDictId)
                if (rentDictId != null && rentDictId > 0) put("rent_dict_id", rentDictId)
                if (priceDictId != null && priceDictId > 0) put("price_dict_id", priceDictId)
            }
            val response = api.getTransferList(body)
            if (response.code == 200) {
                // A 200 reply with no data becomes an empty page that echoes the request. For
                // example, page 3 with pageSize 20 gives PageData(emptyList(), 0, 3, 20, false).
                val data = response.data ?: PageData(emptyList(), 0, page, pageSize, false)
                ApiResult.Success(data)
            } else {
                // A non-200 reply follows the same auth notice, report and Error steps as
                // transferPrivateCall.
                if (isAuthenticationErrorCode(response.code)) AuthEvents.notifyUnauthorized(response.code)
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint,
                        "",
                        "",
                        "",
                        "",
                        response.code,
                        response.message.ifBlank { "请求失败" },
                        "[$endpoint] code=${response.code} message=${response.message}",
                        response.requestId,
                        if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        !response.code.isKnownResponseCode()
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val raw = e.message.orEmpty()
            val (field, expected, actual) = parseJsonDataException(raw)
            val rawData = buildString {
                append("[$endpoint] 字段解析失败")
                // The failing field may sit inside a TransferItem, but the report still names
                // PageData, the decoded top-level type.
                append(" model=PageData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint,
                    "PageData",
                    field,
                    expected,
                    actual,
                    null,
                    "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    rawData,
                    null,
                    "json_decode",
                    true
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Rethrown for the same reason as in transferPrivateCall.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = "[$endpoint] ${e.message ?: e::class.java.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown"
                )
            )
            ApiResult.Exception(e)
        }
    }
}
