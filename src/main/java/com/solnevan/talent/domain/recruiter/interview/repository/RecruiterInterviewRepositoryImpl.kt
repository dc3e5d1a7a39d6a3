/*
 * Turns the repository's typed calls into snake_case request maps for RecruiterInterviewApi, then
 * passes each BaseResponse through requirePageData or requireSuccess before returning. Optional
 * arguments are usually left out of the map when null. modifyInterview is the exception: it puts
 * every key in, nulls included. Integer status codes become string keys through
 * toInterviewStatusKey, which both the list filter and updateInterview use.
 */
package com.solnevan.talent.domain.recruiter.interview.repository

import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.core.network.requirePageData
import com.solnevan.talent.core.network.requireSuccess
import com.solnevan.talent.domain.recruiter.interview.model.InterviewItem
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RecruiterInterviewRepositoryImpl @Inject constructor(
    private val api: RecruiterInterviewApi,
) : RecruiterInterviewRepository {

    override suspend fun getInterviews(
        page: Int, pageSize: Int, status: Int?, feedbackFilter: String?, upcoming: Int?,
    ): PageData<InterviewItem> {
        // buildMap adds only the entries that apply, so the map holds no key for filters that are
        // not in use.
        val body = buildMap<String, Any?> {
            put("page", page)
            put("page_size", pageSize)
            // status 与 feedback_filter 互斥：启用反馈筛选时传 feedback_filter 而非 status
            if (!feedbackFilter.isNullOrBlank()) {
                put("feedback_filter", feedbackFilter)
            } else {
                // 仅当不启用反馈筛选时才传 status
                val key = status.toInterviewStatusKey()
                if (key != null) {
                    put("status", key)
                }
            }
            // upcoming is forwarded as given, whichever of status or feedback_filter was chosen.
            upcoming?.let { put("upcoming", it) }
        }
        return api.getInterviews(body).requirePageData()
    }

    override suspend fun updateInterview(interviewId: Int, status: Int, remark: String?, result: Int?) {
        // The when has no else branch, so status 2 ("confirmed") or any unmapped code returns
        // silently with no network call and no error.
        when (status.toInterviewStatusKey()) {
            "completed" -> {
                val body = buildMap<String, Any?> {
                    put("interview_id", interviewId)
                    // result defaults to 1 when the caller passes null.
                    put("result", (result ?: 1))
                    remark?.let { put("remark", it) }
                }
                api.completeInterview(body).requireSuccess()
            }
            "cancelled" -> {
                val body = buildMap<String, Any?> {
                    put("interview_id", interviewId)
                    // Cancellation sends the remark under the key reason, unlike the other two
                    // branches.
                    remark?.let { put("reason", it) }
                }
                api.cancelInterview(body).requireSuccess()
            }
            "no_show" -> {
                val body = buildMap<String, Any?> {
                    put("interview_id", interviewId)
                    remark?.let { put("remark", it) }
                }
                api.markInterviewNoShow(body).requireSuccess()
            }
            // 其他状态没有对应端点，不做处理
        }
    }

    override suspend fun modifyInterview(
        interviewId: Int, interviewTime: Long, interviewType: Int,
        interviewAddress: String?, contactName: String?, contactMobile: String?, remark: String?,
    ) {
        // Explicit Any and Any? casts give a Map<String, Any?> that matches the API parameter.
        // Null address, contact or remark values stay in the map as entries.
        val body = mapOf(
            "interview_id" to interviewId as Any,
            "interview_time" to interviewTime,
            "interview_type" to interviewType,
            "interview_address" to interviewAddress,
            "contact_name" to contactName as Any?,
            "contact_mobile" to contactMobile as Any?,
            "remark" to remark as Any?,
        )
        api.modifyInterview(body).requireSuccess()
    }

    override suspend fun feedbackInterview(interviewId: Int, feedback: Int, reason: String?) {
        val body = buildMap<String, Any?> {
            put("interview_id", interviewId)
            put("feedback", feedback)
            // Blank reasons are dropped as well as null ones, so "  " adds no reason key.
            reason?.takeIf { it.isNotBlank() }?.let { put("reason", it) }
        }
        api.feedbackInterview(body).requireSuccess()
    }

    override suspend fun sendOffer(interviewId: Int): Int {
        // mapOf infers Map<String, Int>, which still fits the Map<String, Any?> parameter because
        // Map is covariant in its value type.
        val body = mapOf("interview_id" to interviewId)
        // offer_id 可能是数字或字符串，无法解析时返回 0
        return when (val v = api.sendOffer(body).requireSuccess().data?.get("offer_id")) {
            is Number -> v.toInt()
            is String -> v.toIntOrNull() ?: 0
            else -> 0
        }
    }
}
