/*
 * Holds one favorited job entry decoded by a Moshi-generated adapter, which maps each snake_case
 * JSON key to a property. Nullable fields may be missing from the payload and then decode as null,
 * while non-null fields without defaults must be present. The invalid property turns the numeric
 * is_invalid flag into a Boolean for callers.
 */
package com.solnevan.talent.domain.seeker.activity.model

import com.solnevan.talent.domain.common.model.ChatActionInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 收藏项目模型
 */
@JsonClass(generateAdapter = true)
data class FavoriteItem(
    @Json(name = "job_type") val jobType: Int,
    @Json(name = "fav_id") val favId: Int,
    @Json(name = "has_job_detail") val hasJobDetail: Boolean,
    @Json(name = "salary_text") val salaryText: String,     // 薪资文本
    @Json(name = "job_id") val jobId: Int,
    @Json(name = "job_name") val jobName: String?,
    @Json(name = "company_id") val companyId: Int?,
    @Json(name = "company_name") val companyName: String?,
    @Json(name = "company_logo") val companyLogo: String?,
    @Json(name = "salary_min") val salaryMin: Int?,
    @Json(name = "salary_max") val salaryMax: Int?,
    @Json(name = "salary_unit") val salaryUnit: String?,
    @Json(name = "city_name") val cityName: String?,
    @Json(name = "fav_time") val favTime: String?,
    @Json(name = "contact_user_id") val contactUserId: Int? = null,
    // 失效状态（1=失效）
    @Json(name = "is_invalid") val isInvalid: Int? = null,
    @Json(name = "invalid_reason_text") val invalidReasonText: String? = null,
    @Json(name = "chat_action") val chatAction: ChatActionInfo? = null
) {
    /**
     * True only when isInvalid equals 1, so null, 0 or any other number counts as valid; for
     * example, isInvalid = 2 gives false.
     */
    val invalid: Boolean
        get() = isInvalid == 1
}
