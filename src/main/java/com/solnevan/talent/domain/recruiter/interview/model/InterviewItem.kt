/*
 * Holds one interview record for the recruiter side: candidate profile, job and interview details,
 * reply, result and offer state, and the actions the server allows, all decoded from one JSON
 * object. Moshi maps each snake_case key to a property, and `statusColor` is derived from `status`
 * on each read.
 */
package com.solnevan.talent.domain.recruiter.interview.model

import com.solnevan.talent.domain.common.messages.model.InterviewAvailableAction
import com.solnevan.talent.domain.common.model.RecentWork
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated Moshi adapter rejects a missing key for any non-null property with no default,
 * such as `interviewId`, `jobId`, `status` or `createdAt`. Keys for properties with defaults may
 * be absent: `offerId` then becomes 0, `offerStatus` -1 and `result` 0.
 */
@JsonClass(generateAdapter = true)
 data class InterviewItem(
    @Json(name = "interview_id") val interviewId: Int,
    @Json(name = "application_id") val applicationId: Int,
    @Json(name = "user_id") val userId: Int,
    @Json(name = "resume_id") val resumeId: Int,

    // === 候选人信息 ===
    @Json(name = "username") val username: String?,
    @Json(name = "candidate_name") val candidateName: String?,
    @Json(name = "candidate_avatar") val candidateAvatar: String?,
    @Json(name = "age") val age: Int?,
    @Json(name = "education_cn") val educationCn: String?,
    @Json(name = "work_years_cn") val workYearsCn: String?,
    @Json(name = "salary_text") val salaryText: String?,
    @Json(name = "self_introduction") val selfIntroduction: String?,
    @Json(name = "intention_names") val intentionNames: String?,
    @Json(name = "city_name") val cityName: String?,
    @Json(name = "recent_work") val recentWork: RecentWork?,
    @Json(name = "skill_tags") val skillTags: List<String>?,
    @Json(name = "refreshed_at") val refreshedAt: Long?,

    // === 岗位 + 面试信息 ===
    @Json(name = "job_id") val jobId: Int,
    @Json(name = "job_title") val jobTitle: String?,
    @Json(name = "interview_time") val interviewTime: Long?,
    @Json(name = "interview_address") val interviewAddress: String?,
    @Json(name = "interview_type") val interviewType: Int,
    @Json(name = "interview_type_cn") val interviewTypeCn: String?,
    @Json(name = "interview_type_text") val interviewTypeText: String? = null,
    @Json(name = "contact_name") val contactName: String?,
    @Json(name = "contact_mobile") val contactMobile: String?,
    @Json(name = "remark") val remark: String?,

    // === 状态 ===
    @Json(name = "status") val status: Int,
    @Json(name = "status_text") val statusText: String?,
    @Json(name = "candidate_reply") val candidateReply: Int,
    @Json(name = "candidate_reply_text") val candidateReplyText: String?,
    @Json(name = "result") val result: Int? = 0,
    @Json(name = "result_text") val resultText: String? = null,
    @Json(name = "offer_id") val offerId: Int = 0,
    @Json(name = "offer_status") val offerStatus: Int = -1,
    @Json(name = "available_actions") val availableActions: List<InterviewAvailableAction>? = null,

    // === 系统 ===
    @Json(name = "created_at") val createdAt: Long,
) {
    // 面试状态颜色(ARGB)
    val statusColor: Long
        get() = when (status) {
            // The colours are Long because ARGB values with a 0xFF alpha byte exceed Int's
            // positive range. Status 4, 0 or any other unlisted value falls to the else branch.
            // For example, status 3 gives 0xFF52C41A and status 4 gives 0xFFBFBFBF.
            1 -> 0xFF8C8C8C          // 灰
            2 -> 0xFF1677FF          // 蓝
            3 -> 0xFF52C41A          // 绿
            5 -> 0xFFFF4D4F          // 红
            6 -> 0xFFFAAD14          // 橙
            else -> 0xFFBFBFBF
        }
}
