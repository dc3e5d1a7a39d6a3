/*
 * Holds the seeker dashboard parsed by Moshi: statistics, job status code and text, promotion,
 * resume actions and the common-features menu group.
 */
package com.solnevan.talent.domain.seeker.mine.model

import com.solnevan.talent.domain.common.mine.model.ClientMenuGroup
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter maps the snake_case keys; an absent statistics key yields an empty
 * SeekerStats, while the other fields fall back to null.
 */
@JsonClass(generateAdapter = true)
data class SeekerDashboard(
    @Json(name = "statistics") val statistics: SeekerStats = SeekerStats(),
    /** 求职状态代码。 */
    @Json(name = "job_status") val jobStatus: Int? = null,
    /** 求职状态中文展示。 */
    @Json(name = "job_status_cn") val jobStatusCn: String? = null,
    @Json(name = "promotion") val promotion: SeekerPromotion? = null,
    @Json(name = "resume_actions") val resumeActions: SeekerResumeActions? = null,
    /** 求职者常用功能分组。 */
    @Json(name = "seeker_necessary") val seekerNecessary: ClientMenuGroup? = null,
)
