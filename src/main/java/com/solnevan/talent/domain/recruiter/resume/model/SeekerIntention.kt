package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 求职意向项。
 */
@JsonClass(generateAdapter = true)
data class SeekerIntention(
    @Json(name = "id") val id: Int? = null,

    // 求职类型
    @Json(name = "job_type") val jobType: Int? = null,
    @Json(name = "job_type_cn") val jobTypeCn: String? = null,

    // 职位名称
    @Json(name = "job_name") val jobName: String? = null,
    // 职位类别
    @Json(name = "job_category_names") val jobCategoryNames: String? = null,
    @Json(name = "category_name") val categoryName: String? = null,
    @Json(name = "intention_job_cn") val intentionJobCn: String? = null,

    // 期望城市
    @Json(name = "primary_city_name") val primaryCityName: String? = null,
    @Json(name = "city_names") val cityNames: String? = null,
    @Json(name = "city_name") val cityName: String? = null,
    @Json(name = "district_cn") val districtCn: String? = null,
    @Json(name = "interested_city_names") val interestedCityNames: String? = null,
    @Json(name = "display_city_names") val displayCityNames: String? = null,

    // 行业
    @Json(name = "industry_names") val industryNames: String? = null,
    @Json(name = "trade_cn") val tradeCn: String? = null,

    // 薪资
    @Json(name = "salary_min") val salaryMin: Int? = null,
    @Json(name = "salary_max") val salaryMax: Int? = null,
    @Json(name = "salary_unit") val salaryUnit: String? = null,
    @Json(name = "salary_text") val salaryText: String? = null,

    @Json(name = "is_primary") val isPrimary: Int? = null,
) {
    // 同一含义服务端可能给多个字段，展示时取第一个非空的。
    private fun firstOf(vararg values: String?): String = values.firstOrNull { !it.isNullOrBlank() }?.trim().orEmpty()

    fun displayJobName(): String = firstOf(intentionJobCn, jobName, jobCategoryNames, categoryName, jobTypeCn)

    /** salary_text 优先；否则按区间拼接，两端都没有时为「面议」。 */
    fun displaySalary(): String {
        if (!salaryText.isNullOrBlank()) return salaryText.trim()
        val min = salaryMin ?: 0
        val max = salaryMax ?: 0
        return when {
            min > 0 && max > 0 -> "$min-$max${salaryUnit.orEmpty()}"
            min > 0 || max > 0 -> "${maxOf(min, max)}${salaryUnit.orEmpty()}"
            else -> "面议"
        }
    }

    fun displayCity(): String = firstOf(displayCityNames, primaryCityName, cityNames, interestedCityNames, cityName)

    fun displayIndustry(): String = firstOf(industryNames, tradeCn)
}
