package com.solnevan.talent.domain.recruiter.mine.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 招聘者视角的用户信息。
 *
 * 注意：字段的 JSON 名是下划线风格（user_id / real_name / mobile_raw 等），
 * 因此每个字段都标了 [Json]。
 *
 * @property userId   用户 ID
 * @property realName 真实姓名
 * @property avatar   头像 URL
 * @property companyName 公司名
 * @property companyId   企业 ID
 * @property mobile      手机号
 * @property mobileRaw   原始手机号字段
 * @property isRealVerified 实名认证标记
 * @property wechatId    微信号（可空）
 * @property email       邮箱（可空）
 * @property jobTitle    招聘者职位 / 职务（可空）
 */
@JsonClass(generateAdapter = true)
data class RecruiterUser(
  @Json(name = "user_id") val userId: Int? = null,
  @Json(name = "real_name") val realName: String? = null,
  @Json(name = "avatar") val avatar: String? = null,
  @Json(name = "company_name") val companyName: String? = null,
  @Json(name = "company_id") val companyId: Int? = null,
  @Json(name = "mobile") val mobile: String? = null,
  @Json(name = "mobile_raw") val mobileRaw: String? = null,
  @Json(name = "is_real_verified") val isRealVerified: Int = 0,
  @Json(name = "wechat_id") val wechatId: String? = null,
  @Json(name = "email") val email: String? = null,
  @Json(name = "job_title") val jobTitle: String? = null,
)
