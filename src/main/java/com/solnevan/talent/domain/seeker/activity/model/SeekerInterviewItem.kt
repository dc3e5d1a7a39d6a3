/*
 * Data model for one interview entry, decoded by Moshi from snake_case JSON keys, with two derived
 * display values: a salary range string and a status color picked from statusKey.
 */
package com.solnevan.talent.domain.seeker.activity.model

import com.solnevan.talent.domain.common.messages.model.InterviewAvailableAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The Moshi-generated adapter fails when interviewId, status or candidateReply is absent from the
 * JSON, since they are non-null with no default.
 */
@JsonClass(generateAdapter = true)
data class SeekerInterviewItem(
    @Json(name = "interview_id") val interviewId: Int,
    @Json(name = "company_id") val companyId: Int?,
    @Json(name = "company_name") val companyName: String?,
    @Json(name = "company_avatar") val companyAvatar: String?,
    @Json(name = "job_name") val jobName: String?,
    @Json(name = "interview_time") val interviewTime: Long?,
    @Json(name = "interview_address") val interviewAddress: String?,
    @Json(name = "interview_type") val interviewType: Int? = null,
    @Json(name = "interview_type_text") val interviewTypeText: String? = null,
    @Json(name = "contact_name") val contactName: String?,
    @Json(name = "contact_mobile") val contactMobile: String?,
    @Json(name = "remark") val remark: String?,
    @Json(name = "status") val status: Int,
    @Json(name = "status_key") val statusKey: String?,
    @Json(name = "status_text") val statusText: String?,
    @Json(name = "candidate_reply") val candidateReply: Int,
    @Json(name = "salary_min") val salaryMin: Int?,
    @Json(name = "salary_max") val salaryMax: Int?,
    @Json(name = "salary_unit") val salaryUnit: String?,
    @Json(name = "available_actions") val availableActions: List<InterviewAvailableAction>? = null
) {
    /**
     * Integer division drops the remainder, so 8500 and 12000 give "8k-12k".
     */
    val salaryText: String
        get() {
            val min = salaryMin ?: return ""
            val max = salaryMax ?: return ""
            // A missing bound or both bounds zero yields an empty string, not "0k-0k".
            if (min == 0 && max == 0) return ""
            return "${min / 1000}k-${max / 1000}k"
        }

    /**
     * Any statusKey besides the four listed, including null, falls to the last value.
     */
    val statusColor: Long
        get() = when (statusKey) {
            "accepted"  -> 0xFF52C41A
            "rejected"  -> 0xFFFF4D4F
            "pending"   -> 0xFFFA8C16
            "completed" -> 0xFF1890FF
            else        -> 0xFF999999
        }
}
