/*
 * Fetches the splash ad from the shared ad-placement endpoint and reports clicks to a separate
 * endpoint. A private SharedPreferences file holds the last date an ad was returned.
 * loadSplashAdIfNeeded checks that date before any network call, and writes today only after it
 * finds an item with a non-blank image, so a failed or empty fetch leaves later calls free to
 * retry. Both methods turn the response into an ApiResult. They send non-200 codes, JSON decode
 * failures and other exceptions to ApiErrorEvents, also tell AuthEvents about authentication
 * codes, and rethrow coroutine cancellation.
 */
package com.solnevan.talent.domain.common.splash.repository

import android.content.Context
import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.common.model.AdPlacementResponse
import com.solnevan.talent.domain.common.repository.CommonApi
import com.solnevan.talent.domain.common.splash.model.SplashAdItem
import com.squareup.moshi.JsonDataException
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.util.Date
import java.util.concurrent.CancellationException
import javax.inject.Inject

/**
 * The context only opens the preferences file and is not kept as a field.
 */
class SplashRepositoryImpl @Inject constructor(
    @ApplicationContext context: Context,
    private val api: SplashApi,
    private val commonApi: CommonApi
) : SplashRepository {

    private companion object {
        /**
         * Holds the yyyy-MM-dd string of the last day an ad was returned.
         */
        const val KEY_LAST_SHOWN_DATE = "last_shown_date"
        const val POSITION_SPLASH = "splash"
        const val PLATFORM_ANDROID = "android"
    }

    private val prefs = context.getSharedPreferences("splash_ad", Context.MODE_PRIVATE)

    /**
     * Returns null when an ad was already returned today, on any error, or when no item has a
     * non-blank image.
     */
    override suspend fun loadSplashAdIfNeeded(): SplashAdItem? {
        // The ad is shown at most once per day
        if (prefs.getString(KEY_LAST_SHOWN_DATE, "") == today()) return null
        // Serves only as a label in error reports; the request itself goes through
        // commonApi.getAdPlacement.
        val apiPath = "common/ad-placement"
        val apiResult: ApiResult<AdPlacementResponse> = try {
            val query = mapOf("position" to POSITION_SPLASH, "platform" to PLATFORM_ANDROID)
            val response = commonApi.getAdPlacement(query)
            // Rebuilds the response with a new data object whose list items each pass through
            // copy(), and carries every other field over as is.
            val normalizedResponse = BaseResponse(
                code = response.code,
                message = response.message,
                data = response.data?.copy(list = response.data.list.map { it.copy() }),
                requestId = response.requestId,
                action = response.action,
                retryAfter = response.retryAfter
            )
            // Only code 200 counts as success; a 200 with null data becomes a default
            // AdPlacementResponse(), and the list search below decides the result.
            if (normalizedResponse.code == 200) {
                ApiResult.Success(normalizedResponse.data ?: AdPlacementResponse())
            } else {
                // Authentication codes also raise the app-wide unauthorized event before the
                // general error report goes out.
                if (normalizedResponse.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(normalizedResponse.code)
                }
                // A recognised code is reported as "unknown", and an unrecognised one as
                // "unknown_code" with isContractFailure set.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = apiPath,
                        code = normalizedResponse.code,
                        message = normalizedResponse.message.ifBlank { "" },
                        technicalMessage = "[$apiPath] code=${normalizedResponse.code} message=${normalizedResponse.message}",
                        requestId = normalizedResponse.requestId,
                        errorKind = if (normalizedResponse.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !normalizedResponse.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                // The error carries code, message, requestId, action and retryAfter, but the
                // mapping below only checks the result type.
                ApiResult.Error(
                    normalizedResponse.code,
                    normalizedResponse.message,
                    normalizedResponse.requestId,
                    normalizedResponse.action,
                    normalizedResponse.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // Splits the Moshi message into field, expected and actual, and uses an empty string
            // when the message is null.
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            // Adds only the non-empty parts, so with field "list" and nothing else the detail
            // reads "[common/ad-placement model=AdPlacementResponse field=list".
            val detail = buildString {
                append("[$apiPath")
                append(" model=AdPlacementResponse")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = apiPath,
                    modelName = "AdPlacementResponse",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "$field 类型不匹配，期望 $expected$actual",
                    technicalMessage = detail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown so a cancelled coroutine stops instead of being reported as
            // a failed request.
            if (e is CancellationException) throw e
            // IOException is tagged "network" and anything else "unknown"; the technical message
            // falls back to the exception's class name when it has no message.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = apiPath,
                    message = "",
                    technicalMessage = "[$apiPath] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
        // Success takes the first item whose image is not blank and keeps its image string
        // unchanged; Error and Exception both give no ad.
        val ad = when (apiResult) {
            is ApiResult.Success -> apiResult.data.list.firstOrNull { !it.image.isBlank() }?.let { item ->
                SplashAdItem(id = item.id, title = item.title, image = item.image, action = item.action)
            }
            is ApiResult.Error, is ApiResult.Exception -> null
        }
        // Marks today only when an ad is returned. A failed fetch stores nothing, so the next call
        // that day asks the server again. After a success, every later call that day returns null
        // before any request.
        if (ad != null) prefs.edit().putString(KEY_LAST_SHOWN_DATE, today()).apply()
        return ad
    }

    /**
     * The click is fire-and-forget: the ApiResult built below is discarded, and failures surface
     * only through the error events.
     */
    override suspend fun recordClick(placementId: Int) {
        // Ids of zero or below send no request.
        if (placementId <= 0) return
        val apiPath = "common/ad-placement-click"
        try {
            // The body sends placement_id as an Int, together with the fixed platform "android".
            val body = mapOf("placement_id" to placementId, "platform" to PLATFORM_ANDROID)
            val response = api.recordAdClick(body)
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = apiPath,
                        code = response.code,
                        message = response.message.ifBlank { "" },
                        technicalMessage = "[$apiPath] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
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
            // Same decode-failure report as the ad fetch, labelled with the EmptyData model.
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            val detail = buildString {
                append("[$apiPath")
                append(" model=EmptyData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = apiPath,
                    modelName = "EmptyData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "$field 类型不匹配，期望 $expected$actual",
                    technicalMessage = detail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Rethrown for the same reason as in loadSplashAdIfNeeded.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = apiPath,
                    message = "",
                    technicalMessage = "[$apiPath] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * The stored value is compared with this string for equality, so the daily limit resets when
     * the formatted date changes, not 24 hours after an ad is returned.
     */
    private fun today(): String = DateFormatter.format("yyyy-MM-dd", Date())
}
