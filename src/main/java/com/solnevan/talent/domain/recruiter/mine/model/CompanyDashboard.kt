package com.solnevan.talent.domain.recruiter.mine.model

import com.solnevan.talent.domain.common.mine.model.ClientMenuGroup
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 企业招聘者端「我的」Tab 原始响应。
 */
@JsonClass(generateAdapter = true)
data class CompanyDashboard(
  /** 企业招聘统计块 */
  @Json(name = "statistics") val statistics: CompanyStatistics? = null,
  /** 企业端工作台概览 */
  @Json(name = "overview") val overview: CompanyOverview? = null,
  /** 企业招聘额度 */
  @Json(name = "quota") val quota: CompanyQuota? = null,
  /** 会员状态 */
  @Json(name = "membership") val membership: CompanyMembership? = null,
  /** job_necessary 菜单组 */
  @Json(name = "job_necessary") val jobNecessary: ClientMenuGroup? = null,
  /** 账号状态码 */
  @Json(name = "manager_status") val managerStatus: String? = null,
  /** 账号状态文案 */
  @Json(name = "manager_status_cn") val managerStatusCn: String? = null,
  /** 企业认证状态码 */
  @Json(name = "regulate_status") val companyCertificationStatus: Int? = null,
  /** 企业认证状态文案 */
  @Json(name = "regulate_status_cn") val companyCertificationStatusText: String? = null,
)
