package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 求职者投递职位时使用的简历。
 *
 * 所有字段都给默认值：响应缺字段时取默认值（0 / 空串）。
 */
@JsonClass(generateAdapter = true)
data class JobApplyResume(
    @Json(name = "resume_id") val resumeId: Int = 0,
    @Json(name = "user_id") val userId: Int = 0,
    @Json(name = "fullname") val fullname: String = "",
    /**
     * 头像 URL。
     */
    @Json(name = "avatar") val avatar: String = "",
    @Json(name = "work_years_cn") val workYearsCn: String = "",
    @Json(name = "education_cn") val educationCn: String = "",
    @Json(name = "job_status_cn") val jobStatusCn: String = "",
    @Json(name = "job_category_names") val jobCategoryNames: String = "",
    @Json(name = "primary_city_name") val primaryCityName: String = "",
    @Json(name = "self_introduction") val selfIntroduction: String = "",
)
