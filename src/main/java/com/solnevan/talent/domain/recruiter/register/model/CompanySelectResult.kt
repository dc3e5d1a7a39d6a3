/*
 * Holds company, role, entity and industry fields parsed from a JSON object, with is_creator and
 * is_ignore kept as raw Int values.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so any key may be missing. Non-null properties turn a missing key
 * into 0 or "", while nullable ones stay null.
 */
@JsonClass(generateAdapter = true)
data class CompanySelectResult(
    @Json(name = "company_id") val companyId: Int = 0,
    @Json(name = "role_id") val roleId: Int = 0,
    @Json(name = "entity_type") val entityType: String = "",
    @Json(name = "entity_id") val entityId: Int = 0,
    @Json(name = "company_name") val companyName: String = "",
    @Json(name = "industry_id") val industryId: Int? = null,
    @Json(name = "industry_name") val industryName: String? = null,
    @Json(name = "company_scale_id") val companyScaleId: Int? = null,
    @Json(name = "company_scale_cn") val companyScaleCn: String? = null,
    @Json(name = "introduction") val introduction: String? = null,
    @Json(name = "is_creator") val isCreatorRaw: Int = 0,
    @Json(name = "is_ignore") val isIgnoreRaw: Int = 0,
    @Json(name = "page_title") val pageTitle: String? = null,
    @Json(name = "next_step") val nextStep: String = "",
)
