/*
 * Builds a typed resume-card value from a JSON snapshot. The companion factory reads each
 * snake_case key through shared JSONObject helpers, and callers then read the resulting immutable
 * fields.
 */
package com.solnevan.talent.core.im

import org.json.JSONObject

/**
 * Most text fields are non-null, so display code need not null-check them. A missing resumeId or
 * gender becomes 0, which cannot be told apart from a real 0. sentAtRaw keeps the sent_at text
 * unparsed.
 */
data class ResumeCardPayload(
    val resumeId: Int,
    val fullname: String,
    val gender: Int,
    val age: String,
    val avatar: String,
    val wageCn: String,
    val jobCategoryNames: String,
    val cityNames: String,
    val workYearsCn: String,
    val educationCn: String,
    val skillTags: List<String>,
    val workExperience: JSONObject?,
    val selfIntroduction: String,
    val jobStatusCn: String,
    val jobName: String,
    val sentAtRaw: String,
    val initiatorSdkUserId: String?,
) {
    /**
     * Every field except skillTags is guarded by payload?.let, so a null payload yields defaults.
     * skillTags calls its helper on the nullable receiver directly. wageCn always passes through
     * formatSalaryKText, and receives an empty string when wage_cn is absent.
     */
    companion object {
        /** 缺失的字段按 0 / 空串处理；`initiator_sdk_user_id` 与 `work_experience` 可为 null。 */
        fun fromSnapshot(payload: JSONObject?): ResumeCardPayload =
            ResumeCardPayload(
                resumeId = payload?.let { it.firstInt("resume_id") } ?: 0,
                fullname = payload?.let { it.firstNonBlank("fullname") } ?: "",
                gender = payload?.let { it.firstInt("gender") } ?: 0,
                age = payload?.let { it.firstNonBlank("age") } ?: "",
                avatar = payload?.let { it.firstNonBlank("avatar") } ?: "",
                wageCn = formatSalaryKText(payload?.let { it.firstNonBlank("wage_cn") } ?: ""),
                jobCategoryNames = payload?.let { it.firstNonBlank("job_category_names") } ?: "",
                cityNames = payload?.let { it.firstNonBlank("city_names") } ?: "",
                workYearsCn = payload?.let { it.firstNonBlank("work_years_cn") } ?: "",
                educationCn = payload?.let { it.firstNonBlank("education_cn") } ?: "",
                skillTags = payload.stringList("skill_tags"),
                workExperience = payload?.let { it.jsonObjectOrString("work_experience") },
                selfIntroduction = payload?.let { it.firstNonBlank("self_introduction") } ?: "",
                jobStatusCn = payload?.let { it.firstNonBlank("job_status_cn") } ?: "",
                jobName = payload?.let { it.firstNonBlank("job_name") } ?: "",
                sentAtRaw = payload?.let { it.firstNonBlank("sent_at") } ?: "",
                initiatorSdkUserId = payload?.let { it.firstNonBlank("initiator_sdk_user_id") },
            )
    }
}
