/*
 * Holds one job application as parsed from JSON, with each property tied to a snake_case key by
 * @Json. The five non-null properties (job type, salary text, application id, job id and status)
 * must be present, and the rest may be absent or null. statusColor is computed from status on
 * every read, and the adapter below neither reads nor writes it.
 */
package com.solnevan.talent.domain.seeker.activity.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 申请项目数据类
 * 
 * 该数据类表示用户申请的职位实体，包含以下主要信息：
 * - 申请基本信息（ID、状态等）
 * - 关联职位信息（职位ID、名称、工资等）
 * - 关联公司信息（公司ID、名称、Logo等）
 * - 申请时间等元数据
 *
 * 该类支持JSON序列化和反序列化。
 */
@JsonClass(generateAdapter = true)
data class ApplicationItem(
    @Json(name = "job_type") val jobType: Int,
    @Json(name = "salary_text") val salaryText: String,
    @Json(name = "application_id") val applicationId: Int,
    @Json(name = "job_id") val jobId: Int,
    @Json(name = "job_name") val jobName: String?,
    @Json(name = "company_id") val companyId: Int?,
    @Json(name = "company_name") val companyName: String?,
    @Json(name = "company_logo") val companyLogo: String?,
    @Json(name = "salary_min") val salaryMin: Int?,
    @Json(name = "salary_max") val salaryMax: Int?,
    @Json(name = "salary_unit") val salaryUnit: String?,
    @Json(name = "city_name") val cityName: String?,
    @Json(name = "status") val status: Int,
    @Json(name = "status_text") val statusText: String?,
    @Json(name = "created_at") val createdAt: String?
) {
    /**
     * 获取状态对应的颜色
     * 根据申请状态返回不同的颜色代码：
     * - 1：灰色
     * - 2：蓝色
     * - 3：绿色
     * - 其他：灰色
     *
     * @return 状态颜色的 ARGB 值
     */
    val statusColor: Long
        get() = when (status) {
            // Status 1 shares its colour with every unmatched value, including 0 and negatives, so
            // status 5 also returns 0xFF999999.
            1 -> 0xFF999999
            2 -> 0xFF1890FF
            3 -> 0xFF52C41A
            else -> 0xFF999999
        }
}
