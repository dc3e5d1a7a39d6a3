/*
 * Holds the company summary that Moshi decodes through CompanyBriefJsonAdapter. Every property is
 * nullable and defaults to null, so an absent key just leaves null, and welfare_tags is read
 * through whichever adapter is registered for the WelfareTags qualifier.
 */
package com.solnevan.talent.domain.recruiter.job.management.model

import com.solnevan.talent.core.network.WelfareTags
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompanyBrief(
    @Json(name = "id") val id: String? = null,
    @Json(name = "company_name") val companyName: String? = null,
    @Json(name = "short_name") val shortName: String? = null,
    @Json(name = "logo") val logo: String? = null,
    @Json(name = "industry_name") val industryName: String? = null,
    @Json(name = "company_scale_cn") val companyScaleCn: String? = null,
    @Json(name = "city_name") val cityName: String? = null,
    @Json(name = "address") val address: String? = null,
    @Json(name = "introduction") val introduction: String? = null,
    // Company welfare tag names.
    @WelfareTags
    @Json(name = "welfare_tags") val welfareTags: List<String>? = null,
)
