/*
 * Wraps each practice call on PracticeApi in an ApiResult and publishes an ApiErrorReport whenever
 * the call does not succeed. Every method follows the same path. It builds a request map and calls
 * the api. A code of 200 becomes Success, with a fallback when the data is null, and any other
 * code becomes Error after an optional unauthorized signal and a report. A Moshi JsonDataException
 * becomes Exception after a contract-failure report naming the model. Any other throwable except
 * cancellation becomes Exception after a network or unknown report. Callers therefore see every
 * failure twice: once as the returned result and once as an event on ApiErrorEvents, and sometimes
 * on AuthEvents as well.
 */
package com.solnevan.talent.domain.seeker.practice.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.seeker.practice.model.PracticeAnswerResult
import com.solnevan.talent.domain.seeker.practice.model.PracticeAttemptDetailData
import com.solnevan.talent.domain.seeker.practice.model.PracticeCategoryListData
import com.solnevan.talent.domain.seeker.practice.model.PracticeFavoriteToggleResult
import com.solnevan.talent.domain.seeker.practice.model.PracticeHomeData
import com.solnevan.talent.domain.seeker.practice.model.PracticePaperListData
import com.solnevan.talent.domain.seeker.practice.model.PracticeWrongListData
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds no mutable state beyond the injected api, and every value a method uses is local to that
 * call. The only targets shared between calls are the global AuthEvents and ApiErrorEvents sinks.
 */
