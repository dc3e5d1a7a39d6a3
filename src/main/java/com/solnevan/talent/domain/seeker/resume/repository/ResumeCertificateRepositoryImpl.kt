/*
 * Fetches the certificate catalog and saves or deletes resume certificates through
 * ResumeCertificateApi, sending every request through the private apiCall helper. apiCall turns
 * each BaseResponse into an ApiResult. Code 200 becomes Success. Other codes become Error after an
 * ApiErrorEvents report, and authentication codes first notify AuthEvents. JSON decode failures
 * and other throwables become Exception after a report. The catalog call rethrows failures as
 * exceptions, while save and delete hand the result to unwrap.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.seeker.resume.model.ResumeCertCatalogItem
import com.solnevan.talent.domain.seeker.resume.model.ResumeCertCatalogResponse
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ResumeCertificateRepositoryImpl @Inject constructor(
    private val api: ResumeCertificateApi,
) : ResumeCertificateRepository {

    override suspend fun getCertificateCatalog(params: Map<String, Any?>): List<ResumeCertCatalogItem> {
        // Success yields the catalog list, or an empty list when the response has none. Error is
        // rethrown as IllegalStateException carrying the server message, and Exception rethrows
        // the original throwable, so callers only ever see failures as exceptions.
        return when (val result = apiCall<ResumeCertCatalogResponse> { api.getCertificateCatalog(params) }) {
            is ApiResult.Success -> result.data.list ?: emptyList()
            is ApiResult.Error -> throw IllegalStateException(result.message)
            is ApiResult.Exception -> throw result.e
        }
    }

    override suspend fun saveCertificate(catalogId: Int, certName: String) {
        unwrap(apiCall<EmptyData> {
            // The body sends only the chosen catalog entry's id and name.
            api.saveCertificate(
                mapOf(
                    "system_certificate_id" to catalogId,
                    "system_certificate_name" to certName,
                ),
            )
        })
    }

    override suspend fun deleteCertificate(certificateId: Int) {
        unwrap(apiCall<EmptyData> {
            api.deleteCertificate(mapOf("id" to certificateId))
        })
    }

    // Runs the request, maps the response to an ApiResult and reports failures to ApiErrorEvents.
    private suspend inline fun <reified T : Any> apiCall(
        tag: String = "",
        silent: Boolean = false,
        block: suspend () -> BaseResponse<T>,
    ): ApiResult<T> {
        return try {
            val response = block()
            // Only code 200 counts as success; any other code, including other 2xx values, takes
            // the error branch.
            if (response.code == 200) {
                // A null data payload is replaced with EmptyData, so the EmptyData save and delete
                // calls succeed without a body.
                ApiResult.Success((response.data ?: EmptyData()) as T)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    // Authentication codes raise the app-wide unauthorized signal before the
                    // ordinary error report is sent.
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = tag,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$tag] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = silent,
                    ),
                )
                // The Error keeps the raw server message, not the report's blank-message fallback,
                // plus action and retryAfter for callers.
                ApiResult.Error(
                    response.code,
                    response.message,
                    response.requestId,
                    response.action,
                    response.retryAfter,
                )
            }
        } catch (e: JsonDataException) {
            // The decode message is split into field, expected and actual parts, and empty parts
            // are skipped in the detail text. A failure naming only field list therefore adds just
            // field=list after the model name.
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            val detail = buildString {
                append("[$tag] 字段解析失败")
                // Because T is reified, the report can name the target model class at runtime.
                append(" model=${T::class.simpleName}")
                if (field.isNotEmpty()) {
                    append(" field=$field")
                }
                if (expected.isNotEmpty()) {
                    append(" expected=$expected")
                }
                if (actual.isNotEmpty()) {
                    append(" actual=$actual")
                }
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    modelName = T::class.simpleName!!,
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = detail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = silent,
                ),
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown unreported so coroutine cancellation still propagates
            // instead of becoming an ApiResult.
            if (e is CancellationException) {
                throw e
            }
            // Other throwables are reported with their message or class name, classed as network
            // for IOException and unknown otherwise.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    message = "接口请求失败",
                    technicalMessage = "[$tag] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = silent,
                ),
            )
            ApiResult.Exception(e)
        }
    }
}
