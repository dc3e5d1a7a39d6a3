/*
 * Holds the option lists for many lookup categories, such as industry, education, salary, transfer
 * and distance, with one nullable list of DictItem per category. Moshi decodes it from JSON
 * objects whose snake_case keys are mapped to camelCase properties by each @Json name.
 */
package com.solnevan.talent.domain.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true has Moshi's code generator build the JSON adapter at compile time. Every
 * property defaults to null, so a missing key leaves that category null rather than failing to
 * parse, and callers must null-check each list before use.
 */
@JsonClass(generateAdapter = true)
data class IndustryDictResponse(
    @Json(name = "industry_type") val industryType: List<DictItem>? = null,
    @Json(name = "education_level") val educationLevel: List<DictItem>? = null,
    @Json(name = "job_status") val jobStatus: List<DictItem>? = null,
    @Json(name = "company_scale") val companyScale: List<DictItem>? = null,
    @Json(name = "transfer_facility") val transferFacility: List<DictItem>? = null,
    @Json(name = "transfer_supporting") val transferSupporting: List<DictItem>? = null,
    @Json(name = "transfer_additional") val transferAdditional: List<DictItem>? = null,
    @Json(name = "transfer_feature") val transferFeature: List<DictItem>? = null,
    @Json(name = "transfer_area") val transferArea: List<DictItem>? = null,
    @Json(name = "transfer_rent") val transferRent: List<DictItem>? = null,
    @Json(name = "transfer_price") val transferPrice: List<DictItem>? = null,
    @Json(name = "salary_range") val salaryRange: List<DictItem>? = null,
    @Json(name = "work_experience") val workExperience: List<DictItem>? = null,
    @Json(name = "welfare_tag") val welfareTag: List<DictItem>? = null,
    @Json(name = "publish_time_range") val publishTimeRange: List<DictItem>? = null,
    @Json(name = "age_range") val ageRange: List<DictItem>? = null,
    @Json(name = "gender") val gender: List<DictItem>? = null,
    @Json(name = "distance_range") val distanceRange: List<DictItem>? = null,
    @Json(name = "address_label") val addressLabel: List<DictItem>? = null,
)