@Singleton
class PracticeRepositoryImpl @Inject constructor(
    private val api: PracticeApi
) : PracticeRepository {

    /**
     * Acts as the template for every method below. The other eight methods differ only in their
     * endpoint label, request map, api call, null-data fallback and model name in the decode
     * report. A change to the error handling here therefore has to be repeated in all nine methods
     * to keep them consistent.
     */
    override suspend fun getHome(): ApiResult<PracticeHomeData> {
        // Used only as a label inside reports and technical messages. Which request is sent
        // depends on the api method called, so renaming this string changes logs and reports, not
        // the request itself.
        val endpoint = "practice/home"
        return try {
            // Anything thrown by this call, including a failure to decode the body, skips the code
            // check and goes to the catch clauses below.
            val response = api.home(emptyMap())
            // Only a code of exactly 200 counts as success. Any other value, including other 2xx
            // codes, takes the error branch and is reported.
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as PracticeHomeData)
            } else {
                // The unauthorized signal fires before the report and in addition to it. An
                // authentication failure therefore produces both an AuthEvents notification and an
                // ApiErrorEvents report for the same response.
                if (response.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(response.code)
                // A blank server message is replaced with a fixed fallback text in the report,
                // while technicalMessage keeps the raw message. Codes rejected by
                // isKnownResponseCode are flagged as contract failures with kind unknown_code;
                // known non-200 codes get kind unknown. Example: a response with message ""
                // reports the fallback text and technicalMessage "[practice/home] code=500
                // message=".
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        isContractFailure = !response.code.isKnownResponseCode(),
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        reportOnly = false
                    )
                )
                // The returned Error carries the raw server message, not the fallback used in the
                // report, so a blank message reaches the caller still blank. action and retryAfter
                // are passed through untouched for the caller to act on.
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            // A null exception message is turned into an empty string before parsing. The three
            // parts are then destructured from the parser's result, and each part is checked for
            // emptiness below.
            val (fieldName, expectedType, actualType) = parseJsonDataException(e.message ?: "")
            // Empty parts are left out of the technical text. Example: field score, an empty
            // expected type and actual STRING give "[practice/home] 字段解析失败 model=PracticeHomeData
            // field=score actual=STRING".
            val errorDetail = buildString {
                append("[$endpoint] 字段解析失败 model=PracticeHomeData")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            // Unlike technicalMessage, the user-facing message inserts all three parts even when
            // they are empty, so it can contain blank slots. Decode failures are always marked as
            // contract failures and carry no code or requestId, because no response value exists
            // in this branch.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    errorKind = "json_decode",
                    modelName = "PracticeHomeData",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualType,
                    message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType",
                    technicalMessage = errorDetail,
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // The caught exception is returned inside the result rather than rethrown, so the
            // caller can still inspect its type.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Coroutine cancellation is rethrown before any reporting, so a cancelled caller stops
            // instead of receiving an Exception result and a spurious failure report.
            // kotlinx.coroutines' CancellationException is an alias of this class, so this check
            // covers it. This Throwable clause must stay after the JsonDataException clause, or it
            // would capture decode failures first.
            if (e is CancellationException) throw e
            // Falls back to the simple class name when the exception has no message. Example: an
            // IOException with a null message gives "[practice/home] IOException".
            val detail = "[$endpoint] ${e.message ?: e.javaClass.simpleName}"
            // IOException and its subclasses are labelled network and every other throwable
            // unknown. This branch never calls AuthEvents and sets no code, requestId or contract
            // flag.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = detail,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Same handling as getHome, except that it sends the bank id and falls back to a
     * default-constructed PracticeCategoryListData when a 200 response has no data.
     */
    override suspend fun getCategories(questionBankId: Int): ApiResult<PracticeCategoryListData> {
        val endpoint = "practice/category/list"
        return try {
            // The bank id is sent unchecked, so zero or negative values reach the server as given.
            // startAttempt, by contrast, drops non-positive ids.
            val response = api.categoryList(mapOf("question_bank_id" to questionBankId))
            if (response.code == 200) {
                // The model name in the decode branch below must name the same type as this result,
                // or reports will point at the wrong model.
                ApiResult.Success(response.data ?: PracticeCategoryListData())
            } else {
                if (response.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(response.code)
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        isContractFailure = !response.code.isKnownResponseCode(),
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        reportOnly = false
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (fieldName, expectedType, actualType) = parseJsonDataException(e.message ?: "")
            val errorDetail = buildString {
                append("[$endpoint] 字段解析失败 model=PracticeCategoryListData")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    errorKind = "json_decode",
                    modelName = "PracticeCategoryListData",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualType,
                    message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType",
                    technicalMessage = errorDetail,
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val detail = "[$endpoint] ${e.message ?: e.javaClass.simpleName}"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = detail,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Paged variant of the template. page and pageSize are forwarded without any bounds check, so
     * validating them is up to the caller.
     */
    override suspend fun getPapers(
        questionBankId: Int,
        page: Int,
        pageSize: Int
    ): ApiResult<PracticePaperListData> {
        val endpoint = "practice/paper/list"
        return try {
            // The map keys, written in snake_case, are what the server receives; the camelCase
            // parameter names never leave this method.
            val response = api.paperList(
                mapOf("question_bank_id" to questionBankId, "page" to page, "page_size" to pageSize)
            )
            if (response.code == 200) {
                // When a 200 response has no data, the fallback echoes the requested paging
                // values. Example: page 3 and pageSize 20 with null data yield
                // PracticePaperListData(page = 3, pageSize = 20), with every other field at its
                // default.
                ApiResult.Success(response.data ?: PracticePaperListData(page = page, pageSize = pageSize))
            } else {
                if (response.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(response.code)
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        isContractFailure = !response.code.isKnownResponseCode(),
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        reportOnly = false
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (fieldName, expectedType, actualType) = parseJsonDataException(e.message ?: "")
            val errorDetail = buildString {
                append("[$endpoint] 字段解析失败 model=PracticePaperListData")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    errorKind = "json_decode",
                    modelName = "PracticePaperListData",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualType,
                    message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType",
                    technicalMessage = errorDetail,
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val detail = "[$endpoint] ${e.message ?: e.javaClass.simpleName}"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = detail,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Only practiceMode is always sent. The optional ids and the limit reach the server only when
     * they pass the positive filter below, so a caller cannot send zero or a negative value for
     * any of them.
     */
    override suspend fun startAttempt(
        practiceMode: String,
        questionBankId: Int?,
        examPaperId: Int?,
        questionCategoryId: Int?,
        questionLimit: Int?
    ): ApiResult<PracticeAttemptDetailData> {
        val endpoint = "practice/attempt/start"
        return try {
            // Optional ids are only sent when positive
            val body = buildMap<String, Any?> {
                put("practice_mode", practiceMode)
                // Example: questionBankId 3, examPaperId null, questionCategoryId 0 and
                // questionLimit 20 produce the keys practice_mode, question_bank_id=3 and
                // question_limit=20. The zero category id is dropped just like the null paper id.
                questionBankId?.takeIf { it > 0 }?.let { put("question_bank_id", it) }
                examPaperId?.takeIf { it > 0 }?.let { put("exam_paper_id", it) }
                questionCategoryId?.takeIf { it > 0 }?.let { put("question_category_id", it) }
                questionLimit?.takeIf { it > 0 }?.let { put("question_limit", it) }
            }
            val response = api.attemptStart(body)
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as PracticeAttemptDetailData)
            } else {
                if (response.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(response.code)
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        isContractFailure = !response.code.isKnownResponseCode(),
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        reportOnly = false
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (fieldName, expectedType, actualType) = parseJsonDataException(e.message ?: "")
            val errorDetail = buildString {
                append("[$endpoint] 字段解析失败 model=PracticeAttemptDetailData")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    errorKind = "json_decode",
                    modelName = "PracticeAttemptDetailData",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualType,
                    message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType",
                    technicalMessage = errorDetail,
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val detail = "[$endpoint] ${e.message ?: e.javaClass.simpleName}"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = detail,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Loads an attempt by the id as given, with no filtering. Its decode report uses the same
     * model name as startAttempt and submit, because all three return PracticeAttemptDetailData.
     */
    override suspend fun getAttempt(practiceAttemptId: Int): ApiResult<PracticeAttemptDetailData> {
        val endpoint = "practice/attempt/detail"
        return try {
            val response = api.attemptDetail(mapOf("practice_attempt_id" to practiceAttemptId))
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as PracticeAttemptDetailData)
            } else {
                if (response.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(response.code)
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        isContractFailure = !response.code.isKnownResponseCode(),
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        reportOnly = false
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (fieldName, expectedType, actualType) = parseJsonDataException(e.message ?: "")
            val errorDetail = buildString {
                append("[$endpoint] 字段解析失败 model=PracticeAttemptDetailData")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    errorKind = "json_decode",
                    modelName = "PracticeAttemptDetailData",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualType,
                    message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType",
                    technicalMessage = errorDetail,
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val detail = "[$endpoint] ${e.message ?: e.javaClass.simpleName}"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = detail,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Sends one answer for one question within an attempt. The selected keys list is passed
     * through unchanged, so an empty list, duplicate keys and key order are exactly what the
     * caller supplied.
     */
    override suspend fun answer(
        practiceAttemptId: Int,
        questionId: Int,
        selectedAnswerKeys: List<String>
    ): ApiResult<PracticeAnswerResult> {
        val endpoint = "practice/attempt/answer"
        return try {
            val response = api.attemptAnswer(
                mapOf(
                    "practice_attempt_id" to practiceAttemptId,
                    "question_id" to questionId,
                    "selected_answer_keys" to selectedAnswerKeys
                )
            )
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as PracticeAnswerResult)
            } else {
                if (response.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(response.code)
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        isContractFailure = !response.code.isKnownResponseCode(),
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        reportOnly = false
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (fieldName, expectedType, actualType) = parseJsonDataException(e.message ?: "")
            val errorDetail = buildString {
                append("[$endpoint] 字段解析失败 model=PracticeAnswerResult")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    errorKind = "json_decode",
                    modelName = "PracticeAnswerResult",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualType,
                    message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType",
                    technicalMessage = errorDetail,
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val detail = "[$endpoint] ${e.message ?: e.javaClass.simpleName}"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = detail,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Submits the attempt by id. A 200 response with no data yields a default-constructed
     * PracticeAttemptDetailData instead of an error.
     */
    override suspend fun submit(practiceAttemptId: Int): ApiResult<PracticeAttemptDetailData> {
        val endpoint = "practice/attempt/submit"
        return try {
            val response = api.attemptSubmit(mapOf("practice_attempt_id" to practiceAttemptId))
            if (response.code == 200) {
                ApiResult.Success(response.data ?: PracticeAttemptDetailData())
            } else {
                if (response.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(response.code)
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        isContractFailure = !response.code.isKnownResponseCode(),
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        reportOnly = false
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (fieldName, expectedType, actualType) = parseJsonDataException(e.message ?: "")
            val errorDetail = buildString {
                append("[$endpoint] 字段解析失败 model=PracticeAttemptDetailData")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    errorKind = "json_decode",
                    modelName = "PracticeAttemptDetailData",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualType,
                    message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType",
                    technicalMessage = errorDetail,
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val detail = "[$endpoint] ${e.message ?: e.javaClass.simpleName}"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = detail,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Fetches a page of PracticeWrongListData for the given status. The status and paging values
     * are forwarded as given, with no range checks.
     */
    override suspend fun getWrongList(
        status: Int,
        page: Int,
        pageSize: Int
    ): ApiResult<PracticeWrongListData> {
        val endpoint = "practice/wrong/list"
        return try {
            val response = api.wrongList(
                mapOf("status" to status, "page" to page, "page_size" to pageSize)
            )
            if (response.code == 200) {
                // The fallback is built positionally: an empty list, 0, the requested page, the
                // requested pageSize and false. Because three of those arguments are Ints,
                // reordering the Int parameters of PracticeWrongListData would still compile but
                // silently swap these values.
                ApiResult.Success(response.data ?: PracticeWrongListData(emptyList(), 0, page, pageSize, false))
            } else {
                if (response.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(response.code)
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        isContractFailure = !response.code.isKnownResponseCode(),
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        reportOnly = false
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (fieldName, expectedType, actualType) = parseJsonDataException(e.message ?: "")
            val errorDetail = buildString {
                append("[$endpoint] 字段解析失败 model=PracticeWrongListData")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    errorKind = "json_decode",
                    modelName = "PracticeWrongListData",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualType,
                    message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType",
                    technicalMessage = errorDetail,
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val detail = "[$endpoint] ${e.message ?: e.javaClass.simpleName}"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = detail,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Sends the question id and the favorite flag as a plain Int without checking its range. On
     * success the caller gets the server's PracticeFavoriteToggleResult, not an echo of the flag
     * it sent.
     */
    override suspend fun toggleFavorite(
        questionId: Int,
        favorite: Int
    ): ApiResult<PracticeFavoriteToggleResult> {
        val endpoint = "practice/favorite/toggle"
        return try {
            val response = api.favoriteToggle(
                mapOf("question_id" to questionId, "favorite" to favorite)
            )
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as PracticeFavoriteToggleResult)
            } else {
                if (response.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(response.code)
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        isContractFailure = !response.code.isKnownResponseCode(),
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        reportOnly = false
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (fieldName, expectedType, actualType) = parseJsonDataException(e.message ?: "")
            val errorDetail = buildString {
                append("[$endpoint] 字段解析失败 model=PracticeFavoriteToggleResult")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    errorKind = "json_decode",
                    modelName = "PracticeFavoriteToggleResult",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualType,
                    message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType",
                    technicalMessage = errorDetail,
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val detail = "[$endpoint] ${e.message ?: e.javaClass.simpleName}"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = detail,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }
}
