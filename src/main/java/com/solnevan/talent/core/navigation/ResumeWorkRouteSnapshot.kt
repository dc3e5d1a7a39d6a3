package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 工作经历带到编辑页的快照，字段与 ResumeWork 一一对应。 */
@Serializable
data class ResumeWorkRouteSnapshot(
    val id: Int? = null,
    @SerialName("company_id") val companyId: Int? = null,
    @SerialName("company_name") val companyName: String? = null,
    @SerialName("job_name") val jobName: String? = null,
    @SerialName("category_id") val categoryId: Int? = null,
    @SerialName("category_name") val categoryName: String? = null,
    val skills: String? = null,
    @SerialName("industry_name") val industryName: String? = null,
    @SerialName("city_id") val cityId: Int? = null,
    @SerialName("city_name") val cityName: String? = null,
    @SerialName("start_date") val startDate: Long? = null,
    @SerialName("end_date") val endDate: Long? = null,
    @SerialName("is_current") val isCurrent: Int? = null,
    @SerialName("job_description") val jobDescription: String? = null,
    @SerialName("is_shield") val isShield: Int? = null,
    @SerialName("sort_order") val sortOrder: Int? = null,
)
