package com.solnevan.talent.domain.common.company.model

import com.solnevan.talent.core.share.ShareData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 公司详情（含招聘者信息） */
@JsonClass(generateAdapter = true)
data class CompanyInfo(
    @Json(name = "company_id") val companyId: Int? = null,
    @Json(name = "company_name") val companyName: String? = null,
    @Json(name = "short_name") val shortName: String? = null,
    /** 公司 Logo */
    @Json(name = "logo") val logo: String? = null,
    @Json(name = "industry_id") val industryId: Int? = null,
    @Json(name = "industry_name") val industryName: String? = null,
    @Json(name = "company_scale") val companyScale: String? = null,
    @Json(name = "company_scale_cn") val companyScaleCn: String? = null,
    @Json(name = "company_nature") val companyNature: String? = null,
    @Json(name = "company_nature_cn") val companyNatureCn: String? = null,
    @Json(name = "province_id") val provinceId: Int? = null,
    @Json(name = "province_name") val provinceName: String? = null,
    @Json(name = "city_id") val cityId: Int? = null,
    @Json(name = "city_name") val cityName: String? = null,
    @Json(name = "district_id") val districtId: Int? = null,
    @Json(name = "district_name") val districtName: String? = null,
    @Json(name = "introduction") val introduction: String? = null,
    @Json(name = "address") val address: String? = null,
    @Json(name = "business_area_sqm") val businessAreaSqm: Int? = null,
    @Json(name = "longitude") val longitude: Double? = null,
    @Json(name = "latitude") val latitude: Double? = null,
    @Json(name = "phone") val phone: String? = null,
    @Json(name = "welfare_tags") val welfareTags: List<CompanyWelfareTag>? = null,
    @Json(name = "environment") val environment: List<CompanyEnvironment>? = null,
    @Json(name = "recruiters") val recruiters: List<CompanyRecruiter>? = null,
    @Json(name = "is_verified") val isVerified: Int? = null,
    @Json(name = "auth_status") val authStatus: Int? = null,
    @Json(name = "status") val status: Int? = null,
    @Json(name = "share_data") val shareData: ShareData? = null,
    /** 用户是否已认证 */
    @Json(name = "user_verified") val userVerified: Int? = null,
)
